package arc.utils;

/**
 * Helpers for numbers held as text.
 */
public class NumberUtil {

    /**
     * True if the text is a whole number: an optional '-' and one or more decimal digits.
     */
    public static boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        int start = s.startsWith("-") ? 1 : 0;
        if (s.length() == start) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
