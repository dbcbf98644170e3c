package arc.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for lists that may be null.
 */
public class ListUtil {

    /**
     * Adds to the list, creating it when null; callers must use the list returned.
     */
    public static <T> List<T> addTo(List<T> l, T v) {
        return CollectionUtil.addTo(l, v);
    }

    /**
     * True if the list is null or empty.
     */
    public static <T> boolean isEmpty(List<T> l) {
        return CollectionUtil.isEmpty(l);
    }

    /**
     * True if the list holds something.
     */
    public static <T> boolean isNotEmpty(List<T> l) {
        return CollectionUtil.isNotEmpty(l);
    }

    /**
     * A new modifiable list of the array's elements, or null for a null array.
     */
    @SafeVarargs
    public static <T> List<T> list(T... vs) {
        if (vs == null) {
            return null;
        }
        List<T> l = new ArrayList<T>(vs.length);
        Collections.addAll(l, vs);
        return l;
    }
}
