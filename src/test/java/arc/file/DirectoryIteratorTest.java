/*
 * Checks that DirectoryIterator returns a directory only after everything inside it and ends with
 * the root itself, and that skipDirs leaves only files. main is run against a temporary home
 * folder with standard output captured.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryIteratorTest {

    /**
     * Paths are kept relative to root, so the root itself appears as the empty string.
     */
    static List<String> walk(File root, boolean skipDirs) {
        List<String> r = new ArrayList<String>();
        DirectoryIterator di = new DirectoryIterator(root, skipDirs, false);
        while (di.hasNext()) {
            r.add(root.toPath().relativize(di.next().toPath()).toString());
        }
        return r;
    }

    @Test
    void directoriesComeAfterTheirContents(@TempDir File root) throws Throwable {
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/f1").createNewFile();
        new File(root, "a/f2").createNewFile();
        new File(root, "e").mkdir();

        List<String> all = walk(root, false);
        // Six entries: the files a/b/f1 and a/f2, the directories a/b, a and e, and the root.
        assertEquals(6, all.size());
        assertTrue(all.indexOf("a/b/f1") < all.indexOf("a/b"));
        assertTrue(all.indexOf("a/b") < all.indexOf("a"));
        assertTrue(all.indexOf("a/f2") < all.indexOf("a"));
        assertTrue(all.contains("e"));
        // The root comes last, written as "" after relativizing.
        assertEquals("", all.get(5));

        List<String> files = walk(root, true);
        // With directories skipped, only the two files remain.
        assertEquals(2, files.size());
        assertTrue(files.containsAll(List.of("a/b/f1", "a/f2")));
    }

    @Test
    void mainWalksTheHomeFolder(@TempDir File home) throws Throwable {
        new File(home, "x").createNewFile();
        String oldHome = System.getProperty("user.home");
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // main reads user.home, so it is pointed at the temporary folder and standard output is
        // redirected. Both are restored in finally so later tests see the original values.
        System.setProperty("user.home", home.getPath());
        System.setOut(new PrintStream(out));
        try {
            DirectoryIterator.main(new String[0]);
        } finally {
            System.setOut(oldOut);
            System.setProperty("user.home", oldHome);
        }
        String text = out.toString();
        assertTrue(text.contains("1 files visisted"), text);
        assertTrue(text.contains("2 files visisted"), text);
    }
}
