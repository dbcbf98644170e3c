package arc.archive;

import arc.parameter.ParameterSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Creates archive readers and writers by MIME type. Zip archives are supported.
 */
public class ArchiveRegistry {

    /**
     * The MIME type of zip archives.
     */
    private static final String ZIP = "application/zip";

    private static void check(String mimeType) throws Throwable {
        if (mimeType != null && !mimeType.equals(ZIP)) {
            throw new Exception("Archives of type '" + mimeType + "' are not supported; only " + ZIP + " is");
        }
    }

    /**
     * A writer of a new archive of the type (null for zip) into the file, at the compression level
     * (0 to 9, -1 for the default). Zip takes no parameters, so ps may be null.
     */
    public static ArchiveOutput createOutput(File f, String mimeType, int level, ParameterSet ps)
            throws Throwable {
        check(mimeType);
        return new ArchiveOutput(new FileOutputStream(f), level);
    }

    /**
     * A reader of the archive of the type (null for zip) in the file.
     */
    public static ArchiveInput createInput(File f, String mimeType) throws Throwable {
        check(mimeType);
        return new ArchiveInput(new FileInputStream(f));
    }
}
