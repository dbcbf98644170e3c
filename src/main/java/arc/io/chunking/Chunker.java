package arc.io.chunking;

import arc.exception.AbortedException;

import java.io.EOFException;
import java.nio.ByteBuffer;

/**
 * Cuts an input into chunks of a fixed size (the last one may be shorter) and hands each chunk,
 * numbered from 0, to an output between begin and end, in writes of at most the buffer size.
 */
public class Chunker {

    private Object _oid;
    private long _chunkSize;
    private volatile boolean _aborted;

    /**
     * @param oid the identity of the object being chunked.
     * @param chunkSize the size of each chunk in bytes.
     */
    public Chunker(Object oid, long chunkSize) {
        _oid = oid;
        _chunkSize = chunkSize;
    }

    /**
     * Copies the input to the output, chunk by chunk. Returns the number of bytes copied.
     * Throws AbortedException once abort() has been called.
     */
    public long copy(ChunkingInput in, ChunkingOutput out, int bufferSize) throws Throwable {
        long length = in.length();
        ByteBuffer bb = ByteBuffer.allocate((int)Math.min(bufferSize, _chunkSize));
        long total = 0;
        for (long id = 0; total < length; id++) {
            long size = Math.min(_chunkSize, length - total);
            checkAborted();
            out.begin(id);
            for (long pos = 0; pos < size;) {
                checkAborted();
                bb.clear();
                bb.limit((int)Math.min(bb.capacity(), size - pos));
                in.read(total + pos, bb);
                bb.flip();
                int n = bb.remaining();
                if (n == 0) {
                    throw new EOFException("Input of " + _oid + " ended at " + (total + pos) + " of " + length + " bytes");
                }
                out.write(id, pos, bb);
                pos += n;
            }
            out.end(id);
            total += size;
        }
        return total;
    }

    /**
     * Stops a copy in progress.
     */
    public void abort() {
        _aborted = true;
    }

    private void checkAborted() throws AbortedException {
        if (_aborted) {
            throw new AbortedException();
        }
    }
}
