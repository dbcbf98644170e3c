package arc.archive;

import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The entries of a zip archive, read in order.
 */
public class ArchiveInput {

    /**
     * An entry of the archive; its stream is valid until the next entry is asked for.
     */
    public static class Entry {
        private ZipEntry _ze;
        private LongInputStream _in;

        Entry(ZipEntry ze, LongInputStream in) {
            _ze = ze;
            _in = in;
        }

        /**
         * The entry's path within the archive, with '/' separators.
         */
        public String name() {
            return _ze.getName();
        }

        public boolean isDirectory() {
            return _ze.isDirectory();
        }

        /**
         * The entry's content. Closing it does not close the archive.
         */
        public LongInputStream stream() {
            return _in;
        }
    }

    private ZipInputStream _zin;

    public ArchiveInput(InputStream in) {
        _zin = new ZipInputStream(in);
    }

    /**
     * The next entry, or null at the end of the archive.
     */
    public Entry next() throws Throwable {
        ZipEntry ze = _zin.getNextEntry();
        if (ze == null) {
            return null;
        }
        // The entry's stream ends where the entry does; closing it closes only the entry.
        return new Entry(ze, new SizedInputStream(_zin, ze.getSize()) {
            @Override
            public void close() throws IOException {
                _zin.closeEntry();
            }
        });
    }

    /**
     * Closes the archive.
     */
    public void close() throws Throwable {
        _zin.close();
    }
}
