package arc.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Helpers for files and directories.
 */
public class FileUtil {

    /**
     * True if the file exists.
     */
    public static boolean exists(File f) {
        return f.exists();
    }

    /**
     * The file's length, or 0 when it does not exist.
     */
    public static long length(File f) {
        return f.length();
    }

    /**
     * The files in the directory, or an empty array when it cannot be listed.
     */
    public static File[] listFiles(File dir) {
        File[] fs = dir.listFiles();
        return (fs == null) ? new File[0] : fs;
    }

    /**
     * Deletes a file or empty directory. Returns false if it was not deleted.
     */
    public static boolean delete(File f) {
        return f.delete();
    }

    /**
     * Deletes a file or empty directory; when throwIfFails is set, a file that exists and is not
     * deleted is an error.
     */
    public static boolean delete(File f, boolean throwIfFails) throws IOException {
        boolean deleted = f.delete();
        if (!deleted && throwIfFails && f.exists()) {
            throw new IOException("Could not delete " + f.getAbsolutePath());
        }
        return deleted;
    }

    /**
     * Deletes a file, or a directory with all it holds. Returns false if anything remains.
     */
    public static boolean deleteAll(File f) throws Throwable {
        if (f.isDirectory() && !Files.isSymbolicLink(f.toPath())) {
            deleteAllContents(f);
        }
        return f.delete();
    }

    /**
     * Deletes everything in a directory, keeping the directory. Returns false if anything
     * remains.
     */
    public static boolean deleteAllContents(File dir) throws Throwable {
        boolean ok = true;
        for (File f : listFiles(dir)) {
            ok &= deleteAll(f);
        }
        return ok;
    }

    /**
     * Makes the directory; its parent must exist. An existing directory is fine.
     */
    public static void mkdir(File dir) throws IOException {
        if (!dir.mkdir() && !dir.isDirectory()) {
            throw new IOException("Could not create directory " + dir.getAbsolutePath());
        }
    }

    /**
     * Makes the directory and any missing parents. An existing directory is fine.
     */
    public static void makeDirectoryAndParents(File dir) throws IOException {
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Could not create directory " + dir.getAbsolutePath());
        }
    }

    /**
     * Lets everyone read and write the file, and execute it when execute is set.
     */
    public static void setReadWriteForAll(File f, boolean execute) {
        f.setReadable(true, false);
        f.setWritable(true, false);
        if (execute) {
            f.setExecutable(true, false);
        }
    }

    /**
     * Lets everyone read, write and enter dir and each of its parents below base, and base itself
     * when includeBase is set.
     */
    public static void setReadWriteForAllOnParents(File base, File dir, boolean includeBase) throws IOException {
        File b = base.getCanonicalFile();
        for (File d = dir.getCanonicalFile(); d != null && d.toPath().startsWith(b.toPath()); d = d.getParentFile()) {
            if (includeBase || !d.equals(b)) {
                setReadWriteForAll(d, true);
            }
        }
    }

    /**
     * Moves (renames) a file, replacing the target. Returns true when moved.
     */
    public static boolean move(File source, File target) throws IOException {
        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }

    /**
     * Copies a file, replacing the target.
     */
    public static void copy(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * A new empty file in the temporary directory.
     */
    public static File createTempFile(String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix);
    }

    /**
     * A new empty directory in the temporary directory.
     */
    public static File createTempDirectory(String prefix, String suffix) throws IOException {
        File f = File.createTempFile(prefix, suffix);
        f.delete();
        mkdir(f);
        return f;
    }

    /**
     * The name with each character that is not allowed in a file name (path separators,
     * control characters and \ / : * ? " &lt; &gt; |) replaced by '_'.
     */
    public static String legalFileName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append((c < 32 || "\\/:*?\"<>|".indexOf(c) != -1) ? '_' : c);
        }
        return sb.toString();
    }
}
