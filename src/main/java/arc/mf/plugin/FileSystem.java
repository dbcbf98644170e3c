/*
 * Resolves plugin directories and file names by delegating to server configuration and application
 * utilities; volatile data directories live under the configuration's "volatile/" path.
 */
package arc.mf.plugin;

import arc.mf.config.Config;
import arc.utils.Application;
import arc.utils.FileUtil;

import java.io.File;

public class FileSystem {

    public static File volatileDataDirectory(String path) throws Throwable {
        return Config.directory("volatile/" + path);
    }

    public static synchronized File directory(String path) {
        return Application.directory(path);
    }

    public static String legalFileName(String name) {

        return FileUtil.legalFileName(name);
    }
}
