/*
 * Tests the plugin MediaRenderHints view of hints set through the host's
 * arc.media.MediaRenderHints. Hints can be read by name, read as a double from a float or a
 * numeric string, or read from the whole map. Hints are shared across the process, so the finally
 * sets each one back to null, and the last assertion shows that this removes it.
 */
package arc.mf.plugin.media;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MediaRenderHintsTest {

    @Test
    void hintsTheHostHasSetByNameAndAsADouble() {
        arc.media.MediaRenderHints.setHint("test.scale.quality", 0.75f);
        arc.media.MediaRenderHints.setHint("test.jpeg.quality", "90");
        arc.media.MediaRenderHints.setHint("test.background", "white");
        try {
            // 0.75f is exact in binary, so it widens to exactly 0.75.
            assertEquals(0.75, MediaRenderHints.hintAsDouble("test.scale.quality"));
            assertEquals(90.0, MediaRenderHints.hintAsDouble("test.jpeg.quality"));
            assertEquals("white", MediaRenderHints.hint("test.background"));
            assertEquals("90", MediaRenderHints.hints().get("test.jpeg.quality"));
            // A missing hint gives null; a non-numeric one throws NumberFormatException instead.
            assertNull(MediaRenderHints.hintAsDouble("test.missing"));
            assertThrows(NumberFormatException.class, () -> MediaRenderHints.hintAsDouble("test.background"));
        } finally {
            arc.media.MediaRenderHints.setHint("test.scale.quality", null);
            arc.media.MediaRenderHints.setHint("test.jpeg.quality", null);
            arc.media.MediaRenderHints.setHint("test.background", null);
        }
        assertNull(MediaRenderHints.hint("test.background"));
    }
}
