package arc.utils;

import java.io.File;

/**
 * The application's home folder, given by the system property "arc.home" (default: "arc-home"
 * under the working directory). Every folder of the application lies under it.
 */
public class Application {

    /**
     * The system property that names the home folder.
     */
    private static final String HOME_PROPERTY = "arc.home";

    /**
     * The home folder, read from the system property on each call.
     */
    public static File home() {
        return new File(System.getProperty(HOME_PROPERTY, "arc-home")).getAbsoluteFile();
    }

    /**
     * The folder at the given path under the home folder, created if missing.
     */
    public static synchronized File directory(String path) {
        File dir = new File(home(), path);
        dir.mkdirs();
        return dir;
    }
}
