// Stand-in for the server's asset namespaces: a folder under the home folder's assets folder.
package arc.mf.modules.asset;

import arc.mf.config.Config;

import java.io.File;

/**
 * A namespace of assets; a null or empty path is the root namespace.
 */
public class Namespace {

    private String _path;

    public Namespace(String path) {
        _path = path;
    }

    /**
     * The file of the asset at the path: an absolute path from the root namespace, else from the
     * given namespace (which may be null).
     */
    public static File file(Namespace ns, String assetPath) throws Throwable {
        File root = Config.directory("assets");
        if (assetPath.startsWith("/") || ns == null || ns._path == null) {
            return new File(root, assetPath);
        }
        return new File(new File(root, ns._path), assetPath);
    }
}
