package arc.archive;

import arc.streams.StreamCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes entries to a zip archive.
 */
public class ArchiveOutput {

    private ZipOutputStream _zout;

    /**
     * @param level The compression level, 0 (none) to 9 (most); -1 for the default.
     */
    public ArchiveOutput(OutputStream out, int level) {
        _zout = new ZipOutputStream(out);
        _zout.setLevel(level);
    }

    /**
     * Adds a directory entry.
     */
    public void addDirectory(String name) throws Throwable {
        _zout.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
        _zout.closeEntry();
    }

    /**
     * Adds an entry holding the rest of the stream.
     */
    public void add(String name, InputStream in) throws Throwable {
        _zout.putNextEntry(new ZipEntry(name));
        StreamCopy.copy(in, _zout);
        _zout.closeEntry();
    }

    /**
     * Adds an entry holding the file's content.
     */
    public void add(String name, File f) throws Throwable {
        InputStream in = new FileInputStream(f);
        try {
            add(name, in);
        } finally {
            in.close();
        }
    }

    /**
     * Finishes and closes the archive.
     */
    public void close() throws Throwable {
        _zout.close();
    }
}
