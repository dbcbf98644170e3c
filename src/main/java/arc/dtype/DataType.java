package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.util.Collection;

/**
 * The base of every data type: converts between the text form of a value and its native Java
 * object, and checks values against the type's restrictions.
 */
public abstract class DataType {

    /**
     * Thrown when a text value breaks the type's form or restrictions.
     */
    public static class ExInvalidValue extends Exception {

        public ExInvalidValue(DataType type, String value, String reason) {

            super("Invalid value '" + value + "' for type '" + type.typeName() + "': " + reason);
        }
    }

    /**
     * The name under which this type is known (and registered with the DataTypeFactory).
     */
    public abstract String typeName();

    /**
     * Returns the native value for the given text, refusing text that breaks the type's form
     * or restrictions with ExInvalidValue.
     */
    public abstract Object value(String value) throws Throwable;

    /**
     * Returns a new, unrestricted instance of this type.
     */
    public DataType newInstance() throws Throwable {

        return getClass().getDeclaredConstructor().newInstance();
    }

    /**
     * Reads the type's restrictions from the attributes of a definition element.
     */
    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

    }

    /**
     * Returns the text form of a native value of this type.
     */
    public String toString(Object value) throws Throwable {

        return value.toString();
    }

    /**
     * The class of the native values this type produces, or null if it maps no class of its own.
     */
    public Class nativeObjectType() {

        return null;
    }

    /**
     * Writes the type's restrictions (if any) as a "restriction" element.
     */
    public void saveRestrictions(XmlWriter w) throws Throwable {

    }

    /**
     * The definition of the "restriction" element written by saveRestrictions, or null if the
     * type has no restrictions.
     */
    public XmlDocDefinition.Element restrictionDef() {

        return null;
    }

    /**
     * The definitions of the attributes read by constructFrom, or null if there are none.
     */
    public Collection attributeDefs() {

        return null;
    }

    /**
     * Refuses the given value with ExInvalidValue.
     */
    protected void invalid(String value, String reason) throws ExInvalidValue {

        throw new ExInvalidValue(this, value, reason);
    }

    /**
     * A new restriction element definition, with a "base" attribute naming this type.
     */
    protected XmlDocDefinition.Element newRestrictionDef() {

        XmlDocDefinition.Element e = new XmlDocDefinition.Element("restriction", XmlDocType.DEFAULT,
                "Restrictions of the '" + typeName() + "' type.", 0, 1);
        e.add(new XmlDocDefinition.Attribute("base", new ConstantType(typeName()), "The restricted type.", 1));
        return e;
    }
}
