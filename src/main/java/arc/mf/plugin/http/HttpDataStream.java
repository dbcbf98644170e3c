package arc.mf.plugin.http;

import arc.streams.LongInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * One part of the data of a request: a stream with its MIME type and length.
 */
public class HttpDataStream extends InputStream {

    private LongInputStream _is;

    public HttpDataStream(LongInputStream is) {
        _is = is;
    }

    /**
     * The MIME type of the data, or null if not known.
     */
    public String type() {
        return _is.type();
    }

    /**
     * The length of the data in bytes, or -1 if not known.
     */
    public long length() {
        return _is.length();
    }

    public int read() throws IOException {
        return _is.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return _is.read(b, off, len);
    }

    public void close() throws IOException {
        _is.close();
    }
}
