/*
 * Checks that PluginContentAnalyzer.StreamInput reports the wrapped stream's type, and reports the
 * bytes still unread as its length. It also checks that resetToBeginning rewinds, so the whole
 * content can be read again.
 */
package arc.mf.plugin.content;

import static org.junit.jupiter.api.Assertions.*;

import arc.streams.LongFileInputStream;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamInputTest {

    @Test
    void streamInputIsReadResetAndReadAgain(@TempDir Path dir) throws Throwable {
        File f = dir.resolve("a.txt").toFile();
        Files.writeString(f.toPath(), "some content");
        LongFileInputStream is = new LongFileInputStream(f);
        is.setType("text/plain");
        PluginContentAnalyzer.StreamInput in = new PluginContentAnalyzer.StreamInput(is);
        try {
            assertEquals("text/plain", in.type());
            // "some content" is 12 bytes; reading 4 leaves 8, and reading the rest leaves 0.
            assertEquals(12, in.length());
            assertEquals("some", new String(in.stream().readNBytes(4)));
            assertEquals(8, in.length());
            assertEquals(" content", new String(in.stream().readAllBytes()));
            assertEquals(0, in.length());
            in.resetToBeginning();
            assertEquals(12, in.length());
            assertEquals("some content", new String(in.stream().readAllBytes()));
        } finally {
            // The test closes the underlying stream itself.
            is.close();
        }
    }
}
