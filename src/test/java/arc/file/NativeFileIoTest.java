/*
 * Runs FileIo on its native implementation. Native copies must pass the same checks as the Java
 * path, handle names outside the Basic Multilingual Plane, and name a missing source in the error.
 * The tests also set and clear the immutable flag, and read, write and remove extended attributes.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NativeFileIoTest {

    @BeforeAll
    static void load() {
        // The native library must load before any test runs. After all tests the Java
        // implementation is put back so other test classes are not affected.
        assertTrue(NativeFileIo.initialize());
        FileIo.setImplementation(new NativeFileIo());
    }

    @AfterAll
    static void unload() {
        FileIo.setImplementation(null);
    }

    @Test
    void nativeCopyGivesBytesCrcAndProgress(@TempDir File dir) throws Throwable {
        assertTrue(FileIo.supported());
        // 0600 is an octal mode; with 65536-byte buffers the 300000 bytes take several blocks.
        FileIoTest.assertCopies(dir, 300000, 0600, 65536);

        // A name with a character outside the Basic Multilingual Plane.
        File smile = new File(dir, "smile-\uD83D\uDE00.txt");
        try (FileOutputStream os = new FileOutputStream(smile)) {
            os.write(new byte[] { 1, 2 });
        }
        // The surrogate pair forms one code point, and the copy must both find the source and
        // create a destination whose names contain it.
        FileIo.copy(smile, new File(dir, "copy-\uD83D\uDE00.txt"));
        assertEquals(2, new File(dir, "copy-\uD83D\uDE00.txt").length());

        IOException e = assertThrows(IOException.class, () -> FileIo.copy(new File(dir, "missing"), new File(dir, "dst")));
        assertTrue(e.getMessage().contains("missing"), e.getMessage());
    }

    @Test
    void immutableFlag(@TempDir File dir) throws Throwable {
        File f = new File(dir, "f");
        Files.write(f.toPath(), new byte[] { 1 });
        assertFalse(FileIo.isImmutable(f));
        try {
            FileIo.setImmutable(f, true);
        } catch (IOException e) {
            // Setting the flag needs the CAP_LINUX_IMMUTABLE capability. Without it the test is
            // skipped rather than failed; any other error is rethrown.
            Assumptions.assumeFalse(e.getMessage().contains("not permitted"), "needs CAP_LINUX_IMMUTABLE");
            throw e;
        }
        try {
            assertTrue(FileIo.isImmutable(f));
            assertThrows(IOException.class, () -> new FileOutputStream(f, true).close());
        } finally {
            FileIo.setImmutable(f, false);
        }
        assertFalse(FileIo.isImmutable(f));
        new FileOutputStream(f, true).close();
    }

    @Test
    void extendedAttributes(@TempDir File dir) throws Throwable {
        File f = new File(dir, "f-\uD83D\uDE00");
        f.createNewFile();
        FileIo io = new FileIo();
        // An absent attribute reads as null, and removing it again returns false. Setting null
        // stores an empty value that reads back as a zero-length array.
        assertNull(io.extendedAttribute(f, "user.k"));
        assertTrue(FileIo.setExtendedAttribute(f, "user.k", "v1".getBytes()));
        assertArrayEquals("v1".getBytes(), io.extendedAttribute(f, "user.k"));
        assertTrue(FileIo.removeExtendedAttribute(f, "user.k"));
        assertNull(io.extendedAttribute(f, "user.k"));
        assertFalse(FileIo.removeExtendedAttribute(f, "user.k"));
        assertTrue(FileIo.setExtendedAttribute(f, "user.e", null));
        assertEquals(0, io.extendedAttribute(f, "user.e").length);
    }
}
