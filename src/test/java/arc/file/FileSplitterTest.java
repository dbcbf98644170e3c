/*
 * Checks that FileSplitter.split writes numbered parts of a fixed size and that join rebuilds the
 * file and deletes the parts. Both return a count of zero for a missing file. A failed join must
 * remove its partial output.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSplitterTest {

    @Test
    void splitAndJoin(@TempDir File dir) throws Throwable {
        byte[] data = "abcdefghijklmnopqrstuvwxy".getBytes();
        File f = new File(dir, "f");
        Files.write(f.toPath(), data);
        File parts = new File(dir, "parts");
        parts.mkdir();

        // 25 bytes in parts of 10 give 3 parts, f.part.0 to f.part.2, of 10, 10 and 5 bytes.
        assertEquals(3, FileSplitter.split(f, parts, 10));
        assertEquals(10, new File(parts, "f.part.0").length());
        assertEquals(10, new File(parts, "f.part.1").length());
        assertEquals(5, new File(parts, "f.part.2").length());

        File out = new File(dir, "out");
        out.mkdir();
        assertEquals(3, FileSplitter.join(new File(parts, "f"), out));
        assertArrayEquals(data, Files.readAllBytes(new File(out, "f").toPath()));
        // join deletes each part once it is used, leaving the directory empty.
        assertEquals(0, parts.list().length);

        assertEquals(0, FileSplitter.split(new File(dir, "missing"), parts, 10));
        assertEquals(0, FileSplitter.join(new File(parts, "missing"), out));

        // A join that fails midway deletes its partial output, not the file the parts are named for.
        Files.write(new File(parts, "g").toPath(), data);
        Files.write(new File(parts, "g.part.0").toPath(), data);
        // Because g.part.1 is a directory, opening it fails with FileNotFoundException after part
        // 0 has already been written to out.
        new File(parts, "g.part.1").mkdir();
        assertThrows(FileNotFoundException.class, () -> FileSplitter.join(new File(parts, "g"), out));
        assertFalse(new File(out, "g").exists());
        assertTrue(new File(parts, "g").exists());
    }
}
