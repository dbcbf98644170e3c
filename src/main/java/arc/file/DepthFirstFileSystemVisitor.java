package arc.file;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements a simple depth first visitor here directory visits are done
 * before file visits.
 */
public class DepthFirstFileSystemVisitor implements FileSystemVisitor
{
    /**
     * Constructor which takes a FileVisitor for visiting directories
     * and a FileVisitor for visiting files, either of which may
     * be null, in which case, only the non-null visitor is called.
     *
     * @param fileVisitor FileVisitor for visiting files.
     * @param directoryVisitor FileVisitor for visiting directories.
     */
    public DepthFirstFileSystemVisitor(FileVisitor fileVisitor,
                                       FileVisitor directoryVisitor)
    {
        this._fileVisitor = fileVisitor;
        this._directoryVisitor = directoryVisitor;
    }

    /**
     * Visit either files or directories depending on the type of file specified
     * in path.  If path doesn't exist no actions are taken.  This method does
     * not use a FileFilter.
     *
     * @param path Path to start a filesystem traversal.
     * @return True if the traversal was completed, and false if the traversal
     *         was short circuited.
     */
    public boolean visit(File path)
    {
        // With neither visitor there is nothing to call, so the traversal reports false as if it
        // had been cut short.
        if (this._directoryVisitor == null && this._fileVisitor == null) {
            return false;
        }
        return this.visit(path, null);
    }

    /**
     * Visit either files or directories depending on the type of file specified
     * in path.  If path doesn't exist no actions are taken.  A FileFilter may
     * be specified to control which files/directories are visited.  A FileFilter
     * set to null will cause all files/directories to be visited.
     *
     * @param path Path to visit.
     * @param filter FileFilter to control the files visited.
     * @return True if the traversal was completed, and false if the traversal
     *         was short circuited.
     */
    public boolean visit(File path, FileFilter filter)
    {
        boolean ret = true;
        // Pre-order: a directory's visitor runs before any of its entries are listed.
        if (path.isFile()) {
            if (this._fileVisitor != null) {
                ret = this._fileVisitor.visit(path);
            }
        } else if (path.isDirectory()) {
            if (this._directoryVisitor != null) {
                ret = this._directoryVisitor.visit(path);
                // A false from a directory's visitor stops the traversal before its entries.
                if (!ret) {
                    return false;
                }
            }
            // listFiles returns null for an I/O error or an unreadable directory, and then no
            // entries are visited. A null filter lists every entry.
            File[] fileArray = path.listFiles(filter);
            if (fileArray != null) {
                List<File> files = Arrays.asList(fileArray);
                // Entries come in whatever order listFiles returns, which is not sorted.
                for (File file : files) {
                    ret = this.visit(file, filter);
                    // A false from any entry stops its remaining siblings and is returned up
                    // through every parent.
                    if (!ret) {
                        break;
                    }
                }
            }
        } else {
            // Reached for a path that is neither file nor directory, such as one that does not
            // exist. With assertions disabled nothing is visited and true is returned.
            assert false : path;
        }
        return ret;
    }

    private FileVisitor _fileVisitor;
    private FileVisitor _directoryVisitor;
}
