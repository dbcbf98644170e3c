package arc.io.chunking;

import java.nio.ByteBuffer;

/**
 * The source a Chunker cuts into chunks.
 */
public interface ChunkingInput {

    /**
     * The number of bytes in the input.
     */
    public long length() throws Throwable;

    /**
     * Fills bb with the input's bytes from offset on.
     */
    public void read(long offset, ByteBuffer bb) throws Throwable;
}
