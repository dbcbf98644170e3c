package arc.streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A seekable stream over another stream, whose content is first copied into a file in the given
 * folder; the file is deleted on close. The copy is made by cacheFullyNow(), or by the first read
 * or seek.
 */
public class FileCacheSeekableStream extends LongSeekableStream {

    private File _dir;
    private InputStream _source;
    private LongFileInputStream _cache;

    public FileCacheSeekableStream(File dir, InputStream source) {
        _dir = dir;
        _source = source;
    }

    /**
     * Copies the rest of the source into the cache file, unless done already. The source is not
     * closed.
     */
    public synchronized void cacheFullyNow() throws Throwable {
        if (_cache != null) {
            return;
        }
        File f = File.createTempFile("cache", ".tmp", _dir);
        try {
            StreamCopy.copy(_source, f);
        } catch (Throwable t) {
            f.delete();
            throw t;
        }
        _cache = new LongFileInputStream(f, true);
    }

    private LongFileInputStream cache() throws IOException {
        try {
            cacheFullyNow();
        } catch (IOException e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
        return _cache;
    }

    public long seek(long pos) throws IOException {
        return cache().seek(pos);
    }

    public long position() {
        return _cache == null ? 0 : _cache.position();
    }

    public long length() {
        return _cache == null ? -1 : _cache.length();
    }

    public long remaining() {
        return _cache == null ? -1 : _cache.remaining();
    }

    public int read() throws IOException {
        return cache().read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return cache().read(b, off, len);
    }

    /**
     * Closes and deletes the cache file, or closes the source when nothing was cached.
     */
    public synchronized void close() throws IOException {
        if (_cache != null) {
            _cache.close();
        } else {
            _source.close();
        }
    }
}
