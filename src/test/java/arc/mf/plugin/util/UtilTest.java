/*
 * Exercises FileUtil's copy, move, delete and temporary-file helpers in a fresh directory,
 * DataSize's byte formatting, RandomId's lengths and alphabet, and StringInputStream's
 * length-limited decoding.
 */
package arc.mf.plugin.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class UtilTest {

    @Test
    public void passThroughs() throws Throwable {
        FileUtil fu = new FileUtil();
        File dir = fu.createTempDirectory("test-util", null);
        File a = new File(dir, "a.txt");
        Files.writeString(a.toPath(), "abc");
        File b = new File(dir, "b.txt");
        FileUtil.copy(a, b);
        assertEquals("abc", Files.readString(b.toPath()));
        File c = new File(dir, "c.txt");
        assertTrue(FileUtil.move(b, c));
        assertFalse(FileUtil.exists(b));
        assertTrue(FileUtil.delete(c));
        // deleteAllContents empties the directory but keeps it, which leaves deleteAll below a
        // directory to remove.
        assertTrue(FileUtil.deleteAllContents(dir));
        assertFalse(FileUtil.exists(a));
        assertTrue(FileUtil.deleteAll(dir));
        assertFalse(FileUtil.exists(dir));
        File t = fu.createTempFile("test-util", ".tmp");
        assertTrue(t.exists() && FileUtil.delete(t));

        assertEquals("100 bytes", DataSize.bytesToString(100));
        // 1536 is 1.5 × 1024, so a KB here is 1024 bytes, shown with two decimals.
        assertEquals("1.50 KB", DataSize.bytesToString(1536));
        assertEquals("3.00 MB", DataSize.bytesToString(3 * 1024 * 1024));

        assertTrue(RandomId.generate(12).matches("[A-Za-z0-9]{12}"));
        for (int i = 0; i < 20; i++) {
            // The length is drawn at random between the bounds, so several draws are checked.
            int n = RandomId.generate(3, 5).length();
            assertTrue(n >= 3 && n <= 5, "length " + n);
        }

        byte[] bytes = "h\u00e9llo world".getBytes("UTF-8");
        // é takes two bytes in UTF-8, so the first 6 bytes are h (1), é (2) and llo (3), which
        // decode to "héllo".
        assertEquals("h\u00e9llo", new StringInputStream(new ByteArrayInputStream(bytes), 6).convertToString());
        assertThrows(Exception.class,
                () -> new StringInputStream(new ByteArrayInputStream(bytes), 1L << 32).convertToString());
    }
}
