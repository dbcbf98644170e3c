package arc.mf.plugin.dtype;

/**
 * The data type that represents either "true" or "false".
 */
public class BooleanType extends DataType {
    public static final BooleanType DEFAULT = new BooleanType();

    /**
     * Constructs a BooleanType object.
     */
    public BooleanType() {
        super(new arc.dtype.BooleanType());
    }

    /**
     * Translate the given boolean value to its String representation, as per
     * the type specification.
     * 
     * @param value The boolean value to be translated.
     * @return The corresponding String representation.
     */
    public static String toString(boolean value) {
        // Delegates to the wrapped type so the text form follows the type specification.
        return arc.dtype.BooleanType.toString(value);
    }
}
