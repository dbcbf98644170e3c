/*
 * Tests ImageRegistry declarations. Readers and writers declared for a MIME type come before the
 * JDK's own and are gone once removed. Declaring existing PNG providers for a new type makes that
 * type readable and writable. Also reads the size and native metadata of a PNG stream.
 * Declarations are registry-wide, so each test removes what it declared; the custom type is
 * removed in a finally.
 */
package arc.mf.plugin.image;

import static org.junit.jupiter.api.Assertions.*;

import arc.mime.NamedMimeType;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.jupiter.api.Test;

class ImageRegistryTest {

    @Test
    void declaredReadersAndWritersComeBeforeTheJdksAndGoAgain() throws Throwable {
        // Before anything is declared, the registry returns the JDK's PNG reader and writer.
        ImageReader png = ImageRegistry.readerForMIMEType("image/png");
        ImageWriter pngw = ImageRegistry.writerForMIMEType("image/png");
        assertEquals("png", png.getFormatName());
        assertTrue(List.of(pngw.getOriginatingProvider().getFormatNames()).contains("png"));
        // The GIF reader is taken only for its provider, which is then declared for PNG.
        ImageReader gif = ImageRegistry.readersForMIMEType("image/gif").next();

        // The GIF reader declared for PNG is found first, then the JDK's PNG reader.
        ImageRegistry.declareImageReader("image/png", gif.getOriginatingProvider());
        Iterator<ImageReader> it = ImageRegistry.readersForMIMEType("image/png");
        assertEquals("gif", it.next().getFormatName());
        assertEquals("png", it.next().getFormatName());
        // Removing the declaration leaves the JDK's PNG reader first again.
        ImageRegistry.removeImageReader("image/png");
        assertEquals("png", ImageRegistry.readerForMIMEType("image/png").getFormatName());

        // A type of its own becomes readable (and writable) by declaring the PNG reader for it.
        byte[] data = ImageTransformTest.png();
        assertFalse(ImageTransform.canReadImageType("image/x-plain"));
        ImageRegistry.declareImageReader("image/x-plain", png.getOriginatingProvider());
        // The lambda supplies the write parameters; here it returns a default ImageWriteParam
        // whatever its argument.
        ImageRegistry.declareImageWriter("image/x-plain", pngw.getOriginatingProvider(), q -> new ImageWriteParam(null));
        try {
            // canReadImageType accepts a NamedMimeType as well as a plain string.
            assertTrue(ImageTransform.canReadImageType(new NamedMimeType("image/x-plain")));
            // The PNG bytes decode under "image/x-plain" because the PNG reader now serves that
            // type; the width of 40 comes from png().
            assertEquals(40, ImageTransform.read("image/x-plain", new ByteArrayInputStream(data), data.length).getWidth());
            assertTrue(ImageRegistry.writersForMIMEType("image/x-plain").hasNext());
        } finally {
            ImageRegistry.removeImageReader("image/x-plain");
            ImageRegistry.removeImageWriter("image/x-plain");
        }
        // After removal the type has no reader or writer at all, since the JDK has none for it.
        assertFalse(ImageTransform.canReadImageType("image/x-plain"));
        assertNull(ImageRegistry.writerForMIMEType("image/x-plain"));
    }

    @Test
    void sizeAndNativeMetadataOfAStream() throws Throwable {
        byte[] data = ImageTransformTest.png();
        // imageSize returns a Dimension of width 40 and height 20 for the test PNG.
        assertEquals(new java.awt.Dimension(40, 20), ImageRegistry.imageSize(new ByteArrayInputStream(data), data.length, new NamedMimeType("image/png")));
        ImageRegistry.NativeMetadata nm = ImageRegistry.nativeMetadataForStream(new ByteArrayInputStream(data), data.length, "image/png");
        assertEquals(40, nm.width());
        assertEquals(20, nm.height());
        // The native metadata is the PNG format's own tree, whose IHDR element holds width and
        // height as string attributes.
        IIOMetadataNode ihdr = (IIOMetadataNode)nm.metadata().getElementsByTagName("IHDR").item(0);
        assertEquals("40", ihdr.getAttribute("width"));
        assertEquals("20", ihdr.getAttribute("height"));
    }
}
