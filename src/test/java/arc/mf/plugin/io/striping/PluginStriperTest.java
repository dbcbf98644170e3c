/*
 * Tests PluginStriper. A stream is cut into chunks that are dealt in turn across a set of objects.
 * Once every object in the set has reached the maximum object size, a new set with new ids starts.
 * Objects records each object's calls under its id, and the test compares the whole map.
 */
package arc.mf.plugin.io.striping;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.plugin.io.chunking.PluginChunkingOutput;
import arc.streams.SizedInputStream;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class PluginStriperTest {

    /** Each object's calls in order: "begin", "offset:bytes", "end". */
    static class Objects implements PluginChunkingOutput {
        final Map<Long, List<String>> calls = new TreeMap<Long, List<String>>();

        synchronized List<String> of(long id) {
            // Creates an object's list on its first call; the method is synchronized around the
            // shared TreeMap, which keeps ids in order.
            return calls.computeIfAbsent(id, k -> new ArrayList<String>());
        }

        public void begin(long id) {
            of(id).add("begin");
        }

        public void write(long id, long offset, ByteBuffer bb) {
            StringBuilder sb = new StringBuilder(offset + ":");
            while (bb.hasRemaining()) {
                // Each byte is appended as a char, so the ASCII letters read back as text.
                sb.append((char)bb.get());
            }
            of(id).add(sb.toString());
        }

        public void end(long id) {
            of(id).add("end");
        }
    }

    @Test
    void chunksAreDealtAcrossEachSetOfObjects() throws Throwable {
        byte[] data = "abcdefghijklmnopqrstuvwxyz".getBytes();
        Objects out = new Objects();
        // Chunks of 4, sets of 2 objects of at most 8 bytes.
        PluginStriper s = new PluginStriper("o", 4, 8, 2);
        // abcd→0, efgh→1, ijkl→0 at 4, mnop→1 at 4; objects 0 and 1 now hold 8 bytes each, so
        // qrst→2, uvwx→3, and yz→2 at 4.
        assertEquals(26, s.copy(new SizedInputStream(new ByteArrayInputStream(data), data.length), out));
        assertEquals(Map.of(
                0L, List.of("begin", "0:abcd", "4:ijkl", "end"),
                1L, List.of("begin", "0:efgh", "4:mnop", "end"),
                2L, List.of("begin", "0:qrst", "4:yz", "end"),
                3L, List.of("begin", "0:uvwx", "end")), out.calls);
    }

    @Test
    void maximumObjectSizeMustBeAMultipleOfTheChunkSize() {
        // 10 is not a multiple of the chunk size 4, so the constructor throws.
        assertThrows(Exception.class, () -> new PluginStriper("o", 4, 10, 2));
    }
}
