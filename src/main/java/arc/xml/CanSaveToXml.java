package arc.xml;

/**
 * An object that can save itself as XML.
 */
public interface CanSaveToXml {

    /**
     * Saves the object to the writer.
     */
    void save(XmlWriter w) throws Throwable;
}
