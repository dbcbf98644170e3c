package arc.archive;

import arc.streams.LongInputStream;
import arc.streams.NullOutputStream;
import arc.streams.ProgressMonitoredInputStream;
import arc.streams.StreamCopy;
import arc.utils.FileUtil;
import arc.utils.ProgressMonitor;

import java.io.File;

/**
 * This class extracts an archive.
 * 
 */
public class ArchiveExtractor {

    /**
     * Callbacks that may abort extraction by throwing.
     */
    public interface Terminator {
        /**
         * Called with the progress of the current entry's stream as it is read. Throwing stops
         * extraction and propagates out of extract.
         */
        void checkIfTerminatedProcessed(long progress) throws Throwable;

        /**
         * Called once after each file entry has been written or skipped and its permissions set.
         * It is never called for directory entries.
         */
        void checkIfTerminatedAfterEntry() throws Throwable;
    }

    /**
     * Extracts an archive.
     * 
     * @param archive
     *            The source
     * @param dir
     *            The directory to extract to. If specified, files are placed in
     *            this directory.
     * @param includeTopDirectory
     *            Put the top directory name in the archive in the output
     *            location?
     * @param overwrite
     *            Overwrite files?
     * @param readOnly
     *            Mark files as read-only?
     * @return The number of files extracted.
     */
    public static long extract(ArchiveInput archive, File dir, boolean includeTopDirectory, boolean overwrite,
            boolean readOnly) throws Throwable {

        return extract(archive, dir, includeTopDirectory, overwrite, readOnly, null);
    }

    /**
     * Extracts an archive.
     * 
     * @param archive
     *            The source
     * @param dir
     *            The directory to extract to. If specified, files are placed in
     *            this directory.
     * @param includeTopDirectory
     *            Put the top directory name in the archive in the output
     *            location?
     * @param overwrite
     *            Overwrite files?
     * @param readOnly
     *            Mark files as read-only?
     * @param terminator
     *            An optional terminator that will prematurely terminate
     *            extraction. Set to null to ignore.
     * @return The number of files extracted.
     */
    public static long extract(ArchiveInput archive, File dir, boolean includeTopDirectory, boolean overwrite,
            boolean readOnly, Terminator terminator) throws Throwable {

        return extract(archive, dir, includeTopDirectory, overwrite, readOnly, terminator, false);
    }

    /**
     * Extracts an archive.
     * 
     * @param archive
     *            The source
     * @param dir
     *            The directory to extract to. If specified, files are placed in
     *            this directory.
     * @param includeTopDirectory
     *            Put the top directory name in the archive in the output
     *            location?
     * @param overwrite
     *            Overwrite files?
     * @param readOnly
     *            Mark files as read-only?
     * @param terminator
     *            An optional terminator that will prematurely terminate
     *            extraction. Set to null to ignore.
     * @param writableByAll
     *            If the files and directories extracted are not read only, then
     *            allow everyone to write?
     * @return The number of files extracted.
     */
    public static long extract(ArchiveInput archive, File dir, boolean includeTopDirectory, boolean overwrite,
            boolean readOnly, Terminator terminator, boolean writableByAll) throws Throwable {

        // This overload never creates empty directories; directory entries are read past and
        // ignored.
        return extract(archive, dir, includeTopDirectory, false, overwrite, readOnly, terminator, writableByAll);
    }

