/*
 * Checks text against a list of allowed values, matching with or without case, and returns the
 * listed spelling. The list and case rule come from the constructors or from constructFrom, which
 * also records a dictionary name. saveRestrictions writes the list, case rule and dictionary back,
 * and restrictionDef and attributeDefs describe the elements and attributes involved. value never
 * consults the dictionary.
 */
package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * One of a list of values, matched with or without regard to case. The values may instead come
 * from a named dictionary held by the server; with neither, any value is accepted.
 */
public class EnumerationType extends DataType {

    private String[] _values;
    private boolean _caseSensitive;
    /**
     * Only stored and written out here; null means none.
     */
    private String _dictionary = null;

    public EnumerationType() {

        this(new String[0], false);
    }

    /**
     * One of the given values.
     */
    public EnumerationType(String[] values, boolean caseSensitive) {

        _values = values;
        _caseSensitive = caseSensitive;
    }

    /**
     * One of the given enum constants, by their text form.
     */
    public EnumerationType(Enum[] values, boolean caseSensitive) {

        // The array is sized first so the loop can fill it; each entry is the constant's toString,
        // which may differ from its name.
        this(new String[values.length], caseSensitive);
        for (int i = 0; i < values.length; i++) {
            _values[i] = values[i].toString();
        }
    }

    public String typeName() {

        return "enumeration";
    }

    /**
     * The allowed values.
     */
    public String[] values() {

        // Returns the held array itself, so changing its elements changes what value accepts.
        return _values;
    }

    /**
     * Sets the name of the server's dictionary that holds the allowed values.
     */
    public void setDictionaryName(String dictionary) {

        _dictionary = dictionary;
    }

    /**
     * Returns the listed value that matches.
     */
    public Object value(String value) throws Throwable {

        // An empty list accepts any text unchanged, even when a dictionary name is set.
        if (_values.length == 0) {
            return value;
        }
        for (String v : _values) {
            // A case-insensitive match returns the listed spelling: with values {"Red"}, the input
            // "RED" yields "Red".
            if (_caseSensitive ? v.equals(value) : v.equalsIgnoreCase(value)) {
                return v;
            }
        }
        invalid(value, "not one of " + String.join(", ", _values));
        return null;
    }

    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

        String v = defn.value("@dictionary");
        if (v != null) {
            _dictionary = v;
        }
        v = defn.value("@case-sensitive");
        if (v != null) {
            // Parsed by BooleanType, so "TRUE" is accepted and other text is refused with
            // ExInvalidValue.
            _caseSensitive = (Boolean) new BooleanType().value(v);
        }
        List<String> values = defn.values("value");
        // Each setting is replaced only when present, so earlier values survive a definition that
        // omits them.
        if (values != null) {
            _values = values.toArray(new String[values.size()]);
        }
    }

    public void saveRestrictions(XmlWriter w) throws Throwable {

        if (_values.length == 0 && _dictionary == null) {
            return;
        }
        w.push("restriction", new String[] { "base", typeName() });
        for (String v : _values) {
            w.add("value", v);
        }
        // Written whenever a restriction is written, so the case rule is kept even at its default.
        w.add("case-sensitive", BooleanType.toString(_caseSensitive));
        if (_dictionary != null) {
            w.add("dictionary", _dictionary);
        }
        w.pop();
    }

    public XmlDocDefinition.Element restrictionDef() {

        XmlDocDefinition.Element e = newRestrictionDef();
        e.add(new XmlDocDefinition.Element("value", new StringType(), "An allowed value.", 0, Integer.MAX_VALUE));
        e.add(new XmlDocDefinition.Element("case-sensitive", new BooleanType(), "Whether values match case.", 0, 1));
        e.add(new XmlDocDefinition.Element("dictionary", new StringType(), "The dictionary of values.", 0, 1));
        return e;
    }

    public Collection attributeDefs() {

        Collection attrs = new Vector(2);
        attrs.add(new XmlDocDefinition.Attribute("dictionary", new StringType(),
                "For enumerations, the dictionary holding the values.", 0));
        attrs.add(new XmlDocDefinition.Attribute("case-sensitive", new BooleanType(),
                "For enumerations, whether values match case.", 0));
        return attrs;
    }
}
