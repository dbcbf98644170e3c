package arc.mf.plugin.dtype;

/**
 * A data type that specifies that the actual type is undefined.
 */
public class NullType extends DataType {
    public static final NullType DEFAULT = new NullType();

    /**
     * Constructs this data type.
     */
    public NullType() {
        // Wraps the underlying null type. DEFAULT is a shared instance.
        super(new arc.dtype.NullType());
    }
}
