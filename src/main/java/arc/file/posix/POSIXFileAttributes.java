package arc.file.posix;

import java.nio.file.attribute.PosixFileAttributes;

/**
 * The POSIX attributes of a file, read without following a symbolic link.
 */
public class POSIXFileAttributes {

    private PosixFileAttributes _attrs;

    public POSIXFileAttributes(PosixFileAttributes attrs) {
        _attrs = attrs;
    }

    /**
     * True if the file is a symbolic link.
     */
    public boolean isSymbolic() {
        return _attrs.isSymbolicLink();
    }
}
