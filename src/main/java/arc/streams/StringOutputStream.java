package arc.streams;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Collects the bytes written, read back as a string in the set encoding (UTF-8 by default).
 */
public class StringOutputStream extends ByteArrayOutputStream {

    private String _encoding = "UTF-8";

    public StringOutputStream() {
        super();
    }

    /**
     * @param size The initial capacity.
     */
    public StringOutputStream(int size) {
        super(Math.max(size, 0));
    }

    public void setEncoding(String encoding) {
        _encoding = encoding;
    }

    /**
     * The bytes written, decoded as a string.
     */
    public String value() throws UnsupportedEncodingException {
        return toString(_encoding);
    }
}
