/*
 * Parses text into a Double and keeps it within an inclusive range that starts unbounded and is
 * narrowed by the two-argument constructor or by the min and max attributes read in constructFrom.
 * saveRestrictions writes back only the bounds that differ from infinity, and restrictionDef
 * describes those elements. doubleValue holds the parsing and range check so that subclasses, as
 * FloatType does, can narrow its result.
 */
package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

/**
 * A double precision floating point number, optionally restricted to a range (bounds inclusive).
 */
public class DoubleType extends DataType {

    /**
     * Infinite defaults mean no bound, and saveRestrictions uses them to tell whether a bound was
     * ever set.
     */
    private double _min = Double.NEGATIVE_INFINITY;
    private double _max = Double.POSITIVE_INFINITY;

    public DoubleType() {

    }

    /**
     * A number restricted to values between min and max (inclusive).
     */
    public DoubleType(double min, double max) {

        _min = min;
        _max = max;
    }

    public String typeName() {

        return "double";
    }

    public Class nativeObjectType() {

        return Double.class;
    }

    public Object value(String value) throws Throwable {

        return doubleValue(value);
    }

    /**
     * Parses the value and checks it against the bounds.
     */
    protected double doubleValue(String value) throws Throwable {

        double v;
        try {
            v = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            invalid(value, "not a number");
            return 0;
        }
        // NaN compares false with every bound, so without isNaN the text "NaN" would pass;
        // "Infinity" still passes while the matching bound is infinite.
        if (Double.isNaN(v) || v < _min || v > _max) {
            invalid(value, "outside the range [" + _min + "," + _max + "]");
        }
        return v;
    }

    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

        String min = defn.value("@min");
        if (min != null) {
            // A malformed attribute throws NumberFormatException here rather than ExInvalidValue.
            _min = Double.parseDouble(min);
        }
        String max = defn.value("@max");
        if (max != null) {
            _max = Double.parseDouble(max);
        }
    }

    public void saveRestrictions(XmlWriter w) throws Throwable {

        if (_min == Double.NEGATIVE_INFINITY && _max == Double.POSITIVE_INFINITY) {
            return;
        }
        w.push("restriction", new String[] { "base", typeName() });
        if (_min != Double.NEGATIVE_INFINITY) {
            w.add("minimum", toString(_min));
        }
        if (_max != Double.POSITIVE_INFINITY) {
            w.add("maximum", toString(_max));
        }
        w.pop();
    }

    public XmlDocDefinition.Element restrictionDef() {

        XmlDocDefinition.Element e = newRestrictionDef();
        e.add(new XmlDocDefinition.Element("minimum", this, "The minimum value (inclusive).", 0, 1));
        e.add(new XmlDocDefinition.Element("maximum", this, "The maximum value (inclusive).", 0, 1));
        return e;
    }
}
