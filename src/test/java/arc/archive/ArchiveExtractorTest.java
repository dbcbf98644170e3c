/*
 * Tests extraction of zip archives built on the fly in a temporary folder: zip writes the entries,
 * and extract opens the archive through ArchiveRegistry, extracts it and always closes the input.
 * One test checks that an existing file is kept unless overwrite is set and that the read-only
 * flag removes owner write permission; the other checks that an entry climbing out of the target
 * folder is refused.
 */
package arc.archive;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveExtractorTest {

    static File zip(File dir, String... namesAndContents) throws Throwable {
        File z = new File(dir, "a.zip");
        try (ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(z))) {
            // Arguments alternate name and content, so an odd count fails on the missing content
            // of the last name.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zo.putNextEntry(new ZipEntry(namesAndContents[i]));
                zo.write(namesAndContents[i + 1].getBytes());
                zo.closeEntry();
            }
        }
        return z;
    }

    static long extract(File z, File out, boolean overwrite, boolean readOnly) throws Throwable {
        ArchiveInput in = ArchiveRegistry.createInput(z, "application/zip");
        try {
            return ArchiveExtractor.extract(in, out, false, overwrite, readOnly);
        } finally {
            in.close();
        }
    }

    static String read(File f) throws Throwable {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    void extractsKeepsOrOverwritesAndMarksReadOnly(@TempDir File dir) throws Throwable {
        // The "top/" entry names a directory, and the test expects that shared top folder to be
        // dropped, so files land at out/a.txt and out/sub/b.txt.
        File z = zip(dir, "top/", "", "top/a.txt", "A", "top/sub/b.txt", "B");
        File out = new File(dir, "out");
        out.mkdir();
        Files.write(new File(out, "a.txt").toPath(), "old".getBytes());

        // Without overwrite, the existing a.txt keeps "old", so only sub/b.txt is counted: 1.
        assertEquals(1, extract(z, out, false, false));
        assertEquals("old", read(new File(out, "a.txt")));
        assertEquals("B", read(new File(out, "sub/b.txt")));

        assertEquals(2, extract(z, out, true, true));
        assertEquals("A", read(new File(out, "a.txt")));
        // Files.getPosixFilePermissions throws UnsupportedOperationException on a file system
        // without POSIX permissions.
        assertFalse(Files.getPosixFilePermissions(new File(out, "sub/b.txt").toPath())
                .contains(PosixFilePermission.OWNER_WRITE));
    }

    @Test
    void refusesAnEntryOutsideTheFolder(@TempDir File dir) throws Throwable {
        // "../x" resolves to dir/x, beside out, which is why dir/x must not exist afterwards.
        File z = zip(dir, "../x", "X");
        File out = new File(dir, "out");
        out.mkdir();
        ArchiveInput in = ArchiveRegistry.createInput(z, null);
        try {
            Exception e = assertThrows(Exception.class, () -> ArchiveExtractor.extract(in, out, true, true, false));
            assertTrue(e.getMessage().contains("outside"));
        } finally {
            in.close();
        }
        assertFalse(new File(dir, "x").exists());
    }
}
