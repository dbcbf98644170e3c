/*
 * Parses text into a Long within an inclusive range. Each instance carries both its active bounds
 * and the widest bounds its type allows, which IntegerType sets to the int range through the
 * protected constructor. constructFrom clamps attribute bounds to that widest range, and
 * saveRestrictions writes only the bounds that differ from it.
 */
package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

/**
 * A 64-bit integer, optionally restricted to a range (bounds inclusive).
 */
public class LongType extends DataType {

    /**
     * The widest bounds of the type; the active bounds equal these when unrestricted.
     */
    private long _dmin;
    private long _dmax;
    private long _min;
    private long _max;

    public LongType() {

        this(Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * A long restricted to values between min and max (inclusive).
     */
    public LongType(long min, long max) {

        this(min, max, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * For types with narrower default bounds.
     */
    protected LongType(long min, long max, long dmin, long dmax) {

        _min = min;
        _max = max;
        _dmin = dmin;
        _dmax = dmax;
    }

    public String typeName() {

        return "long";
    }

    public Class nativeObjectType() {

        return Long.class;
    }

    public Object value(String value) throws Throwable {

        return longValue(value);
    }

    /**
     * Parses the value and checks it against the bounds.
     */
    protected long longValue(String value) throws Throwable {

        long v;
        try {
            // parseLong refuses decimals such as "1.0" and numbers beyond the long range, and both
            // are reported as not an integer.
            v = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            invalid(value, "not an integer");
            return 0;
        }
        if (v < _min || v > _max) {
            invalid(value, "outside the range [" + _min + "," + _max + "]");
        }
        return v;
    }

    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

        String min = defn.value("@min");
        if (min != null) {
            // Read as a double, truncated, then clamped: for IntegerType, max "1e10" becomes
            // 2147483647 and min "2.7" becomes 2.
            _min = Math.max(_dmin, (long) Double.parseDouble(min));
        }
        String max = defn.value("@max");
        if (max != null) {
            _max = Math.min(_dmax, (long) Double.parseDouble(max));
        }
    }

    public void saveRestrictions(XmlWriter w) throws Throwable {

        // Compared with the type's widest bounds, so a plain IntegerType writes nothing although
        // its bounds are not the long extremes.
        if (_min == _dmin && _max == _dmax) {
            return;
        }
        w.push("restriction", new String[] { "base", typeName() });
        if (_min != _dmin) {
            w.add("minimum", String.valueOf(_min));
        }
        if (_max != _dmax) {
            w.add("maximum", String.valueOf(_max));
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
