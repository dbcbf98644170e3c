// Stand-in for the server's message packets: one output of a service, as a typed stream.
package arc.message;

import arc.streams.LongInputStream;
import arc.streams.StreamCopy;

import java.io.OutputStream;

/**
 * A typed stream of data with its length.
 */
public class Packet {

    private String _type;
    private String _typeExt;
    private long _length;
    private LongInputStream _is;

    public Packet(String type, String typeExt, long length, LongInputStream is) {
        _type = type;
        _typeExt = typeExt;
        _length = length;
        _is = is;
    }

    public String type() {
        return _type;
    }

    public String typeExt() {
        return _typeExt;
    }

    public long length() {
        return _length;
    }

    public LongInputStream stream() {
        return _is;
    }

    /**
     * Copies the data to the stream.
     */
    public void copyTo(OutputStream os, StreamCopy.AbortCheck ac) throws Throwable {
        StreamCopy.copy(_is, os, _length, ac);
    }

    /**
     * Closes the stream; the data is no longer wanted.
     */
    public void discard() throws Throwable {
        _is.close();
    }
}
