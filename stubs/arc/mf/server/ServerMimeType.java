// Stand-in for the server's MIME type registry: types come from arc.mime.MimeTypeFactory, and
// their descriptions are kept here.
package arc.mf.server;

import arc.mime.MimeType;
import arc.mime.MimeTypeFactory;

import java.util.HashMap;
import java.util.Map;

public class ServerMimeType {

    private static final Map<String, ServerMimeType> _types = new HashMap<String, ServerMimeType>();

    private MimeType _type;
    private String _description;

    private ServerMimeType(MimeType type) {
        _type = type;
    }

    /**
     * The server's type of the given name, created if not yet known.
     */
    public static synchronized ServerMimeType autoCreate(String type) throws Throwable {
        ServerMimeType smt = _types.get(type);
        if (smt == null) {
            smt = new ServerMimeType(MimeTypeFactory.typeCreateIfNotExists(type));
            _types.put(type, smt);
        }
        return smt;
    }

    public MimeType type() {
        return _type;
    }

    public synchronized String description() {
        return _description;
    }

    public synchronized void setDescription(String description) {
        _description = description;
    }
}
