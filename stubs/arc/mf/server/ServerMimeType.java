// Stand-in for the server's MIME type registry: types come from arc.mime.MimeTypeFactory, and
// their descriptions are kept here.
package arc.mf.server;

import arc.mime.MimeTypeFactory;

import java.util.HashMap;
import java.util.Map;

public class ServerMimeType {

    private static final Map<String, ServerMimeType> _types = new HashMap<String, ServerMimeType>();

    private String _description;

    /**
     * The server's type of the given name, created (also in MimeTypeFactory) if not yet known.
     */
    public static synchronized ServerMimeType autoCreate(String type) throws Throwable {
        ServerMimeType smt = _types.get(type);
        if (smt == null) {
            MimeTypeFactory.typeCreateIfNotExists(type);
            smt = new ServerMimeType();
            _types.put(type, smt);
        }
        return smt;
    }

    public synchronized String description() {
        return _description;
    }

    public synchronized void setDescription(String description) {
        _description = description;
    }
}
