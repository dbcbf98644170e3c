package arc.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Interface for implements which traversal the file system.
 * User's of this interface can traverse a file system in order
 * to perform actions or assign attributes.
 */
public interface FileSystemVisitor
{
    /**
     * Visit either files or directories depending on the
     * type of file specified in path.  If path doesn't exist
     * no actions are taken.  This method does not use a
     * FileFilter if one is set.
     *
     * @param path Path to start a filesystem traversal.
     * @return True if the traversal was completed, and false if
     *         the traversal was short circuited.
     */
    public boolean visit(File path);

    /**
     * Visit either files or directories depending on the
     * type of file specified in path.  If path doesn't exist
     * no actions are taken.  A FileFilter may be specified
     * to control which files/directories are visited.
     *
     * @param path Path to start a filesystem traversal.
     * @param filter FileFilter to control the files visited.
     * @return True if the traversal was completed, and false if
     *         the traversal was short circuited.
     */
    public boolean visit(File path, FileFilter filter);
}
