package arc.mime;

import java.util.HashMap;
import java.util.Map;

/**
 * The MIME types known to the process, by name.
 */
public class MimeTypeFactory {

    private static final Map<String, MimeType> _types = new HashMap<String, MimeType>();

    /**
     * The type of the given name, created (as a NamedMimeType) if not yet known.
     */
    public static synchronized MimeType typeCreateIfNotExists(String name) {
        MimeType type = _types.get(name);
        if (type == null) {
            type = new NamedMimeType(name);
            _types.put(name, type);
        }
        return type;
    }

    /**
     * The type of the given name, or null if not known.
     */
    public static synchronized MimeType type(String name) {
        return _types.get(name);
    }
}
