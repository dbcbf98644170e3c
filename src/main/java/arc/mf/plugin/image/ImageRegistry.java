package arc.mf.plugin.image;

import arc.media.image.ImageMediaRegistry;
import arc.mime.MimeType;
import arc.mime.MimeTypeFactory;

import java.awt.Dimension;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageWriterSpi;

/**
 * Plugin-facing facade over ImageMediaRegistry and arc.media.image.ImageTransform. Every method
 * delegates, adapting plugin types to media types where they differ.
 */
public class ImageRegistry {
	/**
	 * Carries width, height and the native metadata tree, copied from the media layer's own
	 * NativeMetadata.
	 */
	public static class NativeMetadata {
		private IIOMetadataNode _meta;
		private int _width, _height;
		
		public NativeMetadata ( int width, int height, IIOMetadataNode meta ) {
			_width = width;
			_height = height;
			_meta = meta;
		}
		
		public IIOMetadataNode metadata() {
			return _meta;
		}
		
		public int width() {
			return _width;
		}
		
		public int height() {
			return _height;
		}
	}

	/**
	 * Adapts the plugin ImageWriteParamFactory to the media interface of the same simple name,
	 * hence the fully qualified names.
	 */
	private static class WriteParamBridge implements arc.media.image.ImageWriteParamFactory {
		private arc.mf.plugin.image.ImageWriteParamFactory _wpf;
		
		public WriteParamBridge( arc.mf.plugin.image.ImageWriteParamFactory wpf ) {
			_wpf = wpf;
		}
		
		public ImageWriteParam parameterFor( double quality ) {
			return _wpf.parameterFor(quality);
		}
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @param reader
	 */
	public static void declareImageReader( String mimeType, ImageReaderSpi reader ) {
		ImageMediaRegistry.add(mimeType, reader);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @param writer
	 * @param wpf
	 */
	public static void declareImageWriter( String mimeType, ImageWriterSpi writer, ImageWriteParamFactory wpf ) {
		// A null factory is passed on as null rather than wrapped, so a bridge never holds a null
		// factory.
		WriteParamBridge wpb = (wpf == null ? null : new WriteParamBridge(wpf));
		ImageMediaRegistry.add(mimeType, writer, wpb);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 */
	public static void removeImageReader( String mimeType ) {
		ImageMediaRegistry.removeReader(mimeType);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 */
	public static void removeImageWriter( String mimeType ) {
		ImageMediaRegistry.removeWriter(mimeType);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param type
	 * @return
	 * @throws Throwable
	 */
	public static ImageReader readerForMIMEType( String type ) throws Throwable {
		// The string is turned into a MimeType, creating the type if it is not yet known, and the
		// MimeType overload does the lookup.
		return readerForMIMEType( MimeTypeFactory.typeCreateIfNotExists(type) );
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static ImageReader readerForMIMEType( MimeType mimeType ) throws Throwable {
		return ImageMediaRegistry.readerForMIMEType(mimeType);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static ImageWriter writerForMIMEType( String mimeType ) throws Throwable {
		// Unlike the single reader lookup, the writer and iterator lookups pass the string
		// straight to the registry.
		return ImageMediaRegistry.writerForMIMEType(mimeType);
	}
	
	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static Iterator<ImageReader> readersForMIMEType( String mimeType ) throws Throwable {
		return ImageMediaRegistry.readersForMIMEType(mimeType);
	}

	/**
	 * See commented class arc.media.image.ImageMediaRegistry.
	 * 
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static Iterator<ImageWriter> writersForMIMEType( String mimeType ) throws Throwable {
		return ImageMediaRegistry.writersForMIMEType(mimeType);
	}
	
	/**
	 * See commented class arc.media.image.ImageTransform.
	 * @param reader
	 * @param is
	 * @return
	 * @throws Throwable
	 */
	public static Object imageInputFor( ImageReader reader, InputStream is, long length ) throws Throwable {
		return arc.media.image.ImageTransform.imageInputFor(reader, is, length);
	}
	
	/**
	 * See commented class arc.media.image.ImageTransform.
	 * 
	 * @param input
	 * @throws Throwable
	 */
	public static void closeImageInput( Object input ) throws Throwable {
		arc.media.image.ImageTransform.closeImageInput(input);
	}
	
	/**
	 * See commented class arc.media.image.ImageTransform.
	 * 
	 * @param is
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static Dimension imageSize( InputStream is, long length, MimeType mimeType ) throws Throwable {
		// Argument order differs: the media call takes the MIME type first, this method takes it
		// last.
		return arc.media.image.ImageTransform.imageSize( mimeType, is, length );
	}
	
	/**
	 * See commented class arc.media.image.ImageTransform.
	 * 
	 * @param is
	 * @param length
	 * @param mimeType
	 * @return
	 * @throws Throwable
	 */
	public static NativeMetadata nativeMetadataForStream( InputStream is, long length, String mimeType ) throws Throwable {
		arc.media.image.ImageTransform.NativeMetadata nm = arc.media.image.ImageTransform.nativeMetadataForStream(is, length, mimeType);
		// When the media layer finds no metadata this also returns null, not an empty
		// NativeMetadata.
		if ( nm == null ) {
			return null;
		}
		return new NativeMetadata( nm.width(), nm.height(), nm.metadata() );
	}
}
