package arc.xml;

/**
 * An XmlWriter whose result is read as XML text.
 */
public class XmlStringWriter extends XmlWriter {

    public XmlStringWriter() {
        super();
    }

    /**
     * The elements written so far, as XML text.
     */
    public String document() {
        StringBuilder sb = new StringBuilder();
        if (root().elements() != null) {
            for (XmlDoc.Element e : root().elements()) {
                e.toString(sb);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return document();
    }
}
