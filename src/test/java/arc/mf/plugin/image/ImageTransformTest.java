/*
 * Tests ImageTransform reading and sub-image extraction on a generated 40x20 PNG whose left half
 * is red and right half blue. Colours are checked only at points well inside one half, so any
 * blending at the boundary cannot affect the result. png() and rgb() are also used by
 * ImageRegistryTest.
 */
package arc.mf.plugin.image;

import static org.junit.jupiter.api.Assertions.*;

import arc.streams.LongFileInputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTransformTest {

    /**
     * 24-bit RGB values with no alpha byte; rgb() masks pixels to compare with these.
     */
    static final int RED = 0xff0000, BLUE = 0x0000ff;

    /** A 40x20 PNG, its left half red and its right half blue. */
    static byte[] png() throws Exception {
        BufferedImage im = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // Columns 0 to 19 are red and 20 to 39 blue; every row is the same.
                im.setRGB(x, y, x < 20 ? RED : BLUE);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bo);
        return bo.toByteArray();
    }

    static int rgb(BufferedImage im, int x, int y) {
        // getRGB returns ARGB with the alpha byte set; the mask drops it so the value can equal
        // RED or BLUE.
        return im.getRGB(x, y) & 0xffffff;
    }

    @Test
    void readsFromALongStreamAndFromAStreamWithALength(@TempDir Path dir) throws Throwable {
        byte[] png = png();
        File f = dir.resolve("a.png").toFile();
        Files.write(f.toPath(), png);
        LongFileInputStream lis = new LongFileInputStream(f);
        BufferedImage a;
        try {
            // The long-stream form takes no length; the stream is closed in the finally whether or
            // not the read succeeds.
            a = ImageTransform.read("image/png", lis);
        } finally {
            lis.close();
        }
        BufferedImage b = ImageTransform.read("image/png", new ByteArrayInputStream(png), png.length);
        for (BufferedImage im : new BufferedImage[] { a, b }) {
            assertEquals(40, im.getWidth());
            assertEquals(20, im.getHeight());
            // Pixel (3,17) lies in the red half and (36,2) in the blue half.
            assertEquals(RED, rgb(im, 3, 17));
            assertEquals(BLUE, rgb(im, 36, 2));
        }
        // A MIME type with no reader makes read throw.
        assertThrows(Exception.class, () -> ImageTransform.read("image/x-none", new ByteArrayInputStream(png), png.length));
    }

    @Test
    void subImageIsTheRegionScaledToTheSizeAsked() throws Throwable {
        byte[] png = png();
        // Columns 10 to 29: half red, half blue, scaled to 4x2.
        BufferedImage s = ImageTransform.subImage("image/png", new ByteArrayInputStream(png), png.length, 0, 40, 20, 10, 0, 20, 20, 4, 2, 0.0);
        assertEquals(4, s.getWidth());
        assertEquals(2, s.getHeight());
        assertEquals(RED, rgb(s, 0, 0));
        assertEquals(RED, rgb(s, 1, 1));
        assertEquals(BLUE, rgb(s, 2, 0));
        assertEquals(BLUE, rgb(s, 3, 1));
        // A region within the blue half, scaled up smoothly, is blue throughout.
        s = ImageTransform.subImage("image/png", new ByteArrayInputStream(png), png.length, 0, 40, 20, 25, 5, 10, 10, 30, 30, 1.0);
        assertEquals(30, s.getWidth());
        assertEquals(BLUE, rgb(s, 0, 0));
        assertEquals(BLUE, rgb(s, 29, 29));
    }
}
