/*
 * Base class for a data store supplied by a plugin. Subclasses implement object creation, reading,
 * sizing and destruction, plus store creation and connection; the base gives defaults for optional
 * features such as block size, tiers, staging, migration, status and immutability. Object and
 * store metadata is not held by the store but forwarded to a backing PluginStoreDatabase, which
 * setStoreId attaches along with the server and store ids. Static helpers create staging files on
 * a named or the default server data store and wrap them as PluginStagingFile.
 */
package arc.mf.plugin.store;

import arc.mf.io.SpaceConstrainedFile;
import arc.mf.modules.asset.DataStore;
import arc.mf.server.Server;
import arc.streams.LongFileInputStream;
import arc.streams.LongFileOutputStream;
import arc.streams.LongInputStream;
import arc.streams.LongOutputStream;
import arc.utils.CredentialedURL;
import arc.xml.XmlDoc;
import arc.xml.XmlWriter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public abstract class PluginDataStore {

    public static final int UNKNOWN_BLOCK_SIZE = -1;

    /**
     * The database that backs this data store.
     */
    private PluginStoreDatabase _db;
    private long _serverId;
    private long _id;

    /**
     * Package-private, so only code in this package assigns identity. It must run before any
     * metadata method or generateUniqueObjectId, because those dereference _db and throw
     * NullPointerException while it is unset; serverId() and storeId() return 0 until then.
     */
    void setStoreId(PluginStoreDatabase db, long serverId, long id) {
        _db = db;
        _serverId = serverId;
        _id = id;
    }

    /**
     * The default reports UNKNOWN_BLOCK_SIZE, which is -1.
     */
    public int blockSize() {
        return UNKNOWN_BLOCK_SIZE;
    }

    /**
     * Converts the server's local store root to a java.nio Path by way of its string form.
     */
    public static Path localStoreRoot() {
        return Paths.get(DataStore.localStoreRoot().toString());
    }

    public abstract long maximumSize() throws Throwable;

    public int numberOfTiers() {
        return 1;
    }

    public abstract long optimumIoSize();

    public PluginDataStoreSpace space() throws Throwable {
        return null;
    }

    public long serverId() {
        return _serverId;
    }

    public long storeId() {
        return _id;
    }

    public abstract long totalSize() throws Throwable;

    public boolean usesFileSystem() {
        return false;
    }

    public abstract PluginCachedObject cacheForCreate(int subStoreIndex, LongInputStream in) throws Throwable;

    public PluginStagingObject createStagingObject(long length) throws Throwable {
        // Default to returning null, if specific data stores need staging files
        // they will need to override this method
        return null;
    }

    public boolean isStagingObject(PluginStagingObject soi) {
        // Default to returning false, if specific data stores need staging files
        // they will need to override this method
        return false;
    }

    public abstract String connect(String tag) throws Throwable;

    public boolean requireObjectContext() {
        return false;
    }

    public abstract long createObject(PluginCachedObject cco, PluginDataStoreObjectContext ctx) throws Throwable;

    public abstract void createStore(String impl, Map<String, String> args, String description) throws Throwable;

    public void describe(XmlWriter w) throws Throwable {
    }

    public PluginDescribable describeObject(long oid) throws Throwable {
        return null;
    }

    public abstract boolean destroyObject(long oid, long dbRev) throws Throwable;

    public abstract void destroyStore() throws Throwable;

    public abstract void disconnect() throws Throwable;

    public File file(long oid) throws Throwable {
        return null;
    }

    public boolean forceToStorage(long oid) {
        return false;
    }

    /**
     * Ids come from the backing database, so their uniqueness is whatever that database
     * guarantees.
     */
    public long generateUniqueObjectId() throws Throwable {
        return _db.generateUniqueObjectId();
    }

    public XmlDoc.Element objectMeta(long oid) throws Throwable {
        return _db.objectMeta(oid);
    }

    public XmlDoc.Element storeMeta() throws Throwable {
        return _db.storeMeta();
    }

    public abstract long objectSize(long oid) throws Throwable;

    public String objectURL(long oid) throws Throwable {
        return null;
    }

    public abstract LongInputStream openObject(long oid, int tier, long dbRev, PluginStoreOpenOptions opts)
            throws Throwable;

    public long serverUniqueId() {
        return Server.uuid();
    }

    /**
     * Hands the editor to the backing database; per MetadataEditor, the editor is given the
     * object's current metadata to change in place.
     */
    public void setObjectMeta(long oid, MetadataEditor me) throws Throwable {
        _db.setObjectMeta(oid, me);
    }

    public boolean destroyObjectMeta(long oid) throws Throwable {
        return _db.destroyObjectMeta(oid);
    }

    public void setOptions(Map<String, String> options) throws Throwable {
    }

    public void setStoreMeta(MetadataEditor me) throws Throwable {
        _db.setStoreMeta(me);
    }

    /**
     * Sets the immutable state of the given object. The default implementation
     * does nothing and returns false.
     */
    public boolean setImmutable(long oid, boolean immutable) throws Throwable {
        return false;
    }

    /**
     * Default for every object: state CONTENT_UNKNOWN, retrieval time 0, not pinned, not
     * immutable, built as a new instance on each call.
     */
    public PluginContentStatus status(long oid) throws Throwable {
        return new PluginContentStatus(PluginContentStatus.CONTENT_UNKNOWN, 0, false, false);
    }

    /**
     * Passes -1 as the size, the same value createStagingFileDefaultStore() uses.
     */
    public static PluginStagingFile createStagingFile(String connection) throws Throwable {
        return createStagingFile(connection, -1);
    }

    public static PluginStagingFile createStagingFile(String connection, long size) throws Throwable {
        // Looks up the server data store by its connection string, so the staging file comes from
        // that store and not from this plugin store.
        DataStore ds = DataStore.store(connection);
        SpaceConstrainedFile scf = ds.createStagingFile();
        return new PluginStagingFileBridge(scf);
    }

    public static PluginStagingFile createStagingFileDefaultStore() throws Throwable {
        return createStagingFileDefaultStore(-1);
    }

    public static PluginStagingFile createStagingFileDefaultStore(long size) throws Throwable {
        DataStore ds = DataStore.defaultStore();
        SpaceConstrainedFile scf = ds.createStagingFile();
        return new PluginStagingFileBridge(scf);
    }

    /**
     * Adapts a space-constrained server file to PluginStagingFile. The stream methods open a new
     * file stream on each call, separate from the random-access handle that open, write and close
     * manage.
     */
    private static class PluginStagingFileBridge implements PluginStagingFile {

        private SpaceConstrainedFile _f;

        private RandomAccessFile _raf;

        public PluginStagingFileBridge(SpaceConstrainedFile f) {
            _f = f;
        }

        public LongOutputStream openOutputStream() throws Throwable {
            return new LongFileOutputStream(_f.file());
        }

        public LongInputStream openInputStream() throws Throwable {
            return new LongFileInputStream(_f.file());
        }

        /**
         * Opens lazily and only once, and repeated calls reuse the handle. write needs this to
         * have run first, because _raf is null before it and after close.
         */
        public void open() throws Throwable {
            if (_raf == null) {
                _raf = new java.io.RandomAccessFile(_f.file(), "rw");
            }
        }

        public void write(ByteBuffer bb, long offset) throws Throwable {
            // Positional write through the file channel, so writes at different offsets can come
            // in any order without seeking.
            _raf.getChannel().write(bb, offset);
        }

        /**
         * Clearing _raf lets a later open() reopen the file, and a second close does nothing.
         */
        public void close() throws Throwable {
            if (_raf != null) {
                _raf.close();
                _raf = null;
            }
        }

        public void delete() throws Throwable {
            _f.delete();
        }

        public String getAbsolutePath() {
            return _f.getAbsolutePath();
        }

    }

    /**
     * Migration is unsupported by default: both migrate methods return null and cancelMigrate
     * returns false.
     */
    public PluginMigrateOperation doMigrateWhenReady(int now, long oid, int subStoreIndex, int retentionPolicy,
            PluginMigrateWaitFor wf, PluginMigrateHandler h) throws Throwable {
        return null;
    }

    public PluginMigrateOperation doMigrateNow(int now, long oid, int subStoreIndex, int retentionPolicy,
            PluginMigrateWaitFor wf, PluginMigrateHandler h) throws Throwable {
        return null;
    }

    public boolean cancelMigrate(long oid) throws Throwable {
        return false;
    }

    /**
     * By default this is the largest int, the highest cost this method can report.
     */
    public int retrievalCost() {
        return Integer.MAX_VALUE;
    }

    public CredentialedURL clusterURL(long oid) throws Throwable {
        return null;
    }

}
