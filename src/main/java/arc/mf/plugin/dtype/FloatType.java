package arc.mf.plugin.dtype;

/**
 * A data type that represents a single-precision float, i.e. 32-bit.
 */
public class FloatType extends DataType {
    public static final FloatType DEFAULT = new FloatType();
    /**
     * Bounds are inclusive, so POSITIVE and NEGATIVE both admit 0.0f.
     */
    public static final FloatType POSITIVE = new FloatType(0.0f, Float.POSITIVE_INFINITY);
    public static final FloatType NEGATIVE = new FloatType(Float.NEGATIVE_INFINITY, 0.0f);

    /**
     * Constructs this data type.
     */
    public FloatType() {
        super(new arc.dtype.FloatType());
    }

    /**
     * Constructs this data type, restricted to values in specified range.
     *
     * @param min The minimum value (inclusive) allowed for this type.
     * @param max The maximum value (inclusive) allowed for this type.
     */
    public FloatType(float min, float max) {
        // Both bounds are inclusive, and infinity may be used for an open end.
        super(new arc.dtype.FloatType(min, max));
    }
}
