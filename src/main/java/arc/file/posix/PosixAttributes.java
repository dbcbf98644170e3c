package arc.file.posix;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.PosixFileAttributes;

/**
 * Reads POSIX file attributes where the platform supports them.
 */
public class PosixAttributes {

    /**
     * True if the default file system has POSIX attributes.
     */
    public static boolean supported() {
        return FileSystems.getDefault().supportedFileAttributeViews().contains("posix");
    }

    /**
     * The attributes of the file itself (a symbolic link is not followed).
     */
    public static POSIXFileAttributes attributes(File f) throws Throwable {
        return new POSIXFileAttributes(
                Files.readAttributes(f.toPath(), PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS));
    }
}
