package arc.file;

import arc.clock.SystemClock;
import arc.file.posix.POSIXFileAttributes;
import arc.file.posix.PosixAttributes;

import java.io.File;
import java.util.Iterator;

/**
 * An iterator that visits the children of the specified root
 * directory visiting the leaves of the tree depth first.  For each
 * Iterator.next all references to the last next() result are released.
 * This keeps memory consumption minimal while walking the tree.
 *
 * Here's an example:
 * <pre><code>
 *     DirectoryIterator di = new DirectoryIterator(new File("/"), true, false);
 *     while (di.hasNext()) {
 *         System.out.println(di.next().getPath());
 *     }
 * </code></pre>
 *
 */
public class DirectoryIterator implements Iterator<File>
{
    /**
     * Walks the user's home directory twice, first without directories and then with them,
     * stopping each walk after 10000 entries and printing the rate.
     */
    public static void main(String[] args)
    {
        long maxCount = 10000;

        boolean skipSymbolicLinks = false;
        String root = System.getProperty("user.home");

        System.out.println("Depth first traversal ignoring directories:");
        long count = 0;
        long start = SystemClock.currentTimeMillis();
        DirectoryIterator di = new DirectoryIterator(new File(root), true, skipSymbolicLinks);
        while (di.hasNext()) {
            File f = di.next();
            System.out.println(f.getPath());
            count++;
            if (count == maxCount) {
                break;
            }
        }
        // A walk under one millisecond gives 0.0 seconds, and the rate then prints as Infinity or
        // NaN.
        double timeTaken = (SystemClock.currentTimeMillis() - start) / 1000.;
        System.out.println(String.format("%d files visisted in %f seconds at %f files/second\n",
                                         count, timeTaken, count/timeTaken));

        System.out.println("Depth first traversal including directories:");
        count = 0;
        start = SystemClock.currentTimeMillis();
        di = new DirectoryIterator(new File(root), false, skipSymbolicLinks);

        while (di.hasNext()) {
            File f = di.next();
            System.out.println(f.getPath());
            count++;
            if (count == maxCount) {
                break;
            }
        }
        timeTaken = (SystemClock.currentTimeMillis() - start) / 1000.;
        System.out.println(String.format("%d files visisted in %f seconds at %f files/second",
                                         count, timeTaken, count / timeTaken));
    }

