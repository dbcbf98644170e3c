package arc.file;

import java.io.File;

/**
 * An interface that users implement to perform security checks on the path
 * to see if a client can access a file.
 */
public interface FileSecurityCheck
{
    /**
     * Get a description that can be used for audit and logging purposes.
     * @return A description that identifies who or what the security check relates to.
     */
    public String description();

    /**
     * Determines if a file can be read without accessing the file.
     *
     * @param path A path to check for read level access from the
     *             current security context.
     * @return True if the path can be read, otherwise false.
     */
    public boolean canRead(File path);

    /**
     * Determines if a file can be written by name.  Note that just because
     * a file exists does not mean that it can be written.  This only tests
     * the name of the file.
     *
     * @param path A path to check for write level access from the current
     *             security context.
     * @return True if the path can be written, otherwise false.
     */
    public boolean canWrite(File path);
}
