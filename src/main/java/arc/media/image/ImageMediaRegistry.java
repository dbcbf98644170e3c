package arc.media.image;

import arc.mime.MimeType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageWriterSpi;

/**
 * The image readers and writers by MIME type: those declared here come first, then the JDK's
 * own (ImageIO).
 */
public class ImageMediaRegistry {

    private static final Map<String, ImageReaderSpi> _readers = new ConcurrentHashMap<String, ImageReaderSpi>();
    private static final Map<String, ImageWriterSpi> _writers = new ConcurrentHashMap<String, ImageWriterSpi>();
    private static final Map<String, ImageWriteParamFactory> _writeParams = new ConcurrentHashMap<String, ImageWriteParamFactory>();

    /**
     * Declares the reader for the MIME type, in place of any declared before.
     */
    public static void add(String mimeType, ImageReaderSpi reader) {
        _readers.put(mimeType, reader);
    }

    /**
     * Declares the writer, and the factory of its write parameters (may be null), for the MIME type.
     */
    public static void add(String mimeType, ImageWriterSpi writer, ImageWriteParamFactory wpf) {
        _writers.put(mimeType, writer);
        if (wpf == null) {
            _writeParams.remove(mimeType);
        } else {
            _writeParams.put(mimeType, wpf);
        }
    }

    /**
     * Removes the reader declared for the MIME type.
     */
    public static void removeReader(String mimeType) {
        _readers.remove(mimeType);
    }

    /**
     * Removes the writer declared for the MIME type.
     */
    public static void removeWriter(String mimeType) {
        _writers.remove(mimeType);
        _writeParams.remove(mimeType);
    }

    /**
     * The factory of write parameters declared with the writer of the MIME type, or null.
     */
    public static ImageWriteParamFactory writeParamFactory(String mimeType) {
        return _writeParams.get(mimeType);
    }

    /**
     * The first reader for the MIME type, or null if there is none.
     */
    public static ImageReader readerForMIMEType(MimeType mimeType) throws Throwable {
        Iterator<ImageReader> it = readersForMIMEType(mimeType.name());
        return it.hasNext() ? it.next() : null;
    }

    /**
     * The first writer for the MIME type, or null if there is none.
     */
    public static ImageWriter writerForMIMEType(String mimeType) throws Throwable {
        Iterator<ImageWriter> it = writersForMIMEType(mimeType);
        return it.hasNext() ? it.next() : null;
    }

    /**
     * The readers for the MIME type: the declared one first, then the JDK's.
     */
    public static Iterator<ImageReader> readersForMIMEType(String mimeType) throws Throwable {
        List<ImageReader> readers = new ArrayList<ImageReader>();
        ImageReaderSpi spi = _readers.get(mimeType);
        if (spi != null) {
            readers.add(spi.createReaderInstance());
        }
        ImageIO.getImageReadersByMIMEType(mimeType).forEachRemaining(readers::add);
        return readers.iterator();
    }

    /**
     * The writers for the MIME type: the declared one first, then the JDK's.
     */
    public static Iterator<ImageWriter> writersForMIMEType(String mimeType) throws Throwable {
        List<ImageWriter> writers = new ArrayList<ImageWriter>();
        ImageWriterSpi spi = _writers.get(mimeType);
        if (spi != null) {
            writers.add(spi.createWriterInstance());
        }
        ImageIO.getImageWritersByMIMEType(mimeType).forEachRemaining(writers::add);
        return writers.iterator();
    }
}
