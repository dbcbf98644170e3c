package arc.streams;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps track of the file streams that are open.
 */
public class StreamMonitor {

    private static final Map<Object, File> _open = new IdentityHashMap<Object, File>();

    /**
     * Records that the stream has opened the file.
     */
    public static void open(Object stream, File f) {
        synchronized (_open) {
            _open.put(stream, f);
        }
    }

    /**
     * Records that the stream over the file has been closed.
     */
    public static void close(Object stream, File f) {
        synchronized (_open) {
            _open.remove(stream);
        }
    }

    /**
     * The number of streams open.
     */
    public static int nbOpen() {
        synchronized (_open) {
            return _open.size();
        }
    }
}
