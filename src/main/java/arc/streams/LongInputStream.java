package arc.streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose length may exceed an int, with an optional MIME type, extension and
 * check sum.
 */
public abstract class LongInputStream extends InputStream {

    private String _type;
    private String _typeExt;
    private IoPerformanceHints _phs;

    /**
     * The total length of the stream, or -1 when not known.
     */
    public abstract long length();

    /**
     * The number of bytes left to read, or -1 when not known.
     */
    public abstract long remaining();

    /**
     * The MIME type of the content, or null.
     */
    public String type() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    /**
     * The file extension of the content's type, or null.
     */
    public String typeExt() {
        return _typeExt;
    }

    public void setTypeExt(String ext) {
        _typeExt = ext;
    }

    /**
     * The check sum of the content, or null when not known.
     */
    public Long checkSum() throws Throwable {
        return null;
    }

    /**
     * True if the content comes from this machine.
     */
    public boolean isSourcedLocally() {
        return false;
    }

    /**
     * Sets the hints given for reading the stream.
     */
    public void setPerformanceHints(IoPerformanceHints phs) {
        _phs = phs;
    }

    /**
     * Moves to the position and returns it; a stream that cannot seek throws.
     */
    public long seek(long pos) throws IOException {
        throw new IOException("The stream " + getClass().getName() + " cannot seek");
    }

    /**
     * Opens a second stream over the same content at the same position.
     */
    public LongInputStream duplicate() throws Throwable {
        throw new UnsupportedOperationException("The stream " + getClass().getName() + " cannot be duplicated");
    }
}
