package arc.mf.plugin.dtype;

/**
 * A string-base data type for use with XML documents.
 */
public class XmlDocType extends DataType {
    public static final XmlDocType DEFAULT = new XmlDocType();

    /**
     * Constructs this data type.
     */
    public XmlDocType() {
        // Passes the underlying DEFAULT instead of a new instance, so every XmlDocType wraps the
        // same object.
        super(arc.dtype.XmlDocType.DEFAULT);
    }
}
