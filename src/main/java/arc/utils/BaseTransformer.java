/*
 * Base for transformers whose work may throw checked exceptions. transform calls doTransform and
 * throws whatever ThrowableUtil.rethrowAsUnchecked returns for any failure.
 */
package arc.utils;

import arc.exception.ThrowableUtil;

public abstract class BaseTransformer<IN, OUT> implements Transformer<IN, OUT> {

    @Override
    public final OUT transform(IN input) {
        try {
            return doTransform(input);
        } catch (Throwable t) {
            throw ThrowableUtil.rethrowAsUnchecked(t);
        }
    }

    protected abstract OUT doTransform(IN input) throws Throwable;
}
