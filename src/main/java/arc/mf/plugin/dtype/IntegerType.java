package arc.mf.plugin.dtype;

/**
 * A data type that represents an integer.
 */
public class IntegerType extends DataType {
    public static final IntegerType DEFAULT = new IntegerType();
    /**
     * POSITIVE admits 0 and POSITIVE_ONE starts at 1. NEGATIVE admits 0 too, since bounds are
     * inclusive.
     */
    public static final IntegerType POSITIVE = new IntegerType(0, Integer.MAX_VALUE);
    public static final IntegerType POSITIVE_ONE = new IntegerType(1, Integer.MAX_VALUE);
    public static final IntegerType NEGATIVE = new IntegerType(Integer.MIN_VALUE, 0);

    /**
     * Constructs this data type.
     */
    public IntegerType() {
        super(new arc.dtype.IntegerType());
    }

    /**
     * Constructs this data type, restricted to values between given bounds (inclusive).
     *
     * @param min The minimum value (inclusive) allowed for this type.
     * @param max The maximum value (inclusive) allowed for this type.
     */
    public IntegerType(int min, int max) {
        super(new arc.dtype.IntegerType(min, max));
    }
}
