package arc.mf.plugin.dtype;

/**
 * A String-based data type for use with naming and identifying various object types.
 */
public class IdentifierType extends DataType {
    public static final IdentifierType DEFAULT = new IdentifierType();

    private arc.dtype.DataType _type;

    /**
     * Constructs this data type.
     */
    public IdentifierType() {
        // With no arguments, the length limits are left to the underlying identifier type.
        super(new arc.dtype.IdentifierType());
    }

    /**
     * Constructs this data type with with maximum allowed length of specified number
     * of characters.
     *
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public IdentifierType(int maxLength) {
        // Only the upper length bound is set here. The lower bound stays with the underlying type.
        super(new arc.dtype.IdentifierType(maxLength));
    }

    /**
     * Construct this data type with a minimum allowed length and a maximum allowed
     * length.
     *
     * @param minLength The minimum length (inclusive) allowed for this type of string.
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public IdentifierType(int minLength, int maxLength) {
        super(new arc.dtype.IdentifierType(minLength, maxLength));
    }
}
