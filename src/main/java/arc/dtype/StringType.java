package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.util.Collection;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A string, optionally restricted in length (inclusive) and to text matching a pattern.
 */
public class StringType extends DataType {

    private int _minLength = 0;
    private int _maxLength = Integer.MAX_VALUE;
    private Pattern _pattern = null;
    private int _lines = 1;

    public StringType() {

    }

    /**
     * A string of at most maxLength characters.
     */
    public StringType(int maxLength) {

        _maxLength = maxLength;
    }

    /**
     * A string of minLength to maxLength characters.
     */
    public StringType(int minLength, int maxLength) {

        _minLength = minLength;
        _maxLength = maxLength;
    }

    /**
     * A string of at most maxLength characters, matching the given pattern as a whole.
     */
    public StringType(int maxLength, Pattern p) {

        this(0, maxLength, p);
    }

    /**
     * A string of minLength to maxLength characters, matching the given pattern as a whole.
     */
    protected StringType(int minLength, int maxLength, Pattern p) {

        _minLength = minLength;
        _maxLength = maxLength;
        _pattern = p;
    }

    public String typeName() {

        return "string";
    }

    /**
     * String only for this type itself: its sub-types refine it and are not found by class.
     */
    public Class nativeObjectType() {

        return getClass() == StringType.class ? String.class : null;
    }

    /**
     * The number of lines a user interface should give the value (a hint only).
     */
    public int lines() {

        return _lines;
    }

    /**
     * Sets the number of lines a user interface should give the value.
     */
    public void setLines(int lines) {

        _lines = lines;
    }

    public Object value(String value) throws Throwable {

        if (value.length() < _minLength || value.length() > _maxLength) {
            invalid(value, "length outside [" + _minLength + "," + _maxLength + "]");
        }
        if (_pattern != null && !_pattern.matcher(value).matches()) {
            invalid(value, "does not match the pattern '" + _pattern.pattern() + "'");
        }
        return value;
    }

    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

        String v = defn.value("@min-length");
        if (v != null) {
            _minLength = Integer.parseInt(v);
        }
        v = defn.value("@max-length");
        if (v != null) {
            _maxLength = Integer.parseInt(v);
        }
        v = defn.value("@pattern");
        if (v != null) {
            _pattern = Pattern.compile(v);
        }
    }

    public void saveRestrictions(XmlWriter w) throws Throwable {

        if (_minLength == 0 && _maxLength == Integer.MAX_VALUE && _pattern == null) {
            return;
        }
        w.push("restriction", new String[] { "base", typeName() });
        if (_minLength != 0) {
            w.add("min-length", String.valueOf(_minLength));
        }
        if (_maxLength != Integer.MAX_VALUE) {
            w.add("max-length", String.valueOf(_maxLength));
        }
        if (_pattern != null) {
            w.add("pattern", _pattern.pattern());
        }
        w.pop();
    }

    public XmlDocDefinition.Element restrictionDef() {

        XmlDocDefinition.Element e = newRestrictionDef();
        e.add(new XmlDocDefinition.Element("min-length", new IntegerType(0, Integer.MAX_VALUE), "The minimum length.", 0, 1));
        e.add(new XmlDocDefinition.Element("max-length", new IntegerType(0, Integer.MAX_VALUE), "The maximum length.", 0, 1));
        e.add(new XmlDocDefinition.Element("pattern", new StringType(), "The pattern values match.", 0, 1));
        return e;
    }

    /**
     * Declared by this type only; its sub-types read the same attributes.
     */
    public Collection attributeDefs() {

        if (getClass() != StringType.class) {
            return null;
        }
        Collection attrs = new Vector(3);
        attrs.add(new XmlDocDefinition.Attribute("min-length", new IntegerType(0, Integer.MAX_VALUE),
                "For strings, the minimum length.", 0));
        attrs.add(new XmlDocDefinition.Attribute("max-length", new IntegerType(0, Integer.MAX_VALUE),
                "For strings, the maximum length.", 0));
        attrs.add(new XmlDocDefinition.Attribute("pattern", new StringType(),
                "For strings, a regular expression values must match.", 0));
        return attrs;
    }
}
