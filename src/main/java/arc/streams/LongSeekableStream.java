package arc.streams;

import java.io.IOException;

/**
 * A LongInputStream that can be positioned.
 */
public abstract class LongSeekableStream extends LongInputStream {

    /**
     * Moves to the position and returns it.
     */
    public abstract long seek(long pos) throws IOException;

    /**
     * The current position, or -1 when not known.
     */
    public abstract long position();
}
