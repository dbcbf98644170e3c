package arc.mime;

import arc.dtype.Fuzzy;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows which MIME types compress well: text and markup do, content that is already compressed
 * does not, and of other types it cannot say.
 */
public class CompressableTypesRegistry {

    private static final Map<String, Fuzzy> _types = new HashMap<String, Fuzzy>();

    static {
        for (String t : new String[] { "text", "application/xml", "application/json", "application/javascript",
                "image/bmp", "image/tiff", "image/svg+xml", "audio/wav", "audio/x-wav" }) {
            _types.put(t, Fuzzy.YES);
        }
        for (String t : new String[] { "image/jpeg", "image/png", "image/gif", "video", "audio",
                "application/zip", "application/gzip", "application/x-gzip", "application/x-bzip2",
                "application/x-7z-compressed", "application/x-xz", "application/java-archive" }) {
            _types.put(t, Fuzzy.NO);
        }
    }

    /**
     * Whether content of the type compresses well. The type's own name is looked up first, then
     * each shorter prefix of it (e.g. "text" for "text/plain").
     */
    public static Fuzzy compressable(MimeType type) {
        for (String n : NamedMimeType.typeNames(type.name())) {
            Fuzzy c = _types.get(n);
            if (c != null) {
                return c;
            }
        }
        return Fuzzy.MAYBE;
    }
}
