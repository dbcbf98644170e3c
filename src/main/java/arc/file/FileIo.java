package arc.file;

import arc.streams.IoPerformanceHints;
import arc.streams.StreamCopy;
import arc.utils.CheckSum;
import arc.utils.FileUtil;

import java.io.File;

/**
 * Static class to provide access to platform specific file functionality.
 * When no platform implementation has been set, copies are performed
 * in Java and the other operations report that they are not supported.
 * <p/>
 */
public class FileIo
{
    /**
     * Default buffer size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024*1024;

    /**
     * Sets the implementation to be used by FileIo on a supporting platform.
     * 
     * @param i The implementation used by the FileIo class.
     */
    public static synchronized void setImplementation(FileIoImpl i)
    {
        // Setter and getter synchronize on the class, so a plugin installed by one thread is seen
        // by the others.
        _i = i;
    }

    /**
     * Gets the File I/O implementation used by this class.
     * If the platform does not support File I/O, then this returns null.
     *
     * @return The File I/O implementation or null if not supported.
     */
    private static synchronized FileIoImpl implementation()
    {
        return _i;
    }

    /**
     * Returns true if File I/O is supported.
     * 
     * @return True if File I/O is supported.
     */
    public static boolean supported()
    {
        if (implementation() == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the "maximum" size buffer to use during copy operations.
     * Now this is an upper bound as the actual buffer size used
     * will be equal to or smaller depending on the file being copied.
     * 
     * @return The maximum buffer size used.
     */
    public static synchronized int maxBufferSize()
    {
        return _bsize;
    }

    /**
     * Set the maximum buffer size used during copy operations.
     * See {@link #maxBufferSize()} for more information.
     * 
     * @param bsize
     *          New max buffer size to use.
     */
    public static synchronized void setMaxBufferSize(int bsize)
    {
        _bsize = bsize;
    }
    
    /**
     * Gets the preferred buffer size if one is not specified. 
     * 
     * @return The preferred buffer size.
     */
    public static int preferredBufferSize(File f)
    {
        // The smaller of the file length and the maximum. With the 1 MiB default (1048576), a
        // 10000-byte file gives 10000 and a 5 GiB file gives 1048576. The cast is taken only when
        // the length is below an int value, so it cannot overflow.
        int bsize = FileIo.maxBufferSize();
        long length = FileUtil.length(f);
        if (length < bsize) { // a file's length is a long
            return (int)length;   // but if its really short, cast to an int
        } else {
            return bsize; // otherwise just use the max buffer size
        }
    }

    /**
     * Copies a file from source to destination using the 
     * default mode, buffer size, and without any check sum.
     * 
     * @param source The source file to copy.
     * @param destination The destination of the copied file.
     */
    public static void copy(File source, File destination) 
        throws Throwable
    {
        // 438 is octal 0666 (6*64 + 6*8 + 6). This shortcut uses a 4096-byte buffer rather than
        // maxBufferSize(), with no sync, checksum or monitor.
        FileIo.copy(source, destination, 
                    438,  // UNIX_MODE_0666
                    4096, false, false, null);
    }

    /**
     * Copies a file performing a checksum of an option.
     * <p/>
     * This method is implemented through the platform specific extensions
     * if available, otherwise a generic Java version is used.
     * 
     * @param source The source file to copy.
     * @param destination The destination of the copied file.
     * @param mode The default UNIX like mask used to create the destination file.
     * @param bsize The buffer size to use during the copy.
     * @param datasync If the destination should be safely sync'ed 
     *                 before the copy is complete.
     * @param checkSum If true, and a non-null value is returned then 
     *                 the checkSum calculated on source file
     *                 is returned. Null is returned if this is false.
     * @param pm The progress monitor for copying the file, which may be null.
     *           The monitor receives updates on the number of bytes
     *           copied by the particular I/O operation, and not that
     *           total number of bytes copied by the thread or user.
     * @return The check sum or null (if checkSum is false or if this File I/O 
     *         plugin doesn't support the check sum).
     */
    public static Long copy(File source, File destination,
                            int mode, int bsize,
                            boolean datasync, boolean checkSum,
                            StreamCopy.ActivityMonitor pm)
        throws Throwable
    {
        // Read once, so a concurrent setImplementation cannot switch implementations partway
        // through a copy.
        FileIoImpl impl = FileIo.implementation();
        if (impl == null) {
            // Perform the copy in Java
            CheckSum csum = null;
            if (checkSum) {
                csum = new CheckSum();
            }
            IoPerformanceHints phs = new IoPerformanceHints();
            // Here the buffer size reaches StreamCopy only as a performance hint.
            phs.preferredIoMultiple = bsize;
            StreamCopy.copy(source, destination, csum, datasync, phs, pm);
            // Without a checksum request the Java path returns null.
            if (csum == null) {
                return null;
            } else {
                return csum.value();
            }
        } else {
            try {
                // The plugin's copy has no monitor parameter, so the monitor travels in a
                // thread-local that the static progress hooks below read. The plugin must call
                // them on this same thread.
                if (pm != null) PROGRESS_MONITOR.set(pm);
                // A progress size of 0 is passed when there is no monitor; otherwise bsize sets
                // the bytes between progress calls.
                long csum = impl.copy(source, destination, mode, 
                    bsize, datasync, checkSum, (pm==null) ? 0 : bsize);
                return checkSum ? csum : null;
            }
            finally {
                // Cleared in finally so a later copy on the same thread never reports to a stale
                // monitor, even after a failure.
                if (pm != null) PROGRESS_MONITOR.remove();
            }
        }
    }

    /**
     * Returns true if the file is immutable.
     * 
     * @return True if the file is immutable, false if not or if not supported.
     */
    public static boolean isImmutable(File f) throws Throwable
    {
        FileIoImpl impl = FileIo.implementation();
        // Without a plugin these attribute operations report false or null instead of throwing.
        if (impl == null) {
            return false;
        }
        return impl.isImmutable(f);
    }
    
    /**
     * Set an immutable attribute on the file.
     */
    public static boolean setImmutable(File f, boolean immutable)
        throws Throwable
    {
        FileIoImpl impl = FileIo.implementation();
        if (impl == null) {
            return false;
        }
        // Returns true whenever a plugin exists; a failure from the plugin surfaces only as a
        // throwable.
        impl.setImmutable(f, immutable);
        return true;
    }
    
    /** Sets an extended attribute on a file.
     * This is not supported on all platforms.
     */
    public static boolean setExtendedAttribute(File f, String name, byte[] value)
        throws Throwable
    {
        FileIoImpl impl = FileIo.implementation();
        if (impl == null) {
            return false;
        }
        return impl.setExtendedAttribute(f, name, value);
    }
    
    /** Removes an extended attribute on a file.
     * This is not supported on all platforms.
     */
    public static boolean removeExtendedAttribute(File f, String name) 
        throws Throwable
    {
        FileIoImpl impl = FileIo.implementation();
        if (impl == null) {
            return false;
        }
        return impl.removeExtendedAttribute(f, name);
    }
    
    /** Gets an extended attribute on a file.
     * This is not support on all platforms.
     */
    public byte[] extendedAttribute(File f, String name)
    throws Throwable
    {
        FileIoImpl impl = FileIo.implementation();
        if (impl == null) {
            return null;
        }
        
        return impl.extendedAttribute(f, name);
    }

    // The implementation to be used by this class on a supporting platform.
    private static FileIoImpl _i = null;

    // The buffer size (upper bound not actual).
    private static int _bsize = DEFAULT_BUFFER_SIZE;

    /*
     * Methods to be used by file I/O plugins to get progress of the copy.
     */
    protected static void openedSource(long openNanoTime) {
        // Each hook reads the calling thread's monitor; a call from another thread, or outside
        // copy, finds none and is dropped.
        StreamCopy.ActivityMonitor pm = PROGRESS_MONITOR.get();
        if (pm != null) pm.openedSource(openNanoTime);
    }
    protected static void openedDestination(long openNanoTime) {
        StreamCopy.ActivityMonitor pm = PROGRESS_MONITOR.get();
        if (pm != null) pm.openedDestination(openNanoTime);
    }
    protected static void progressed(long length,
                                     long readNanoTime, 
                                     long writeNanoTime) {
        StreamCopy.ActivityMonitor pm = PROGRESS_MONITOR.get();
        if (pm != null) pm.copied(length, readNanoTime, writeNanoTime);
    }
    protected static void synced(long length, long syncNanoTime) {
        StreamCopy.ActivityMonitor pm = PROGRESS_MONITOR.get();
        if (pm != null) pm.synced(length, syncNanoTime);
    }

    // This is used to maintain the progress monitor while thread locally
    // during the execution of a copy.  It does not need to remain in
    // existence outside the execution of the copy method above.
    private static ThreadLocal<StreamCopy.ActivityMonitor> PROGRESS_MONITOR
        = new ThreadLocal<StreamCopy.ActivityMonitor>();
}
