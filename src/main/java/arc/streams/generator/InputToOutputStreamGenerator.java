/*
 * Adapts a LongInputStream to the OutputStreamGenerator contract. generate copies the whole stream
 * into the given output through StreamCopy, honouring the abort check. Type, extension, length and
 * checksum are all read from the wrapped stream.
 */
package arc.streams.generator;

import arc.streams.LongInputStream;
import arc.streams.StreamCopy;

import java.io.OutputStream;

public class InputToOutputStreamGenerator implements OutputStreamGenerator {
    private LongInputStream _is;

    public InputToOutputStreamGenerator(LongInputStream is) {
        _is = is;
    }

    @Override
    public void generate(OutputStream os, StreamCopy.AbortCheck ac) throws Throwable {
        StreamCopy.copy(_is, os, ac);
    }

    @Override
    public String type() {
        return _is.type();
    }

    @Override
    public long length() {
        return _is.length();
    }

    /**
     * The stream is dropped after closing, so a second close does nothing.
     */
    @Override
    public void close() throws Throwable {
        if (_is != null) {
            _is.close();
            _is = null;
        }
    }

    @Override
    public String typeExt() {
        return _is.typeExt();
    }

    @Override
    public Long checkSum() {
        // Any failure while fetching the checksum is reported as null, meaning no checksum.
        try {
            return _is.checkSum();
        } catch (Throwable t) {
            return null;
        }
    }
}
