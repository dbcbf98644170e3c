package arc.media;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hints the host has set for rendering media (such as image scaling), by name.
 */
public class MediaRenderHints {

    private static final Map<String, Object> _hints = new ConcurrentHashMap<String, Object>();

    /**
     * Sets the named hint; a null value removes it.
     */
    public static void setHint(String name, Object value) {
        if (value == null) {
            _hints.remove(name);
        } else {
            _hints.put(name, value);
        }
    }

    /**
     * All hints set, by name.
     */
    public static Map<String, Object> hints() {
        return Collections.unmodifiableMap(_hints);
    }

    /**
     * The named hint, or null if not set.
     */
    public static Object hint(String name) {
        return _hints.get(name);
    }

    /**
     * The named hint as a number, or null if not set.
     */
    public static Double hintAsDouble(String name) {
        Object v = hint(name);
        if (v == null) {
            return null;
        }
        if (v instanceof Number) {
            return ((Number)v).doubleValue();
        }
        return Double.valueOf(v.toString());
    }
}
