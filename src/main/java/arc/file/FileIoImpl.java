package arc.file;

import java.io.File;

/**
 * The interface to be implemented by platform specific extensions.
 * These will be used by the FileIo class.
 */
public interface FileIoImpl 
{
   /**
    * Copies a file performing a checksum of an option.
    * 
    * @param source The source file to copy.
    * @param destination The destination of the copied file.
    * @param mode The default UNIX like mask used to create the destination file.
    * @param bsize The buffer size to use during the copy.
    * @param datasync Indicates that after the file data is copied the destination file's
    *                 storage should be safely sync'ed so that the data is available
    *                 even after an abrupt crash of the system.
    * @param calculateCRC If true, the checkSum calculated on the source file
    *                     is returned.
    * @param progressSize The number of bytes to allow to be copied in between
    *                     progress calls.
    * @return The check sum.
    */
    long copy(File source, File destination, int mode, int bsize, boolean datasync,
              boolean calculateCRC, long progressSize) throws Throwable;

    /**
     * Returns true if the file is immutable.
     *
     * @param f The file check the status for.
     * @return True if the file is immutable.
     * @throws A throwable if this is not supported.
     */
    boolean isImmutable(File f) throws Throwable;

    /**
     * Sets an immutable attribute on an existing file.
     *
     * @param f The file to set the new status.
     * @param immutable True if the file should be set immutable.
     * @throws A throwable if this is not supported.
     */
    void setImmutable(File f, boolean immutable) throws Throwable;
      
    /** Sets an extended attribute on a file.
     *
     * @param f File to on which to set the attribute.
     * @param name Name of the attribute.
     * @param value Value of the attribute or null.
     * @return True if the attribute was set, otherwise false.
     */
    boolean setExtendedAttribute(File f, String name, byte[] value)
        throws Throwable;
    
    /** Removes an extended attribute on a file.
     *
     * @param f File from which to remove the attribute.
     * @param name Name of the attribute to be removed.
     * @return True if the attribute was removed.
     */
    boolean removeExtendedAttribute(File f, String name) throws Throwable;

    /** Gets an extended attribute on a file.
     *
     * @param f File to retrieve the attribute.
     * @param name Name of the attribute.
     * @return Value of the attribute or null.
     */
    byte[] extendedAttribute(File f, String name) throws Throwable;
      
}
