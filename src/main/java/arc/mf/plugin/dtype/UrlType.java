package arc.mf.plugin.dtype;

/**
 * A data type that represents an url.
 */
public class UrlType extends DataType {
    public static final UrlType DEFAULT = new UrlType();

    /**
     * Constructs this data type.
     */
    public UrlType() {
        // Wraps the underlying URL type. DEFAULT is a shared instance.
        super(new arc.dtype.UrlType());
    }
}
