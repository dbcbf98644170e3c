/*
 * Tests a transcoder built on MultiSourceTranscoderImpl. The test reads the source and target MIME
 * types from a parameter context and runs Upper over file and URL sources. It also checks when a
 * file source deletes its file: when its stream is closed, or on discard only if its delete flag
 * is true. The older File-based transcode is expected to throw.
 */
package arc.mf.plugin.transcode;

import static org.junit.jupiter.api.Assertions.*;

import arc.mime.MimeType;
import arc.mime.NamedMimeType;
import arc.parameter.ParameterContext;
import arc.parameter.ParameterSet;
import arc.streams.LongInputStream;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MultiSourceTranscoderTest {

    /** Upper-cases text into a file it deletes on discard. */
    static class Upper extends MultiSourceTranscoderImpl {
        /**
         * Directory for Upper's output files; the test passes the JUnit temporary directory, so
         * any files left over go with it.
         */
        File _dir;

        Upper(File dir) {
            _dir = dir;
        }

        /**
         * Upper declares both FILE and URL sources, and the test feeds it one of each.
         */
        public SourceType[] inputTypes() {
            return new SourceType[] { SourceType.FILE, SourceType.URL };
        }

        public String description() {
            return "Upper-cases text";
        }

        public String transcoderName() {
            return "upper";
        }

        public String transcoderAuthor() {
            return "test";
        }

        /**
         * Reads the whole source through its stream, writes the upper-cased text to a new
         * temporary file, and returns that file as a source of the requested output type. The true
         * flag marks the file for deletion, which the test checks once the result's stream is
         * closed.
         */
        public Source transcode(ParameterContext ctx, Source in, MimeType outputType, ParameterSet params) throws Throwable {
            LongInputStream is = in.convertToStream();
            File f = File.createTempFile("upper", ".txt", _dir);
            // The finally block closes the input stream even when writing the file fails.
            try {
                Files.writeString(f.toPath(), new String(is.readAllBytes()).toUpperCase());
            } finally {
                is.close();
            }
            return new FileSource(f, outputType, null, true);
        }
    }

    /**
     * Reads a stream to the end and closes it; for a delete-on-close file source, closing is what
     * removes the file.
     */
    static String text(LongInputStream is) throws Throwable {
        try {
            return new String(is.readAllBytes());
        } finally {
            is.close();
        }
    }

    @Test
    void fileAndUrlSourcesBecomeTypedStreams(@TempDir Path dir) throws Throwable {
        File f = dir.resolve("in.txt").toFile();
        Files.writeString(f.toPath(), "hello");
        Upper t = new Upper(dir.toFile());
        // fromMimeType and toMimeType read these two keys; a null context or a missing key gives
        // null, as the asserts below expect.
        ParameterContext ctx = new ParameterContext(Map.of(TranscoderImpl.TRANSCODE_FROM_MIME_TYPE, "text/plain",
                TranscoderImpl.TRANSCODE_TO_MIME_TYPE, "text/x-upper"));
        MimeType from = t.fromMimeType(ctx);
        MimeType to = t.toMimeType(ctx);
        assertEquals("text/plain", from.name());
        assertEquals("text/x-upper", to.name());
        assertNull(t.fromMimeType(null));
        assertNull(t.toMimeType(new ParameterContext(Map.of())));

        // The output file is captured before its stream is opened, so that the deletion on close
        // can be checked.
        MultiSourceTranscoderImpl.Source out = t.transcode(ctx, new MultiSourceTranscoderImpl.FileSource(f, from), to, null);
        File outFile = ((MultiSourceTranscoderImpl.FileSource)out).file();
        LongInputStream is = out.convertToStream();
        assertEquals("text/x-upper", is.type());
        // "HELLO" is 5 bytes, so the stream's length is the file's size.
        assertEquals(5, is.length());
        assertEquals("HELLO", text(is));
        // The stream, once closed, deleted the file; the source no longer deletes on discard.
        assertFalse(outFile.exists());

        // Discarded unconverted, a source deletes its file only when asked.
        new MultiSourceTranscoderImpl.FileSource(f, from, from, false).discard();
        assertTrue(f.exists());
        // With the flag set, discard removes f, so the URL case below writes its own file g.
        new MultiSourceTranscoderImpl.FileSource(f, from, from, true).discard();
        assertFalse(f.exists());

        // A URL source over a file: URL, untyped.
        File g = dir.resolve("url.txt").toFile();
        Files.writeString(g.toPath(), "by url");
        out = t.transcode(ctx, new MultiSourceTranscoderImpl.UrlSource(g.toURI().toURL()), to, null);
        assertEquals("BY URL", text(out.convertToStream()));
        // A UrlSource built without a MIME type gives an untyped stream whose length is the 6
        // bytes of "by url".
        LongInputStream us = new MultiSourceTranscoderImpl.UrlSource(g.toURI().toURL()).convertToStream();
        assertEquals(6, us.length());
        assertNull(us.type());
        assertEquals("by url", text(us));
    }

    @Test
    void theOldFileTranscodeIsRefused(@TempDir Path dir) {
        MimeType mt = new NamedMimeType("text/plain");
        File in = dir.resolve("in").toFile();
        // Only the Source form of transcode is expected to work; the six-argument File form must
        // throw AssertionError.
        assertThrows(AssertionError.class, () -> new Upper(dir.toFile()).transcode(in, mt, mt, mt, dir.resolve("out").toFile(), null));
    }
}
