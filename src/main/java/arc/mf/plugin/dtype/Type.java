package arc.mf.plugin.dtype;

import arc.xml.XmlWriter;

/**
 * The data type interface.
 * 
 *
 */
public interface Type {

    /**
     * The name of this data type.
     * 
     * @return The data type name.
     */
    public String name();

    /**
     * Facilitates access to the 3L data type. This is intended for internal use
     * only.
     * 
     * @return The 3L data type.
     */
    public arc.dtype.DataType type();

    /**
     * Writes to the XML writer with the details of this data type and its
     * restrictions (if any).
     * 
     * @param w An XMl Writer to which the output is to be written.
     * @throws Throwable Any unexpected exceptions.
     */
    public void save(XmlWriter w) throws Throwable;

    /**
     * Writes to the XML writer with restrictions for the data type.
     * 
     * @param w An XMl Writer to which the output is to be written.
     * @throws Throwable Any unexpected exceptions.
     */
    public void saveRestrictions(XmlWriter w) throws Throwable;
}