    /**
     * Extracts an archive.
     * 
     * @param archive
     *            The source
     * @param dir
     *            The directory to extract to. If specified, files are placed in
     *            this directory.
     * @param includeTopDirectory
     *            Put the top directory name in the archive in the output
     *            location?
     * @param makeEmptyDirectories
     *            Create empty directories?
     * @param overwrite
     *            Overwrite files?
     * @param readOnly
     *            Mark files as read-only?
     * @param terminator
     *            An optional terminator that will prematurely terminate
     *            extraction. Set to null to ignore.
     * @param writableByAll
     *            If the files and directories extracted are not read only, then
     *            allow everyone to write?
     * @return The number of files extracted.
     */
    public static long extract(ArchiveInput archive, File dir, boolean includeTopDirectory,
            boolean makeEmptyDirectories, boolean overwrite, boolean readOnly, final Terminator terminator,
            boolean writableByAll) throws Throwable {

        if (archive == null) {
            throw new Exception("No archive has been supplied to archive extraction");
        }

        long count = 0;
        // Entries are processed in archive order until next() returns null.
        for (ArchiveInput.Entry entry = archive.next(); entry != null; entry = archive.next()) {

            // Directory entries are never counted in the returned total.
            if (entry.isDirectory()) {
                if (makeEmptyDirectories) {
                    String name = entry.name();
                    if (!includeTopDirectory) {
                        // Strips the first path segment, e.g. "top/a/b.txt" becomes "a/b.txt". A
                        // name with no '/' is kept whole, and "top/" becomes "", which resolves to
                        // dir itself.
                        int index = name.indexOf('/');
                        if (index != -1) {
                            name = name.substring(index + 1);
                        }
                    }
                    // Names that resolve outside dir throw here, before anything is created.
                    File dst = destination(dir, name);
                    FileUtil.mkdir(dst);
                }
            } else {

                String name = entry.name();
                if (!includeTopDirectory) {
                    int index = name.indexOf('/');
                    if (index != -1) {
                        name = name.substring(index + 1);
                    }
                }
                File dst = destination(dir, name);

                File parent = dst.getParentFile();
                if (parent != null) {
                    // Parent directories must exist before the copy can open the destination file.
                    FileUtil.makeDirectoryAndParents(parent);

                    if (writableByAll) {
                        FileUtil.setReadWriteForAllOnParents(dir, parent, false);
                    }
                }

                // By default we extract the file; an existing file is kept
                // unless overwriting.
                boolean consume = true;

                // With overwrite, the old file is deleted before the new copy. Without it, the
                // existing file is kept and the entry is not counted.
                if (FileUtil.exists(dst)) {
                    if (overwrite) {
                        FileUtil.delete(dst);
                    } else {
                        consume = false;
                    }
                }

                LongInputStream input = entry.stream();

                // The stream is only wrapped when a terminator is given, so extraction without one
                // has no per-read callback.
                if (terminator != null) {
                    // Wrap the input stream, we want to monitor it.
                    input = new ProgressMonitoredInputStream(new ProgressMonitor() {
                        public void beginMultiPart(int nSteps, long itemTotal) {
                        }

                        public void begin(int nSteps, long itemTotal) {
                        }

                        public void update(long itemProgress) throws Throwable {
                            terminator.checkIfTerminatedProcessed(itemProgress);
                        }

                        // Never requests an abort itself; stopping happens only through an
                        // exception thrown by the terminator.
                        public boolean abort() {
                            return false;
                        }

                        public void end(int nSteps) {
                        }

                        public void endMultiPart(int nSteps) {
                        }
                    }, input, true);
                }

                // Only files actually written add to the count.
                if (consume) {
                    StreamCopy.copy(input, dst);
                    count++;
                } else {

                    // Must still read the data from the entry.
                    StreamCopy.copy(input, new NullOutputStream());
                }

                // In either case we may need to mark the file as read only.
                if (readOnly) {

                    // Read-only takes precedence over writableByAll. It is applied to a kept
                    // existing file as well as to a new one.
                    dst.setReadOnly();

                } else if (writableByAll) {

                    // Don't give execute access to read/write file.
                    FileUtil.setReadWriteForAll(dst, false);
                }

                // Checked after permissions are set, so a file completed before termination
                // already has its final mode.
                if (terminator != null) {
                    terminator.checkIfTerminatedAfterEntry();
                }
            }
        }
        // Files skipped because they existed, and all directory entries, are excluded from this
        // total.
        return count;
    }

    /**
     * Resolves an entry name against the extraction directory, rejecting names
     * that resolve to a location outside that directory.
     */
    private static File destination(File dir, String name) throws Throwable {
        File dst = new File(dir, name);
        // A null dir means the process working directory is used as the base. Canonical paths
        // resolve "..", "." and symbolic links before comparing.
        File base = (dir == null ? new File(".") : dir).getCanonicalFile();
        File target = dst.getCanonicalFile();
        // Path.startsWith compares whole name elements. With base /out, "../x" gives /x and is
        // rejected, and /out2/x is rejected too, while /out/a/x passes.
        if (!target.toPath().startsWith(base.toPath())) {
            throw new Exception("Archive entry '" + name + "' resolves outside the extraction directory");
        }
        // The uncanonicalised path is returned; the canonical one is only used for the containment
        // check.
        return dst;
    }
}
