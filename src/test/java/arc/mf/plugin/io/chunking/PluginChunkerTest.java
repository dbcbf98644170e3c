/*
 * Tests PluginChunker.copy. Input is cut into numbered chunks of the chunk size, and each chunk is
 * written between begin and end with offsets relative to that chunk. An optional buffer size
 * splits each chunk into smaller writes. Calling abort during a copy makes it throw
 * AbortedException. Input serves a fixed 10-byte array, and Output records every call as text, so
 * a whole call sequence can be compared with one assertion.
 */
package arc.mf.plugin.io.chunking;

import static org.junit.jupiter.api.Assertions.*;

import arc.exception.AbortedException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PluginChunkerTest {

    static final byte[] DATA = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    static class Input implements PluginChunkingInput {
        public long length() {
            return DATA.length;
        }

        public void read(long offset, ByteBuffer bb) {
            // Fills exactly what the buffer has room for, starting at the offset; a request past
            // byte 10 would make put throw.
            bb.put(DATA, (int)offset, bb.remaining());
        }
    }

    /** Records each call as text; a write as "write id offset [bytes]". */
    static class Output implements PluginChunkingOutput {
        final List<String> calls = new ArrayList<String>();

        public void begin(long id) throws Throwable {
            calls.add("begin " + id);
        }

        public void write(long id, long offset, ByteBuffer bb) {
            StringBuilder sb = new StringBuilder("write " + id + " " + offset + " [");
            // Drains the buffer, appending each byte as a decimal number, so "[0123]" means bytes
            // 0, 1, 2 and 3.
            while (bb.hasRemaining()) {
                sb.append(bb.get());
            }
            calls.add(sb.append("]").toString());
        }

        public void end(long id) {
            calls.add("end " + id);
        }
    }

    @Test
    void copyCutsTheInputIntoChunksWrittenBetweenBeginAndEnd() throws Throwable {
        Output out = new Output();
        // 10 bytes in chunks of 4 give chunks 0, 1 and 2 of 4, 4 and 2 bytes; copy returns the
        // total of 10.
        assertEquals(10, new PluginChunker("o", 4).copy(new Input(), out));
        assertEquals(List.of("begin 0", "write 0 0 [0123]", "end 0", "begin 1", "write 1 0 [4567]", "end 1",
                "begin 2", "write 2 0 [89]", "end 2"), out.calls);

        // Writes of at most the buffer size.
        out = new Output();
        // With a buffer of 3, each 4-byte chunk takes writes at offsets 0 and 3, while the 2-byte
        // last chunk fits in one write.
        assertEquals(10, new PluginChunker("o", 4).copy(new Input(), out, 3));
        assertEquals(List.of("begin 0", "write 0 0 [012]", "write 0 3 [3]", "end 0", "begin 1", "write 1 0 [456]",
                "write 1 3 [7]", "end 1", "begin 2", "write 2 0 [89]", "end 2"), out.calls);
    }

    @Test
    void abortStopsACopy() {
        final PluginChunker c = new PluginChunker("o", 4);
        Output out = new Output() {
            public void begin(long id) throws Throwable {
                super.begin(id);
                if (id == 1) {
                    // Abort is called from inside begin for chunk 1, on the thread doing the copy.
                    c.abort();
                }
            }
        };
        assertThrows(AbortedException.class, () -> c.copy(new Input(), out));
        // Nothing follows "begin 1", so the abort is acted on after begin returns and before chunk
        // 1's data is written.
        assertEquals(List.of("begin 0", "write 0 0 [0123]", "end 0", "begin 1"), out.calls);
    }
}
