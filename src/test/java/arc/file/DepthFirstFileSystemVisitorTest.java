/*
 * Runs DepthFirstFileSystemVisitor over a small temporary tree. The directory callback runs for a
 * directory before its entries. A filter applies at each level. A false return from either
 * callback ends the walk, and visit then returns false.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepthFirstFileSystemVisitorTest {

    @Test
    void visitsDirectoriesFirstAndStopsOnFalse(@TempDir File root) throws Throwable {
        new File(root, "d/e").mkdirs();
        new File(root, "d/e/f.txt").createNewFile();
        new File(root, "d/e/g.tmp").createNewFile();
        List<String> dirs = new ArrayList<String>();
        List<String> files = new ArrayList<String>();

        DepthFirstFileSystemVisitor v = new DepthFirstFileSystemVisitor(f -> files.add(f.getName()),
                d -> dirs.add(d.getName()));
        // A full walk returns true and reports directory d before e, and both files.
        assertTrue(v.visit(new File(root, "d")));
        assertEquals(List.of("d", "e"), dirs);
        assertEquals(2, files.size());

        // A filter applies at every level.
        files.clear();
        assertTrue(v.visit(new File(root, "d"), f -> !f.getName().endsWith(".tmp")));
        assertEquals(List.of("f.txt"), files);

        // A visitor returning false stops the traversal.
        files.clear();
        // The && false records the name and then returns false, so the walk ends after exactly one
        // file.
        DepthFirstFileSystemVisitor stop = new DepthFirstFileSystemVisitor(f -> files.add(f.getName()) && false, null);
        assertFalse(stop.visit(new File(root, "d")));
        assertEquals(1, files.size());

        // A directory visitor returning false stops it before the directory's entries.
        files.clear();
        new File(root, "d/e/g").mkdir();
        new File(root, "d/e/g/i.txt").createNewFile();
        DepthFirstFileSystemVisitor stopDir = new DepthFirstFileSystemVisitor(f -> files.add(f.getName()),
                d -> !d.getName().equals("e"));
        // Returning false for e stops the walk before e's files or its sub-directory g are
        // reached, so no file names are recorded.
        assertFalse(stopDir.visit(new File(root, "d")));
        assertEquals(List.of(), files);

        assertFalse(new DepthFirstFileSystemVisitor(null, null).visit(root));
    }
}
