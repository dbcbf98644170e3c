// Stand-in for the server's DICOM data set: the values of its data elements by tag, in memory.
package arc.media.dicom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a DICOM data set by tag. A value is a single object, a collection (a multi-valued
 * element or a sequence), a nested DataElementMap (a sequence item), a DicomPersonName or a
 * TypedObject. The typed accessors read the first value; those without a default refuse a missing
 * value.
 */
public class DataElementMap {

    private boolean _bigEndian;
    private Map<DataElementTag, Object> _values = new LinkedHashMap<DataElementTag, Object>();

    public DataElementMap(boolean bigEndian) {
        _bigEndian = bigEndian;
    }

    /**
     * Sets (or with null, removes) the value of an element.
     */
    public void set(DataElementTag tag, Object value) {
        if (value == null) {
            _values.remove(tag);
        } else {
            _values.put(tag, value);
        }
    }

    public boolean bigEndian() {
        return _bigEndian;
    }

    /**
     * The tags of the elements that have values, in the order they were set.
     */
    public Collection<DataElementTag> elements() {
        return new ArrayList<DataElementTag>(_values.keySet());
    }

    public boolean hasValue(DataElementTag tag) {
        return first(tag) != null;
    }

    /**
     * The value as set, or null.
     */
    public Object valueOf(DataElementTag tag) {
        return _values.get(tag);
    }

    public String stringValue(DataElementTag tag) {
        return stringValue(tag, null);
    }

    public String stringValue(DataElementTag tag, String defaultValue) {
        Object v = first(tag);
        return v == null ? defaultValue : v.toString();
    }

    public int intValue(DataElementTag tag) throws Throwable {
        return (int) longValue(required(tag));
    }

    public int intValue(DataElementTag tag, int defaultValue) throws Throwable {
        Object v = first(tag);
        return v == null ? defaultValue : (int) longValue(v);
    }

    public short shortValue(DataElementTag tag) throws Throwable {
        return (short) longValue(required(tag));
    }

    public short shortValue(DataElementTag tag, short defaultValue) throws Throwable {
        Object v = first(tag);
        return v == null ? defaultValue : (short) longValue(v);
    }

    public int unsignedShortValue(DataElementTag tag) throws Throwable {
        return (int) (longValue(required(tag)) & 0xffff);
    }

    public int unsignedShortValue(DataElementTag tag, int defaultValue) throws Throwable {
        Object v = first(tag);
        return v == null ? defaultValue : (int) (longValue(v) & 0xffff);
    }

    public double doubleValue(DataElementTag tag) throws Throwable {
        return doubleValue(required(tag));
    }

    public double doubleValue(DataElementTag tag, double defaultValue) throws Throwable {
        Object v = first(tag);
        return v == null ? defaultValue : doubleValue(v);
    }

    /**
     * All the values of the element, or null when it has none.
     */
    public double[] doubleValues(DataElementTag tag) throws Throwable {
        Object v = unwrap(_values.get(tag));
        if (v == null) {
            return null;
        }
        if (!(v instanceof Collection)) {
            return new double[] { doubleValue(v) };
        }
        Collection<?> c = (Collection<?>) v;
        double[] ds = new double[c.size()];
        int i = 0;
        for (Object o : c) {
            ds[i++] = doubleValue(unwrap(o));
        }
        return ds;
    }

    /**
     * A Date value, or a DICOM date (yyyyMMdd) parsed; null when missing.
     */
    public Date dateValue(DataElementTag tag) throws Throwable {
        Object v = first(tag);
        if (v == null || v instanceof Date) {
            return (Date) v;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        return f.parse(v.toString().trim());
    }

    private static Object unwrap(Object v) {
        return (v instanceof TypedObject) ? ((TypedObject) v).value() : v;
    }

    private Object first(DataElementTag tag) {
        Object v = unwrap(_values.get(tag));
        if (v instanceof Collection) {
            Collection<?> c = (Collection<?>) v;
            v = c.isEmpty() ? null : unwrap(c.iterator().next());
        }
        return v;
    }

    private Object required(DataElementTag tag) throws Throwable {
        Object v = first(tag);
        if (v == null) {
            throw new Exception("No value for DICOM element " + tag);
        }
        return v;
    }

    private static long longValue(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return Long.parseLong(v.toString().trim());
    }

    private static double doubleValue(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        return Double.parseDouble(v.toString().trim());
    }

}
