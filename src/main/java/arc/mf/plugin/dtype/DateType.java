package arc.mf.plugin.dtype;

import java.util.Date;
import java.util.TimeZone;

/**
 * A data type that represents a date.
 */
public class DateType extends DataType {
    public static final DateType DEFAULT = new DateType();
    /**
     * Built through the private constructor so it wraps the underlying date-only instance instead
     * of a new default date type.
     */
    public static final DateType DATE_ONLY = new DateType(
            arc.dtype.DateType.DATE_ONLY);

    /**
     * Constructs a DateType object.
     */
    public DateType() {
        super(new arc.dtype.DateType());
    }

    /**
     * Private, so the only wrappers of a given underlying instance are the constants declared
     * here.
     */
    private DateType(arc.dtype.DateType t) {
        super(t);
    }

    /**
     * Translate the given date value to its String representation, as per the type
     * specification.
     *
     * @param date The date value to be translated.
     * @return The corresponding String representation.
     */
    public static String dateAsString(Date date) {
        // Without a time zone, the zone choice is left to the underlying type. Use the
        // two-argument form to pin it.
        return arc.dtype.DateType.dateAsString(date);
    }

    /**
     * Translate the given date value to its String in specified time zone, as per the
     * type specification.
     *
     * @param date The date value to be translated.
     * @param tz The time zone.
     * @return The corresponding String representation.
     */
    public static String dateAsString(Date date, TimeZone tz) {
        return arc.dtype.DateType.dateAsString(date, tz);
    }

    /**
     * Translate the given time value to its String representation, as per the
     * type specification.
     *
     * @param date The date value to be translated.
     * @return The corresponding String representation.
     */
    public static String dateTimeAsString(Date date) {
        return arc.dtype.DateType.dateTimeAsString(date);
    }

    /**
     * Translate the given time value to its String in specified time zone, as per
     * the type specification.
     *
     * @param date The date value to be translated.
     * @param tz The time zone.
     * @return The corresponding String representation.
     */
    public static String dateTimeAsString(Date date, TimeZone tz) {
        // Same as above for date and time, formatted in the given zone.
        return arc.dtype.DateType.dateTimeAsString(date, tz);
    }
}
