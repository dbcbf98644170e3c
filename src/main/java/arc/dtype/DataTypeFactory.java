package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The DataTypeFactory is responsible for converting between native java data
 * and XML data, utilising DataType instances.
 * 
 * @note To add a type create a sub-class of DataType and register an instance
 *       of it with the factory using DataTypeFactory.add(dataType).
 */
public class DataTypeFactory {

    /**
     * An exception thrown whenever a user attempts to access a registered data
     * type that does not exist.
     */
    public static class ExInvalidType extends Exception {

        public ExInvalidType(String type) {

            super("The data type '" + type + "' is not known");
        }
    }

    /**
     * Register a new data type. An instance of this data type will be used for
     * all further conversions to and from the type with which it is associated
     * (see {@link DataType#typeName}).
     * <P>
     * If the type has been registered previously, it will be overwritten by
     * this registration.
     * 
     * @param type
     *            The type handler.
     */
    public static synchronized void add(DataType type) {

        // The map is keyed by type name, so a later registration under the same name replaces the
        // earlier handler.
        _types.put(type.typeName(), type);
    }

    /**
     * Create an instance of the data type specified by the type name. This
     * throws ExInvalidType if the data type is not registered.
     */
    public static DataType newInstance(String type, XmlDoc.Element defn) throws Throwable {

        return newInstance(type, defn, null);
    }

    /**
     * Create an instance of the data type specified by the type name. This
     * throws ExInvalidType if the data type is not registered. If specified,
     * this constructs the type from the definition, passing the default
     * information.
     * 
     * @param type
     *            The type name.
     * @param defn
     *            The optional definition of the type.
     * @param defaults
     *            Any default information pertinent to the type definition.
     */
    public static DataType newInstance(String type, XmlDoc.Element defn, XmlDocDefinition.Defaults defaults)
            throws Throwable {

        // Retrieve the data type instance from the map.

        DataType dtype = _types.get(type);
        // An unregistered name fails here. A null name throws NullPointerException, since TreeMap
        // uses natural ordering.
        if (dtype == null)
            throw new ExInvalidType(type);

        // Get an instance of the data type. If a definition has been supplied,
        // construct it.

        dtype = dtype.newInstance();
        // The registered instance acts as a prototype. constructFrom is applied to the object
        // returned by newInstance, not to the map entry.
        if (defn != null) {
            dtype.constructFrom(defn, defaults);
        }

        return dtype;
    }

    /**
     * Returns an enumeration type whose members are the names of all the
     * registered data types.
     */
    public synchronized static EnumerationType types() {

        // TreeMap keys iterate in sorted order, so the enumeration lists type names
        // alphabetically.
        Collection keys = _types.keySet();
        String[] types = new String[keys.size()];
        int idx = 0;

        for (Iterator it = keys.iterator(); it.hasNext();) {
            types[idx++] = (String) it.next();
        }

        return new EnumerationType(types, false);
    }

    /**
     * Returns the registered data type for the given name. This returns null
     * if the data type does not exist.
     */
    public static synchronized DataType type(String name) {

        // Returns the registered instance itself rather than a new one, unlike newInstance.
        return _types.get(name);
    }

    /**
     * Adds to the specified XML definition container all restrictions pertinent
     * to the data types that have been registered in the factory.
     */
    public static void addRestrictionDefs(XmlDocDefinition.Element container) {

        // Types with no restriction definition return null and contribute nothing.
        for (Iterator it = _types.values().iterator(); it.hasNext();) {
            DataType dt = (DataType) it.next();
            XmlDocDefinition.Element restriction = dt.restrictionDef();
            if (restriction != null) {
                restriction.setValidateAllTypes(false);
                container.add(restriction);
            }
        }
    }

