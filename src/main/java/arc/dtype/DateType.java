package arc.dtype;

import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A date, written "dd-MMM-yyyy", with a time "dd-MMM-yyyy HH:mm:ss". Whether the time part is
 * required, refused or optional is given by a Fuzzy value (YES, NO or MAYBE).
 */
public class DateType extends DataType {

    public static final DateType DATE_ONLY = new DateType(Fuzzy.NO);

    private static final String DATE = "dd-MMM-yyyy";
    private static final String DATE_TIME = "dd-MMM-yyyy HH:mm:ss";

    private Fuzzy _time;

    /**
     * A date with an optional time.
     */
    public DateType() {

        this(Fuzzy.MAYBE);
    }

    /**
     * A date whose time part is required (YES), refused (NO) or optional (MAYBE).
     */
    public DateType(Fuzzy time) {

        _time = time;
    }

    private static String format(String pattern, Date date, TimeZone tz) {

        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (tz != null) {
            f.setTimeZone(tz);
        }
        return f.format(date);
    }

    /**
     * The date (without time) in the default time zone.
     */
    public static String dateAsString(Date date) {

        return dateAsString(date, null);
    }

    /**
     * The date (without time) in the given time zone.
     */
    public static String dateAsString(Date date, TimeZone tz) {

        return format(DATE, date, tz);
    }

    /**
     * The date and time in the default time zone.
     */
    public static String dateTimeAsString(Date date) {

        return dateTimeAsString(date, null);
    }

    /**
     * The date and time in the given time zone.
     */
    public static String dateTimeAsString(Date date, TimeZone tz) {

        return format(DATE_TIME, date, tz);
    }

    public String typeName() {

        return "date";
    }

    public Class nativeObjectType() {

        return Date.class;
    }

    public DataType newInstance() throws Throwable {

        return new DateType(_time);
    }

    public Object value(String value) throws Throwable {

        String v = value.trim();
        boolean hasTime = v.indexOf(':') != -1;
        if (hasTime && _time == Fuzzy.NO) {
            invalid(value, "a time is not allowed");
        }
        if (!hasTime && _time == Fuzzy.YES) {
            invalid(value, "a time is required");
        }
        SimpleDateFormat f = new SimpleDateFormat(hasTime ? DATE_TIME : DATE, Locale.ENGLISH);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(v, pos);
        if (d == null || pos.getIndex() != v.length()) {
            invalid(value, "not of the form " + (hasTime ? DATE_TIME : DATE));
        }
        return d;
    }

    public String toString(Object value) throws Throwable {

        return _time == Fuzzy.NO ? dateAsString((Date) value) : dateTimeAsString((Date) value);
    }

    public void constructFrom(XmlDoc.Element defn, XmlDocDefinition.Defaults defaults) throws Throwable {

        String time = defn.value("@time");
        if (time != null) {
            _time = ((Boolean) new BooleanType().value(time)) ? Fuzzy.YES : Fuzzy.NO;
        }
    }

    public void saveRestrictions(XmlWriter w) throws Throwable {

        if (_time == Fuzzy.MAYBE) {
            return;
        }
        w.push("restriction", new String[] { "base", typeName() });
        w.add("time", BooleanType.toString(_time == Fuzzy.YES));
        w.pop();
    }

    public XmlDocDefinition.Element restrictionDef() {

        XmlDocDefinition.Element e = newRestrictionDef();
        e.add(new XmlDocDefinition.Element("time", new BooleanType(), "Whether a time is required (or refused).", 0, 1));
        return e;
    }

    public Collection attributeDefs() {

        Collection attrs = new Vector(1);
        attrs.add(new XmlDocDefinition.Attribute("time", new BooleanType(),
                "For dates, whether a time is required (true) or refused (false).", 0));
        return attrs;
    }
}
