/*
 * Read-only view of the server's context for an object being created in a data store: its MIME
 * type, path and name, each read from the wrapped context on every call.
 */
package arc.mf.plugin.store;

import arc.mf.modules.asset.store.DataStoreObjectContext;
import arc.mime.MimeType;

public class PluginDataStoreObjectContext {

    private DataStoreObjectContext _ctx;

    public PluginDataStoreObjectContext(DataStoreObjectContext ctx) {
        _ctx = ctx;
    }

    public MimeType type() {
        return _ctx.type();
    }

    public String path() {
        return _ctx.path();
    }

    public String name() {
        return _ctx.name();
    }

}
