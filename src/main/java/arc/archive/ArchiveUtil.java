package arc.archive;

import arc.utils.FileUtil;

import java.io.File;

/**
 * Helpers for writing archives.
 */
public class ArchiveUtil {

    /**
     * Adds the file, or the directory with everything beneath it, to the archive. Entries are
     * named by the path from f's own name down, under basePath when it is not null or empty:
     * basePath "b" and directory "d" holding "x" give "b/d/" and "b/d/x".
     */
    public static void addAll(ArchiveOutput ao, String basePath, File f) throws Throwable {
        String name = (basePath == null || basePath.isEmpty()) ? f.getName()
                : (basePath.endsWith("/") ? basePath : basePath + "/") + f.getName();
        if (f.isDirectory()) {
            ao.addDirectory(name);
            for (File cf : FileUtil.listFiles(f)) {
                addAll(ao, name, cf);
            }
        } else {
            ao.add(name, f);
        }
    }
}