    /**
     * Returns a list of the attributes that are required for all of the
     * registered data types. At the very least, a "type" attribute of
     * enumeration is returned, which allows any data type to be specified.
     * <P>
     * This introspects all of the registered data types and collects the
     * attribute definition requirements for them.
     */
    public static Collection attributeDefinitions() {

        Collection attrs = new Vector(16);

        // Always allow a type attribute.

        attrs.add(new XmlDocDefinition.Attribute("type", DataTypeFactory.types(),
                "Data type of the value.", 1));

        // Add min/max attributes.
        attrs.add(new XmlDocDefinition.Attribute("min", FloatType.DEFAULT,
                "For numbers (integer or float) is the minimum value. If not specified, defaults to min. integer or float.",
                0));
        // Both min and max are typed with FloatType.DEFAULT, so one attribute definition covers
        // integer and float bounds.
        attrs.add(new XmlDocDefinition.Attribute("max", FloatType.DEFAULT,
                "For numbers (integer or float) is the maximum value. If not specified, defaults to max. integer or float.",
                0));

        // Iterate over all the registered data types to gather other
        // necessary attributes.

        for (Iterator it = _types.values().iterator(); it.hasNext();) {
            DataType dt = (DataType) it.next();
            // Definitions are appended without removing duplicates, so two types declaring the
            // same attribute both add it.
            Collection defs = dt.attributeDefs();
            if (defs != null)
                attrs.addAll(defs);
        }

        return attrs;
    }

    /**
     * Convertes from the string representation of the datatype value to the
     * native java object. This may return null if the data type is not
     * registered.
     */
    public static Object convertToNativeType(String value, String type) throws Throwable {

        // Unlike newInstance, an unknown type gives null here instead of throwing.
        DataType dt = _types.get(type);
        if (dt == null)
            return null;

        return dt.value(value);
    }

    /**
     * This converts any java object to a string.
     */
    public static String convertToString(Object value) {

        // Strings are returned unchanged, without a type lookup.
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return (String) value;
        }
        DataType dt = typeOf(value);
        // Values with no registered handler fall back to their own toString.
        if (dt == null) {
            return value.toString();
        }
        try {
            return dt.toString(value);
        } catch (Throwable t) {
            // Conversion failures never propagate; the caller receives a marker string instead.
            return "<convert-to-string-error: " + value.toString() + ">";
        }
    }

    /**
     * This converts any java object to get its type name.
     */
    public static String typeNameOf(Object value) throws Throwable {
        DataType dt = typeOf(value);
        if (dt == null) {
            return null;
        }
        return dt.typeName();
    }

    /**
     * Returns the registered data type for the class of the given object, or
     * null if there is none.
     */
    public static synchronized DataType typeOf(Object value) {
        if (value == null) {
            return null;
        }
        Class valueClass = value.getClass();
        // The exact-class pass runs first, so a handler for a superclass cannot shadow one
        // registered for the value's own class.
        for (DataType dt : _types.values()) {
            if ((dt.nativeObjectType() != null) && dt.nativeObjectType().equals(valueClass)) {
                return dt;
            }
        }
        // The fallback pass walks handlers in type-name order, so which assignable handler is
        // found depends on names, not on class hierarchy.
        for (DataType dt : _types.values()) {
            if ((dt.nativeObjectType() != null) && dt.nativeObjectType().isAssignableFrom(valueClass)) {
                /*
                 * The first assignable type wins, which is not necessarily
                 * the most suitable one.
                 */
                return dt;
            }
        }
        return null;
    }

    private static boolean registerDefaultTypes() {

        add(new BooleanType());
        add(new DateType(Fuzzy.MAYBE));
        add(new EnumerationType());
        add(new FloatType());
        add(new DoubleType());
        add(new IntegerType());
        add(new LongType());
        add(new StringType());
        add(new XmlDocType());
        add(new EmailAddressType());
        add(new IdentifierType());
        add(new ConstantType(null));
        add(new KeywordType());
        add(new HierarchicalIdType());
        add(new PasswordType());
        add(new UrlType());

        return true;
    }

    /**
     * Must be declared above _reg. Static initialisers run in textual order, and
     * registerDefaultTypes calls add, which needs this map to exist.
     */
    private static Map<String, DataType> _types = new TreeMap<String, DataType>();
    private static Integer _integer = new Integer(0);
    private static Long _long = new Long(0);
    private static String _string = new String();

    // Ensure the types are registered.
    private static boolean _reg = registerDefaultTypes();
}
