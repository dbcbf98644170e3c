package arc.dtype;

/**
 * A document: an element whose content is child elements rather than a value.
 */
public class XmlDocType extends DataType {

    public static final XmlDocType DEFAULT = new XmlDocType();

    public String typeName() {

        return "document";
    }

    public Object value(String value) throws Throwable {

        return value;
    }
}
