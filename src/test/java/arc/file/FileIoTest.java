/*
 * Checks FileIo.copy through the Java implementation. The destination bytes must match the source.
 * The returned value must equal CheckSum.compute of the source. The ActivityMonitor must hear of
 * two opens, the full length copied and a sync of the full length. assertCopies is also used by
 * NativeFileIoTest.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import arc.streams.StreamCopy;
import arc.utils.CheckSum;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileIoTest {

    /** Counts what a copy reports. */
    static class Monitor implements StreamCopy.ActivityMonitor {
        int opened;
        long copied;
        /**
         * synced starts at -1, so a copy that never reports a sync fails the size check instead of
         * matching a size of 0.
         */
        long synced = -1;

        public void openedSource(long t) {
            opened++;
        }

        public void openedDestination(long t) {
            opened++;
        }

        public void copied(long length, long rt, long wt) {
            copied += length;
        }

        public void synced(long length, long t) {
            synced = length;
        }
    }

    /**
     * Copies size random bytes through FileIo and checks the copy, the CRC32 returned and what
     * the monitor was told.
     */
    static void assertCopies(File dir, int size, int mode, int bsize) throws Throwable {
        byte[] data = new byte[size];
        // Seeding Random with size makes the same data for each size on every run.
        new Random(size).nextBytes(data);
        File src = new File(dir, "src");
        File dst = new File(dir, "dst");
        Files.write(src.toPath(), data);

        Monitor m = new Monitor();
        Long csum = FileIo.copy(src, dst, mode, bsize, true, true, m);

        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        assertEquals(CheckSum.compute(src), csum.longValue());
        assertEquals(2, m.opened);
        assertEquals(size, m.copied);
        assertEquals(size, m.synced);
    }

    @Test
    void javaCopyReturnsSourceCrcAndReportsProgress(@TempDir File dir) throws Throwable {
        // Null selects the Java implementation, which reports itself as unsupported. Mode 438 is
        // octal 0666.
        FileIo.setImplementation(null);
        assertCopies(dir, 100000, 438, 4096);
        // With the two flags false and no monitor, the copy returns null instead of a checksum.
        assertNull(FileIo.copy(new File(dir, "src"), new File(dir, "dst2"), 438, 4096, false, false, null));
        assertFalse(FileIo.supported());
    }
}
