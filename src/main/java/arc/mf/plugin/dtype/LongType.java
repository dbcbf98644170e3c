package arc.mf.plugin.dtype;

/**
 * A data type that represents an long integer.
 */
public class LongType extends DataType {
    public static final LongType DEFAULT = new LongType();
    /**
     * POSITIVE admits 0 and POSITIVE_ONE starts at 1. NEGATIVE admits 0 too, since bounds are
     * inclusive.
     */
    public static final LongType POSITIVE = new LongType(0, Long.MAX_VALUE);
    public static final LongType POSITIVE_ONE = new LongType(1, Long.MAX_VALUE);
    public static final LongType NEGATIVE = new LongType(Long.MIN_VALUE, 0);

    /**
     * Constructs this data type.
     */
    public LongType() {
        super(new arc.dtype.LongType());
    }

    /**
     * Constructs this data type, restricted to values between the given bounds (inclusive).
     *
     * @param min The minimum value (inclusive) allowed for this type.
     * @param max The maximum value (inclusive) allowed for this type.
     */
    public LongType(long min, long max) {
        super(new arc.dtype.LongType(min, max));
    }
}
