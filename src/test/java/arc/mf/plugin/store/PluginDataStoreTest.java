/*
 * Tests staging files from a named store and from the default store. The two sit in different
 * directories under the local store root. Each accepts writes at any offset, reads back its whole
 * content after close, and is removed from disk by delete.
 */
package arc.mf.plugin.store;

import arc.streams.LongInputStream;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PluginDataStoreTest {

    private static String read(LongInputStream in) throws Throwable {
        // Closes the stream even when reading fails.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void stagingFilesWrittenAtOffsetsReadBackAndDeleted() throws Throwable {
        PluginStagingFile named = PluginDataStore.createStagingFile("archive");
        PluginStagingFile dflt = PluginDataStore.createStagingFileDefaultStore();
        assertNotEquals(new File(named.getAbsolutePath()).getParentFile(),
                new File(dflt.getAbsolutePath()).getParentFile());
        for (PluginStagingFile sf : List.of(named, dflt)) {
            File f = new File(sf.getAbsolutePath());
            // Path.startsWith compares whole path elements, not string prefixes.
            assertTrue(f.toPath().startsWith(PluginDataStore.localStoreRoot()));
            sf.open();
            // Written out of order, "world" at 6 and then "hello " at 0, so the file reads "hello
            // world" only if each write lands at its own offset.
            sf.write(ByteBuffer.wrap("world".getBytes(StandardCharsets.UTF_8)), 6);
            sf.write(ByteBuffer.wrap("hello ".getBytes(StandardCharsets.UTF_8)), 0);
            sf.close();
            assertEquals("hello world", read(sf.openInputStream()));
            sf.delete();
            assertFalse(f.exists());
        }
    }

}
