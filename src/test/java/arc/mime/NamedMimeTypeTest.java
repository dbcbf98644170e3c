/*
 * Checks that a type is a subtype of its own prefix and of itself but not of a sibling, that
 * supertype strips one level, that equality goes by name, and how compressability is judged.
 */
package arc.mime;

import static org.junit.jupiter.api.Assertions.*;

import arc.dtype.Fuzzy;

import org.junit.jupiter.api.Test;

class NamedMimeTypeTest {

    @Test
    void isASuperTypeAndCompressable() {
        NamedMimeType t = new NamedMimeType("text/plain");
        assertTrue(t.isA(new NamedMimeType("text")));
        assertTrue(t.isA(t));
        assertFalse(t.isA(new NamedMimeType("text/html")));
        assertEquals("text", t.superType().name());
        assertNull(new NamedMimeType("text").superType());
        assertEquals(t, new NamedMimeType("text/plain"));

        // Plain text answers YES, JPEG and MP4 answer NO, and generic binary answers MAYBE.
        assertEquals(Fuzzy.YES, t.compressable());
        assertEquals(Fuzzy.NO, new NamedMimeType("image/jpeg").compressable());
        assertEquals(Fuzzy.NO, new NamedMimeType("video/mp4").compressable());
        assertEquals(Fuzzy.MAYBE, new NamedMimeType("application/octet-stream").compressable());
    }
}
