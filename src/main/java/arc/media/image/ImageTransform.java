package arc.media.image;

import arc.mime.MimeType;
import arc.mime.NamedMimeType;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.InputStream;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Reads images of a MIME type from streams, with the readers of the ImageMediaRegistry.
 */
public class ImageTransform {

    /**
     * The size of an image and its metadata tree in the reader's native format.
     */
    public static class NativeMetadata {
        private int _width, _height;
        private IIOMetadataNode _meta;

        public NativeMetadata(int width, int height, IIOMetadataNode meta) {
            _width = width;
            _height = height;
            _meta = meta;
        }

        public int width() {
            return _width;
        }

        public int height() {
            return _height;
        }

        public IIOMetadataNode metadata() {
            return _meta;
        }
    }

    /**
     * True if there is a reader for the MIME type.
     */
    public static boolean canReadImageType(String mimeType) {
        return canReadImageType(new NamedMimeType(mimeType));
    }

    /**
     * True if there is a reader for the MIME type.
     */
    public static boolean canReadImageType(MimeType mimeType) {
        try {
            return ImageMediaRegistry.readerForMIMEType(mimeType) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Reads the (first) image of the stream, of the given length in bytes (-1 if unknown).
     */
    public static BufferedImage read(MimeType mimeType, InputStream is, long length) throws Throwable {
        ImageReader reader = reader(mimeType, is, length);
        try {
            return reader.read(0);
        } finally {
            dispose(reader);
        }
    }

    /**
     * The size of the (first) image of the stream.
     */
    public static Dimension imageSize(MimeType mimeType, InputStream is, long length) throws Throwable {
        ImageReader reader = reader(mimeType, is, length);
        try {
            return new Dimension(reader.getWidth(0), reader.getHeight(0));
        } finally {
            dispose(reader);
        }
    }

    /**
     * The region (x, y, width, height) of image imageIdx of the stream, scaled to rwidth by
     * rheight. A scale quality of 0 scales by the nearest pixel, under 0.5 bilinearly, from 0.5
     * bicubically. The image's own size (imageWidth, imageHeight) is as the caller knows it.
     */
    public static BufferedImage subImage(MimeType mimeType, InputStream is, long length, int imageIdx, long imageWidth, long imageHeight, long x, long y, long width, long height, int rwidth, int rheight, double scaleQuality) throws Throwable {
        BufferedImage region;
        ImageReader reader = reader(mimeType, is, length);
        try {
            ImageReadParam rp = reader.getDefaultReadParam();
            rp.setSourceRegion(new Rectangle((int)x, (int)y, (int)width, (int)height));
            region = reader.read(imageIdx, rp);
        } finally {
            dispose(reader);
        }
        if (region.getWidth() == rwidth && region.getHeight() == rheight) {
            return region;
        }
        BufferedImage scaled = new BufferedImage(rwidth, rheight, region.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        try {
            Object interpolation = scaleQuality <= 0 ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
                    : scaleQuality < 0.5 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_BICUBIC;
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
            g.drawImage(region, 0, 0, rwidth, rheight, null);
        } finally {
            g.dispose();
        }
        return scaled;
    }

    /**
     * The native metadata of the (first) image of the stream with its size, or null if the
     * reader gives none.
     */
    public static NativeMetadata nativeMetadataForStream(InputStream is, long length, String mimeType) throws Throwable {
        ImageReader reader = reader(new NamedMimeType(mimeType), is, length);
        try {
            IIOMetadata md = reader.getImageMetadata(0);
            if (md == null || md.getNativeMetadataFormatName() == null) {
                return null;
            }
            IIOMetadataNode tree = (IIOMetadataNode)md.getAsTree(md.getNativeMetadataFormatName());
            return new NativeMetadata(reader.getWidth(0), reader.getHeight(0), tree);
        } finally {
            dispose(reader);
        }
    }

    /**
     * An image input over the stream, of the given length (-1 if unknown), for the reader.
     */
    public static Object imageInputFor(ImageReader reader, InputStream is, final long length) throws Throwable {
        return new MemoryCacheImageInputStream(is) {
            @Override
            public long length() {
                return length;
            }
        };
    }

    /**
     * Closes an input made by imageInputFor.
     */
    public static void closeImageInput(Object input) throws Throwable {
        if (input instanceof Closeable) {
            ((Closeable)input).close();
        }
    }

    private static ImageReader reader(MimeType mimeType, InputStream is, long length) throws Throwable {
        ImageReader reader = ImageMediaRegistry.readerForMIMEType(mimeType);
        if (reader == null) {
            throw new Exception("No image reader for type: " + mimeType.name());
        }
        reader.setInput(imageInputFor(reader, is, length));
        return reader;
    }

    private static void dispose(ImageReader reader) throws Throwable {
        Object input = reader.getInput();
        reader.dispose();
        closeImageInput(input);
    }
}
