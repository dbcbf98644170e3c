package arc.file;

import java.io.File;

/**
 * An interface which allows file system traversal visitor.
 */
public interface FileVisitor
{
    /**
     * Visits the specified file.
     *
     * @param f The file to be visited.
     * @return True if the traversal should continue, and false if the
     *         traversal should short circuit.
     */
    public boolean visit(File f);
}
