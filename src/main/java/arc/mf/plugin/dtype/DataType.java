package arc.mf.plugin.dtype;

import arc.xml.XmlWriter;

/**
 * A default implementation of the data type.
 * 
 *
 */
public class DataType implements Type {

    /**
     * Set once in the constructor. Every subclass reaches it only through type().
     */
    private arc.dtype.DataType _type;

    /**
     * The constructor of this data type. This should be never be called
     * directly. It should be called only as a super method in an extension's
     * constructor.
     * 
     * @param type A 3L data type.
     */
    protected DataType(arc.dtype.DataType type) {

        _type = type;
    }

    /**
     * The name of this data type.
     *
     * @return The data type name.
     */
    @Override
    public String name() {

        return _type.typeName();
    }

    /**
     * Facilitates access to the 3L data type. This is intended for internal use
     * only.
     *
     * @return The 3L data type.
     */
    @Override
    public arc.dtype.DataType type() {

        return _type;
    }

    /**
     * Writes to the XML writer with the details of this data type and its
     * restrictions (if any).
     *
     * @param w An XML writer to which the output is to be written.
     * @throws Throwable Any unexpected exceptions.
     */
    @Override
    public void save(XmlWriter w) throws Throwable {

        // Opens a "type" element named by the wrapped type. Restrictions are written before pop so
        // they land inside that element.
        w.push("type", new String[] {
            "name", type().typeName()
        });
        saveRestrictions(w);
        w.pop();
    }

    /**
     * Writes to the XML writer with restrictions for the data type.
     *
     * @param w An XML writer to which the output is to be written.
     * @throws Throwable Any unexpected exceptions.
     */
    @Override
    public void saveRestrictions(XmlWriter w) throws Throwable {

        // All restriction output comes from the wrapped type, so subclasses add nothing here.
        type().saveRestrictions(w);
    }
}
