// Stand-in for the server's data stores: each store is a folder under the local store root
// ("stores" under the home folder), named by its connection, with a folder of staging files.
package arc.mf.modules.asset;

import arc.mf.config.Config;
import arc.mf.io.SpaceConstrainedFile;

import java.io.File;

/**
 * A local data store.
 */
public class DataStore {

    /**
     * The connection name of the default store.
     */
    private static final String DEFAULT_STORE = "default";

    private String _name;

    private DataStore(String name) {
        _name = name;
    }

    /**
     * The folder under which the local stores keep their data.
     */
    public static File localStoreRoot() {
        return Config.directory("stores");
    }

    /**
     * The store of the given connection name.
     */
    public static DataStore store(String connection) {
        return new DataStore(connection);
    }

    public static DataStore defaultStore() {
        return store(DEFAULT_STORE);
    }

    /**
     * Creates a new empty file in the staging folder of this store.
     */
    public SpaceConstrainedFile createStagingFile() throws Throwable {
        File dir = Config.directory("stores/" + _name + "/staging");
        return new SpaceConstrainedFile(File.createTempFile("staging", ".tmp", dir));
    }

}
