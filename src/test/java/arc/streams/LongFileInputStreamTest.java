/*
 * Drives a LongFileInputStream opened with its delete flag through seek, read, remaining and skip.
 * A duplicate stream continues from the same position, and the file goes only when the original
 * stream is closed.
 */
package arc.streams;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LongFileInputStreamTest {

    @Test
    void seekRemainingDuplicateAndDeleteOnClose(@TempDir File dir) throws Throwable {
        File f = new File(dir, "f");
        Files.write(f.toPath(), "0123456789".getBytes());
        int open = StreamMonitor.nbOpen();

        LongFileInputStream in = new LongFileInputStream(f, true);
        assertEquals(10, in.length());
        assertEquals(4, in.seek(4));
        assertEquals('4', in.read());
        // After seeking to 4 and reading one byte, the position is 5, leaving 10 − 5 = 5 bytes.
        assertEquals(5, in.remaining());

        LongInputStream dup = in.duplicate();
        assertEquals('5', dup.read());
        // The original and its duplicate each count as open.
        assertEquals(open + 2, StreamMonitor.nbOpen());
        dup.close();
        assertTrue(f.exists());

        // skip returns only the 5 bytes that remain, not the 100 asked for.
        assertEquals(5, in.skip(100));
        assertEquals(-1, in.read());
        in.close();
        assertFalse(f.exists());
        assertEquals(open, StreamMonitor.nbOpen());
        assertThrows(Exception.class, () -> in.seek(0));
    }
}
