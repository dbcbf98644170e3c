package arc.streams;

import arc.exception.AbortedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Copies streams and files.
 */
public class StreamCopy {

    /**
     * The largest buffer allocated for a copy.
     */
    private static final int MAX_BUFFER_SIZE = 1024 * 1024;

    /**
     * The buffer used when the length is not known.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Asked during a copy whether it should stop.
     */
    public interface AbortCheck {
        /**
         * The number of bytes copied between checks.
         */
        long bytesToCopyBeforeChecking();

        /**
         * True if the copy should stop.
         */
        boolean hasBeenAborted();
    }

    /**
     * Told of each step of a copy; times are in nanoseconds.
     */
    public interface ActivityMonitor {
        void openedSource(long openNanoTime);

        void openedDestination(long openNanoTime);

        /**
         * A block of length bytes was read and written.
         */
        void copied(long length, long readNanoTime, long writeNanoTime);

        /**
         * The destination, holding length bytes, was synced to storage.
         */
        void synced(long length, long syncNanoTime);
    }

    /**
     * A buffer for copying length bytes (-1 when not known): no larger than needed and no larger
     * than MAX_BUFFER_SIZE.
     */
    public static byte[] allocate(long length) {
        if (length < 0 || length == Long.MAX_VALUE) {
            return new byte[DEFAULT_BUFFER_SIZE];
        }
        return new byte[(int) Math.max(1, Math.min(length, MAX_BUFFER_SIZE))];
    }

    /**
     * Gives back a buffer from allocate.
     */
    public static void deallocate(byte[] buf) {
    }

    /**
     * Copies the whole stream to the output. Returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws Throwable {
        return copy(in, out, -1, null);
    }

    /**
     * Copies at most length bytes (-1 for all) of the stream to the output.
     */
    public static long copy(InputStream in, OutputStream out, long length) throws Throwable {
        return copy(in, out, length, null);
    }

    /**
     * Copies the whole stream to the output, checking the abort check as it goes.
     */
    public static long copy(InputStream in, OutputStream out, AbortCheck ac) throws Throwable {
        return copy(in, out, -1, ac);
    }

    /**
     * Copies at most length bytes (-1 for all) of the stream to the output, checking the abort
     * check (which may be null) every bytesToCopyBeforeChecking bytes.
     */
    public static long copy(InputStream in, OutputStream out, long length, AbortCheck ac) throws Throwable {
        byte[] buf = allocate(length);
        try {
            long limit = (length < 0) ? Long.MAX_VALUE : length;
            long check = (ac == null) ? Long.MAX_VALUE : ac.bytesToCopyBeforeChecking();
            long sinceCheck = 0;
            long total = 0;
            while (total < limit) {
                if (ac != null && sinceCheck >= check) {
                    if (ac.hasBeenAborted()) {
                        throw new AbortedException();
                    }
                    sinceCheck = 0;
                }
                int r = in.read(buf, 0, (int) Math.min(buf.length, limit - total));
                if (r == -1) {
                    break;
                }
                out.write(buf, 0, r);
                total += r;
                sinceCheck += r;
            }
            return total;
        } finally {
            deallocate(buf);
        }
    }

    /**
     * Copies the rest of the stream to a new file (replacing any existing one). The stream is
     * not closed.
     */
    public static long copy(InputStream in, File f) throws Throwable {
        OutputStream out = new FileOutputStream(f);
        try {
            return copy(in, out);
        } finally {
            out.close();
        }
    }

    /**
     * Copies a file. The CRC32 of the source is added to csum when it is not null; the
     * destination is synced to storage when datasync is set; each step is reported to pm when it
     * is not null. The hints' preferred I/O multiple, when set, is the buffer size.
     */
    public static long copy(File source, File destination, CRC32 csum, boolean datasync, IoPerformanceHints phs,
            ActivityMonitor pm) throws Throwable {
        long t = System.nanoTime();
        FileInputStream in = new FileInputStream(source);
        try {
            if (pm != null) {
                pm.openedSource(System.nanoTime() - t);
            }
            t = System.nanoTime();
            FileOutputStream out = new FileOutputStream(destination);
            try {
                if (pm != null) {
                    pm.openedDestination(System.nanoTime() - t);
                }
                int bsize = (phs != null && phs.preferredIoMultiple > 0) ? phs.preferredIoMultiple
                        : DEFAULT_BUFFER_SIZE;
                byte[] buf = new byte[bsize];
                long total = 0;
                while (true) {
                    long rt = System.nanoTime();
                    int r = in.read(buf);
                    rt = System.nanoTime() - rt;
                    if (r == -1) {
                        break;
                    }
                    if (csum != null) {
                        csum.update(buf, 0, r);
                    }
                    long wt = System.nanoTime();
                    out.write(buf, 0, r);
                    wt = System.nanoTime() - wt;
                    total += r;
                    if (pm != null) {
                        pm.copied(r, rt, wt);
                    }
                }
                if (datasync) {
                    long st = System.nanoTime();
                    out.getFD().sync();
                    if (pm != null) {
                        pm.synced(total, System.nanoTime() - st);
                    }
                }
                return total;
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
