package arc.streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most a given number of bytes of another stream. A size of -1 reads to the end of the
 * other stream. Closing closes the other stream.
 */
public class SizedInputStream extends LongInputStream {

    private InputStream _in;
    private long _size;
    private long _read;

    public SizedInputStream(InputStream in, long size) {
        _in = in;
        _size = size;
        _read = 0;
    }

    @Override
    public long length() {
        return _size;
    }

    @Override
    public long remaining() {
        return (_size == -1) ? -1 : _size - _read;
    }

    @Override
    public int read() throws IOException {
        if (_size != -1 && _read >= _size) {
            return -1;
        }
        int r = _in.read();
        if (r != -1) {
            _read++;
        }
        return r;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (_size != -1) {
            if (_read >= _size) {
                return -1;
            }
            if (len > _size - _read) {
                len = (int) (_size - _read);
            }
        }
        int r = _in.read(b, off, len);
        if (r > 0) {
            _read += r;
        }
        return r;
    }

    @Override
    public void close() throws IOException {
        _in.close();
    }
}
