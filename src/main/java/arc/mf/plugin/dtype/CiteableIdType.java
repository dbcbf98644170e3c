package arc.mf.plugin.dtype;

/**
 * An arg data type that represents a citeable identifier of an object.
 * 
 *
 */
public class CiteableIdType extends DataType {

    public static final CiteableIdType DEFAULT = new CiteableIdType();

    /**
     * Constructor.
     */
    public CiteableIdType() {
        // Wraps the citeable module's own type. DEFAULT is one shared instance.
        super(new arc.mf.modules.citeable.dtype.CiteableIdType());
    }
}
