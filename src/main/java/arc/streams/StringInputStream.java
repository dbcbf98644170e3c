/*
 * Serves a string's UTF-8 bytes from memory; the length is fixed when the string is encoded, and
 * remaining follows the position of the byte stream underneath.
 */
package arc.streams;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The UTF-8 bytes of a string, as a LongInputStream.
 */
public class StringInputStream extends LongInputStream {

    private byte[] _data;
    private ByteArrayInputStream _in;

    public StringInputStream(String value) {
        // Length counts bytes, not characters: "é" gives 2.
        _data = value.getBytes(StandardCharsets.UTF_8);
        _in = new ByteArrayInputStream(_data);
    }

    @Override
    public long length() {
        return _data.length;
    }

    @Override
    public long remaining() {
        // The exact count of unread bytes, falling from length to 0.
        return _in.available();
    }

    @Override
    public int read() {
        return _in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return _in.read(b, off, len);
    }
}
