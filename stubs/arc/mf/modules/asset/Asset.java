// Stand-in for the server's assets: files under the home folder's assets folder, with numeric ids
// kept in an index file there.
package arc.mf.modules.asset;

import arc.mf.config.Config;
import arc.mf.modules.asset.content.AssetContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * An asset, found by its id.
 */
public class Asset {

    private long _id;
    private File _file;

    public Asset(long id) throws Throwable {
        String path = index().getProperty(String.valueOf(id));
        if (path == null) {
            throw new Exception("Asset " + id + " does not exist");
        }
        _id = id;
        _file = new File(Config.directory("assets"), path);
    }

    public long id() {
        return _id;
    }

    /**
     * The content of the asset, or null if it has none.
     */
    public AssetContent content() {
        return _file.isFile() ? new AssetContent(_file) : null;
    }

    /**
     * Creates an asset at the path in the namespace (may be null) with the content (may be null for
     * none) and gives it the next id.
     */
    public static synchronized Asset create(Namespace ns, String path, byte[] content) throws Throwable {
        File f = Namespace.file(ns, path);
        f.getParentFile().mkdirs();
        if (content != null) {
            Files.write(f.toPath(), content);
        }
        Properties p = index();
        long id = p.size() + 1;
        p.setProperty(String.valueOf(id), Config.directory("assets").toPath().relativize(f.toPath()).toString());
        try (FileOutputStream os = new FileOutputStream(new File(Config.directory("assets"), "ids.properties"))) {
            p.store(os, null);
        }
        return new Asset(id);
    }

    private static Properties index() throws Throwable {
        Properties p = new Properties();
        File f = new File(Config.directory("assets"), "ids.properties");
        if (f.exists()) {
            try (FileInputStream is = new FileInputStream(f)) {
                p.load(is);
            }
        }
        return p;
    }
}
