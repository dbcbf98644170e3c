/*
 * Passes each write and close straight to a FileOutputStream opened at construction, with no
 * buffering or byte counting of its own.
 */
package arc.streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A LongOutputStream that writes a file from its start.
 */
public class LongFileOutputStream extends LongOutputStream {

    private FileOutputStream _out;

    public LongFileOutputStream(File file) throws IOException {
        // Not opened in append mode, so an existing file is truncated to empty.
        _out = new FileOutputStream(file);
    }

    @Override
    public void write(int b) throws IOException {
        _out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        _out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        _out.close();
    }

}
