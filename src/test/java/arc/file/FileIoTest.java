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

    @Test
    void javaCopyReturnsSourceCrcAndReportsProgress(@TempDir File dir) throws Throwable {
        FileIo.setImplementation(null);
        byte[] data = new byte[100000];
        new Random(1).nextBytes(data);
        File src = new File(dir, "src");
        File dst = new File(dir, "dst");
        Files.write(src.toPath(), data);

        Monitor m = new Monitor();
        Long csum = FileIo.copy(src, dst, 438, 4096, true, true, m);

        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
        assertEquals(CheckSum.compute(src), csum.longValue());
        assertEquals(2, m.opened);
        assertEquals(data.length, m.copied);
        assertEquals(data.length, m.synced);
        assertNull(FileIo.copy(src, new File(dir, "dst2"), 438, 4096, false, false, null));
        assertFalse(FileIo.supported());
    }
}
