// Stand-in for the server's configuration: folders and temporary files under the home folder
// that arc.utils.Application gives.
package arc.mf.config;

import arc.utils.Application;

import java.io.File;
import java.nio.file.Files;

public class Config {

    /**
     * The folder at the given path under the home folder, e.g. "plugin/bin", created if missing.
     */
    public static File directory(String path) {
        return Application.directory(path);
    }

    /**
     * The folder of temporary files: "volatile/tmp" under the home folder.
     */
    public static File tmpDirectory() {
        return directory("volatile/tmp");
    }

    /**
     * Creates a new empty file in the temporary folder, its name ending with the given suffix.
     */
    public static File createTmpFile(String suffix) throws Throwable {
        return File.createTempFile("tmp", suffix, tmpDirectory());
    }

    /**
     * Creates a new empty folder in the temporary folder, its name starting with the given prefix.
     */
    public static File createTmpDir(String prefix) throws Throwable {
        return Files.createTempDirectory(tmpDirectory().toPath(), prefix).toFile();
    }
}
