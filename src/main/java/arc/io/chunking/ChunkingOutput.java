package arc.io.chunking;

import java.nio.ByteBuffer;

/**
 * Receives chunks (or striped objects), each between begin and end, keyed by its id.
 */
public interface ChunkingOutput {

    /**
     * Called before the first write of chunk or object id.
     */
    public void begin(long id) throws Throwable;

    /**
     * Writes the bytes of bb at offset within chunk or object id.
     */
    public void write(long id, long offset, ByteBuffer bb) throws Throwable;

    /**
     * Called after the last write of chunk or object id.
     */
    public void end(long id) throws Throwable;
}
