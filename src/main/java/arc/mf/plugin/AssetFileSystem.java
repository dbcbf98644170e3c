/*
 * Exposes asset storage as virtual file system nodes. node looks up a path in the
 * VirtualFileSystem chosen by the "asset:" prefixed path and wraps the result, containers as
 * DirectoryNode and everything else as FileNode; file and directory call node and then check the
 * node type. DirectoryNode.contents applies the same wrapping to each child, so a tree can be
 * walked from any directory. The wrappers delegate name, path and data to the underlying Node and
 * report themselves as readable.
 */
package arc.mf.plugin;

import arc.file.posix.POSIXFileAttributes;
import arc.file.vfs.VirtualDirectory;
import arc.file.vfs.VirtualFile;
import arc.file.vfs.VirtualNode;
import arc.file.vfs.VirtualNodeSecurity;
import arc.file.vfs.VirtualNodeVisitor;
import arc.mf.vfs.Node;
import arc.mf.vfs.VirtualFileSystem;
import arc.streams.LongInputStream;

import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AssetFileSystem {

    /**
     * Extends Throwable rather than Exception, so it is checked yet not caught by a catch of
     * Exception; the message reads e.g. "Found REGULAR_FILE, when expected directory for path:
     * /a/b".
     */
    public static class ExIsNotDirectory extends Throwable {

        public ExIsNotDirectory(String path, VirtualNode.Type type) {
            super("Found " + type.name() + ", when expected directory for path: " + path);
        }
    }

    public static class ExIsNotFile extends Throwable {

        public ExIsNotFile(String path, VirtualNode.Type type) {
            super("Found " + type.name() + ", when expected file for path: " + path);
        }
    }

    /**
     * Wraps a non-container Node as a regular file; the Node reference is held, so size and
     * content are read from it at call time.
     */
    private static class FileNode extends VirtualFile {

        private Node _vn;

        public FileNode(Node vn) {
            super(VirtualNode.Type.REGULAR_FILE);
            _vn = vn;
        }

        @Override
        public LongInputStream openInputStream() throws Throwable {
            return _vn.data(null, null);
        }

        @Override
        public long size() throws Throwable {
            return _vn.contentLength();
        }

        @Override
        public String name() throws Throwable {
            return _vn.name();
        }

        @Override
        public boolean isReadable() throws Throwable {
            return true;
        }

        @Override
        public String path() throws Throwable {
            return _vn.path();
        }

        /**
         * Returns the Node path unchanged, so uri and path give the same string.
         */
        @Override
        public String uri() throws Throwable {
            return _vn.path();
        }

        /**
         * Returns CONTINUE without calling the visitor.
         */
        @Override
        public VirtualNodeVisitor.Result visit(VirtualNodeVisitor visitor) throws Throwable {
            return VirtualNodeVisitor.Result.CONTINUE;
        }

        @Override
        public String relativize(VirtualNode other) throws Throwable {
            return null;
        }

        @Override
        public BasicFileAttributes basicAttributes() throws Throwable {
            return null;
        }

        @Override
        public boolean exists() throws Throwable {
            return false;
        }

        @Override
        public POSIXFileAttributes posixAttributes() throws Throwable {
            return null;
        }

        @Override
        public FileTime lastModifiedTime() throws Throwable {
            return null;
        }

        @Override
        public VirtualNode parent() throws Throwable {
            return null;
        }

        @Override
        public VirtualNodeSecurity security(boolean includeInherited) throws Throwable {
            return null;
        }
    }

    private static class DirectoryNode extends VirtualDirectory {

        private Node _vn;

        public DirectoryNode(Node vn) {
            _vn = vn;
        }

        /**
         * Builds a new list on each call, in the iteration order of the Node's children; null from
         * the Node is passed through as null rather than an empty list.
         */
        @Override
        public List<VirtualNode> contents() throws Throwable {
            Collection<Node> cs = _vn.contents();
            if (cs == null) {
                return null;
            }
            Vector<VirtualNode> contents = new Vector<VirtualNode>(cs.size());
            Iterator<Node> it = cs.iterator();
            while (it.hasNext()) {
                Node cn = it.next();
                // The same container test as node, so children are wrapped the same way as a
                // top-level lookup.
                if (cn.isContainer()) {
                    contents.add(new DirectoryNode(cn));
                } else {
                    contents.add(new FileNode(cn));
                }
            }
            return contents;
        }

        @Override
        public String name() throws Throwable {
            return _vn.name();
        }

        @Override
        public boolean isReadable() throws Throwable {
            return true;
        }

        @Override
        public String path() throws Throwable {
            return _vn.path();
        }

        @Override
        public String uri() throws Throwable {
            return _vn.path();
        }

        @Override
        public VirtualNodeVisitor.Result visit(VirtualNodeVisitor visitor) throws Throwable {
            return VirtualNodeVisitor.Result.CONTINUE;
        }

        @Override
        public String relativize(VirtualNode other) throws Throwable {
            return null;
        }

        @Override
        public BasicFileAttributes basicAttributes() throws Throwable {
            return null;
        }

        @Override
        public boolean exists() throws Throwable {
            return false;
        }

        @Override
        public POSIXFileAttributes posixAttributes() throws Throwable {
            return null;
        }

        @Override
        public FileTime lastModifiedTime() throws Throwable {
            return null;
        }

        @Override
        public VirtualNode parent() throws Throwable {
            return null;
        }

        @Override
        public VirtualNodeSecurity security(boolean includeInherited) throws Throwable {
            return null;
        }

    }

    public static VirtualNode node(String path) throws Throwable {
        // The prefixed form only chooses the file system; the lookup inside it uses the plain
        // path. A null Node means no such path and is returned as null.
        String apath = "asset:" + path;
        VirtualFileSystem vfs = VirtualFileSystem.fileSystem(apath);
        Node vn = vfs.node(path);
        if (vn == null) {
            return null;
        }
        if (vn.isContainer()) {
            return new DirectoryNode(vn);
        } else {
            return new FileNode(vn);
        }
    }

    /**
     * Returns null when nothing exists at the path; throws ExIsNotFile for a directory, symlink or
     * other node, and otherwise casts the node to VirtualFile.
     */
    public static VirtualFile file(String path) throws Throwable {
        VirtualNode vn = node(path);
        if (vn == null) {
            return null;
        }
        switch (vn.type()) {
            case DIRECTORY:
            case SYMLINK:
            case OTHER:
                throw new ExIsNotFile(path, vn.type());
        }
        return (VirtualFile) vn;
    }

    /**
     * Mirrors file: null when absent, ExIsNotDirectory for a regular file, symlink or other node,
     * otherwise the node cast to VirtualDirectory.
     */
    public static VirtualDirectory directory(String path) throws Throwable {
        VirtualNode vn = node(path);
        if (vn == null) {
            return null;
        }
        switch (vn.type()) {
            case REGULAR_FILE:
            case SYMLINK:
            case OTHER:
                throw new ExIsNotDirectory(path, vn.type());
        }
        return (VirtualDirectory) vn;
    }
}
