package arc.utils;

import arc.exception.ThrowableUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Applies a transformer to each element of a collection.
 */
public class Transform {

    /**
     * The transformed elements in order, or null for a null collection.
     */
    public static <IN, OUT> List<OUT> transform(Collection<? extends IN> c, Transformer<IN, OUT> t)
            throws Throwable {
        if (c == null) {
            return null;
        }
        List<OUT> r = new ArrayList<OUT>(c.size());
        for (IN i : c) {
            r.add(t.transform(i));
        }
        return r;
    }

    /**
     * As transform, but a throwable from the transformer is rethrown unchecked.
     */
    public static <IN, OUT> List<OUT> transformNE(Collection<? extends IN> c, Transformer<IN, OUT> t) {
        try {
            return transform(c, t);
        } catch (Throwable e) {
            throw ThrowableUtil.rethrowAsUnchecked(e);
        }
    }
}
