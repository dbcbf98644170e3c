/*
 * Loads a native library once and, if it loads and initialises, installs an instance as the FileIo
 * implementation. Each file operation turns the File into its absolute path and hands it to a
 * matching native method. initialize and reload share the class lock and the two static flags, so
 * callers should call initialize before relying on FileIo having the native implementation.
 */
package arc.file;

import java.io.File;

public class NativeFileIo implements FileIoImpl {

    public static final String LIBRARY_NAME = "arcfileio";

    /**
     * Set after the first initialize call whatever its outcome, so later initialize calls report
     * the stored result without retrying the load; reload can still retry.
     */
    private static boolean _init = false;
    private static boolean _loaded = false;

    public static synchronized boolean initialize() {

        if (_init) {
            return _loaded;
        }
        reload();
        _init = true;
        return _loaded;
    }

    public static synchronized void reload() {

        if (_loaded) {
            return;
        }
        try {

            // A missing library raises UnsatisfiedLinkError, which is swallowed so _loaded stays
            // false; any other failure is printed. The implementation is installed only after
            // doInit returns, and _loaded is set only after that, so a failure in loading or
            // doInit leaves FileIo without this instance.
            System.loadLibrary(LIBRARY_NAME);
            NativeFileIo nio = new NativeFileIo();
            nio.doInit();
            FileIo.setImplementation(nio);
            _loaded = true;

        } catch (UnsatisfiedLinkError ule) {
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected final native void doInit() throws Throwable;

    @Override
    public long copy(File source, File target, int mode, int bsize, boolean datasync, boolean checkSum, long progressSize) throws Throwable {
        return doCopy(source.getAbsolutePath(), target.getAbsolutePath(), mode, bsize, datasync, checkSum, progressSize);
    }

    protected final native long doCopy(String source, String target, int mode, int bsize, boolean datasync, boolean checkSum, long progressSize)
            throws Throwable;

    @Override
    public boolean isImmutable(File f) throws Throwable {
        return doIsImmutable(f.getAbsolutePath());
    }

    protected final native boolean doIsImmutable(String path) throws Throwable;

    @Override
    public void setImmutable(File f, boolean immutable) throws Throwable {
        doSetImmutable(f.getAbsolutePath(), immutable);
    }

    protected final native void doSetImmutable(String path, boolean immutable) throws Throwable;

    @Override
    public boolean setExtendedAttribute(File f, String name, byte[] value) throws Throwable {
        return doSetExtendedAttribute(f.getAbsolutePath(), name, value);
    }

    protected final native boolean doSetExtendedAttribute(String path, String name, byte[] value) throws Throwable;

    @Override
    public boolean removeExtendedAttribute(File f, String name) throws Throwable {
        return doRemoveExtendedAttribute(f.getAbsolutePath(), name);
    }

    protected final native boolean doRemoveExtendedAttribute(String path, String name) throws Throwable;

    @Override
    public byte[] extendedAttribute(File f, String name) throws Throwable {
        return doExtendedAttribute(f.getAbsolutePath(), name);
    }

    protected final native byte[] doExtendedAttribute(String path, String name) throws Throwable;

}
