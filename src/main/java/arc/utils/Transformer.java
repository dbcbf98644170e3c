package arc.utils;

/**
 * Transforms one object into another.
 */
public interface Transformer<IN, OUT> {

    OUT transform(IN input) throws Throwable;
}
