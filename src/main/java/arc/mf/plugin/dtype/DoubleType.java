package arc.mf.plugin.dtype;

/**
 * A data type that represents a double (or float).
 */
public class DoubleType extends DataType {
    public static final DoubleType DEFAULT = new DoubleType();
    /**
     * Bounds are inclusive, so POSITIVE and NEGATIVE both admit 0.0.
     */
    public static final DoubleType POSITIVE = new DoubleType(0.0, Double.POSITIVE_INFINITY);
    public static final DoubleType NEGATIVE = new DoubleType(Double.NEGATIVE_INFINITY, 0.0);

    private arc.dtype.DataType _type;

    /**
     * Constructs this data type.
     */
    public DoubleType() {
        super(new arc.dtype.DoubleType());
    }

    /**
     * Constructs this data type, restricted to values in specified range.
     *
     * @param min The minimum value (inclusive) allowed for this type.
     * @param max The maximum value (inclusive) allowed for this type.
     */
    public DoubleType(double min, double max) {
        // Both bounds are inclusive, and infinity may be used for an open end.
        super(new arc.dtype.DoubleType(min, max));
    }
}
