// Stand-in for the server's data store object context: what the server knows of an object it
// stores (its MIME type, path and name).
package arc.mf.modules.asset.store;

import arc.mime.MimeType;

/**
 * The type, path and name of an object given to a store.
 */
public class DataStoreObjectContext {

    private MimeType _type;
    private String _path;
    private String _name;

    public DataStoreObjectContext(MimeType type, String path, String name) {
        _type = type;
        _path = path;
        _name = name;
    }

    public MimeType type() {
        return _type;
    }

    public String path() {
        return _path;
    }

    public String name() {
        return _name;
    }

}