    /**
     * One node per path. _nextChildIndex is the next child to descend into; -1 means the children
     * are all taken, absent or not yet listed.
     */
    private class FileNode
    {
        FileNode(File file, FileNode parent, int index)
        {
            this._file = file;
            this._parent = parent;
            this._index = index;

            this._isDir = file.isDirectory();

            // Attribute failures are printed and ignored; _state then stays null, so the node
            // counts as not a symbolic link.
            try {
                // Get the POSIX attributes where the platform supports them.
                if (PosixAttributes.supported()) {
                    this._state = PosixAttributes.attributes(file);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        protected boolean isSymbolicLink()
        {
            if (this._state == null) {
                return false;
            }
            return this._state.isSymbolic();
        }

        /**
         * Clearing the parent's slot drops the last reference to a finished node, so visited
         * subtrees can be collected while the walk continues.
         */
        protected void disconnect()
        {
            if (this._parent != null) {
                this._parent._children[this._index] = null;
            }
            this._parent = null;
            this._children = null;
        }
        
        protected FileNode[] getDirChildren()
        {
            if (this._children == null) {
                // list() returns null for a plain file or on an I/O error; both are treated like
                // an empty directory.
                String[] childFileNames = this._file.list();

                if (childFileNames != null && childFileNames.length > 0) {
                    this._children = new FileNode[childFileNames.length];
                    for (int i = 0; i < this._children.length; i++) {
                        File childFile = new File(this._file, childFileNames[i]);
                        this._children[i] = new FileNode(childFile, this, i);
                    }
                    this._nextChildIndex = 0;
                } else {
                    this._nextChildIndex = -1;
                    // incrementNext compares by identity, so this must be the shared CHILDLESS
                    // array, not a new empty one.
                    this._children = CHILDLESS;
                }
            }
            return this._children;
        }

        FileNode _parent;
        FileNode[] _children = null;
        int _nextChildIndex = -1;
        File _file;
        boolean _isDir;
        int _index;
        POSIXFileAttributes _state = null;
    }

    public static final DirectoryIterator.FileNode[] CHILDLESS =
        new DirectoryIterator.FileNode[0];

    /**
     * Construct a directory iterator.
     *
     * @param rootDir     The root directory for iteration.
     * @param skipDirs    Indicates if directories should be skipped.
     * @param skipSymLinks Indicates if symbolic links should be skipped.
     */
    public DirectoryIterator(File rootDir, boolean skipDirs, boolean skipSymLinks)
    {
        this._skipDirs = skipDirs;
        this._skipSymLinks = skipSymLinks;
        // The root has no parent and index -1, so disconnect has no slot to clear.
        this._nextNode = new FileNode(rootDir, null, -1);
        this.seekNext();
    }

    /**
     * Stops the iteration, after this call, the iteration appears to 
     * be finished.
     */
    synchronized public void abort() 
    {
        this._nextNode = null;
    }
    
    /**
     * Returns true if there is more to be iterated.
     * 
     * @return True if there is more to iterate.
     */
    synchronized public boolean hasNext()
    {
        return this._nextNode != null;
    }

    /**
     * Get the next File in the iteration or null if no more.
     *
     * @return The next file in the iteration of null if there is no more.
     */
    synchronized public File next()
    {
        FileNode resultNode = this._nextNode;
        if (resultNode != null) {
            // Advances before returning, so hasNext already reflects the following result.
            this.incrementNext();
            this.seekNext();
            return resultNode._file;
        }
        else {
            return null;                
        }
    }
    
    /**
     * Unimplemented, will cause an assert to fail if called.
     */
    public void remove()
    {
        assert false;
    }

    // Used only internally to increment contained iterators that are directories.
    private void incrementNext()
    {
        // A file, an empty or skipped directory, or a directory with no children left is dropped
        // and its parent resumes; otherwise the walk descends into the next child.
        FileNode result = this._nextNode;
        if (!this._nextNode._isDir) {
            this._nextNode = this._nextNode._parent;
            result.disconnect();
            return;
        }

        FileNode[] children = null;
        if (this._skipSymLinks && this._nextNode.isSymbolicLink()) {
            children = DirectoryIterator.CHILDLESS;
        } else {
            children = this._nextNode.getDirChildren();                
        }

        if (children == DirectoryIterator.CHILDLESS) {
            this._nextNode = this._nextNode._parent;
            result.disconnect();
            return;
        } else {
            if (this._nextNode._nextChildIndex == -1) {
                this._nextNode = this._nextNode._parent;
                result.disconnect();
                return;
            }
            this._nextNode = this._nextNode._children[this._nextNode._nextChildIndex];
            result._nextChildIndex++;
            // For three children the cursor goes 0, 1, 2, then 3 equals length and becomes -1, so
            // the next arrival at this directory pops it.
            if (result._nextChildIndex == result._children.length) {
                result._nextChildIndex = -1;
            }
        }
    }

    // Used only internally to move to the next item in the iteration.
    private void seekNext()
    {
        // Stops only at a node with no children left: a file, or a directory after its contents,
        // so each directory is returned after everything beneath it. Skipped symbolic links are
        // neither returned nor entered.
        while (this._nextNode != null) {
            if (this._skipSymLinks && this._nextNode.isSymbolicLink()) {
                this.incrementNext();
                continue;
            }

            if (this._skipDirs && this._nextNode._isDir) {
                this.incrementNext();
                continue;
            }

            if (this._nextNode == null) {
                return;
            }

            // Lists children on first arrival so the cursor is set; a directory with children is
            // descended into rather than returned.
            this._nextNode.getDirChildren();
            if (this._nextNode._nextChildIndex == -1) {
                return;
            }

            this.incrementNext();
        }
    }
    
    DirectoryIterator.FileNode _nextNode;
    boolean _skipDirs;
    boolean _skipSymLinks;
}
