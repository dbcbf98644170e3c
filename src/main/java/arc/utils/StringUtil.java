package arc.utils;

/**
 * Helpers for strings that may be null.
 */
public class StringUtil {

    /**
     * True if the string is null or empty.
     */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True if the string is neither null nor empty.
     */
    public static boolean hasValue(String s) {
        return !isEmptyOrNull(s);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /**
     * Joins two strings with the separator; when either is null or empty, the other is returned.
     */
    public static String concat(String a, String b, String separator) {
        if (isEmptyOrNull(a)) {
            return b;
        }
        if (isEmptyOrNull(b)) {
            return a;
        }
        return a + separator + b;
    }
}
