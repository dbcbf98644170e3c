/*
 * Tests PluginTask's helpers for temporary files, directories and archives, and its after-commit
 * callbacks. The first test passes a file through a delete-on-close stream, zips a temporary
 * directory tree and extracts it again, deleting each temporary it makes. The second test checks
 * two cases: a callback registered outside a transaction runs at once, and callbacks registered
 * inside nested transactions wait for the outermost commit.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.archive.ArchiveExtractor;
import arc.archive.ArchiveRegistry;
import arc.mf.config.Config;
import arc.mf.plugin.atomic.AtomicTransaction;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PluginTaskTest {

    @Test
    public void temporaryFilesDirectoriesAndArchives() throws Throwable {
        File f = PluginTask.createTemporaryFile(".txt");
        assertEquals(Config.tmpDirectory(), f.getParentFile());
        assertTrue(f.getName().endsWith(".txt") && f.exists());
        Files.writeString(f.toPath(), "data");
        // Closing the stream deletes the file, so the exists check after the try block is false.
        try (InputStream in = PluginTask.deleteOnCloseInputStream(f)) {
            assertEquals("data", new String(in.readAllBytes()));
        }
        assertFalse(f.exists());

        File dir = PluginTask.createTemporaryDirectory();
        assertTrue(dir.isDirectory());
        Files.writeString(new File(dir, "a.txt").toPath(), "A");
        new File(dir, "sub").mkdir();
        Files.writeString(new File(dir, "sub/b.txt").toPath(), "B");
        // The archive is built before the directory is deleted. Its entries sit under the "top"
        // prefix followed by the directory's own name, as the path read back after extraction
        // shows.
        File zip = PluginTask.createTemporaryArchive("top", dir, "application/zip", 6);
        PluginTask.deleteTemporaryFile(dir);
        assertFalse(dir.exists());

        File out = PluginTask.createTemporaryDirectory();
        long n = ArchiveExtractor.extract(ArchiveRegistry.createInput(zip, "application/zip"), out, true, false, false);
        // The count of two matches the two files written, a.txt and sub/b.txt.
        assertEquals(2, n);
        assertEquals("B", Files.readString(new File(out, "top/" + dir.getName() + "/sub/b.txt").toPath()));
        PluginTask.deleteTemporaryFile(out);
        PluginTask.deleteTemporaryFile(zip);
    }

    @Test
    public void afterTransactionCommit() throws Throwable {
        List<String> ran = new ArrayList<String>();
        PluginTask.executeAfterTransactionCommit(() -> ran.add("outside"));
        assertEquals(List.of("outside"), ran);

        // Callbacks registered in the outer body and in its nested transaction are held back until
        // the outer transaction commits. So the list is unchanged inside the body and gains both
        // entries, in registration order, once execute returns.
        new AtomicTransaction(executor -> {
            PluginTask.executeAfterTransactionCommit(() -> ran.add("inside"));
            new AtomicTransaction(e -> {
                PluginTask.executeAfterTransactionCommit(() -> ran.add("nested"));
                return false;
            }).execute(executor);
            assertEquals(List.of("outside"), ran);
            return false;
        }).execute((ServiceExecutor) null);
        assertEquals(List.of("outside", "inside", "nested"), ran);
    }
}
