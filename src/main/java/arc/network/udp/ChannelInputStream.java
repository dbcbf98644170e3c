package arc.network.udp;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of the datagrams an input channel receives, in order, as one stream. A read waits for
 * a datagram up to the channel's timeout; the stream ends once the channel is closed and all it
 * received has been read.
 */
public class ChannelInputStream extends InputStream {

    private InputChannel _channel;
    private byte[] _datagram;
    private int _pos;
    private long _offset;

    public ChannelInputStream(InputChannel channel) {
        _channel = channel;
    }

    /**
     * The number of bytes read from this stream so far.
     */
    public long offset() {
        return _offset;
    }

    @Override
    public int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        _offset++;
        return _datagram[_pos++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(len, _datagram.length - _pos);
        System.arraycopy(_datagram, _pos, b, off, n);
        _pos += n;
        _offset += n;
        return n;
    }

    private boolean fill() throws IOException {
        while (_datagram == null || _pos >= _datagram.length) {
            _datagram = _channel.next();
            _pos = 0;
            if (_datagram == null) {
                return false;
            }
        }
        return true;
    }
}
