package arc.mf.plugin.image;

import arc.mime.MimeType;
import arc.mime.NamedMimeType;
import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;

import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * A wrapper class around commented class arc.media.image.ImageTransform.
 *  
 */

public class ImageTransform {
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @return
	 */
	public static boolean canReadImageType( String mimeType ) {
		return arc.media.image.ImageTransform.canReadImageType(mimeType);
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @return
	 */
	public static boolean canReadImageType( MimeType mimeType ) {
		return arc.media.image.ImageTransform.canReadImageType(mimeType);
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage read( String mimeType, LongInputStream is ) throws Throwable {
		// The string is wrapped in a new NamedMimeType on each call, unlike ImageRegistry, which
		// resolves strings through MimeTypeFactory. A LongInputStream supplies its own length.
		return arc.media.image.ImageTransform.read( new NamedMimeType( mimeType ), is, is.length() );
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage read( MimeType mimeType, LongInputStream is ) throws Throwable {
		return arc.media.image.ImageTransform.read( mimeType, is, is.length() );
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage read( String mimeType, InputStream is, long length ) throws Throwable {
		// A plain stream is wrapped in SizedInputStream with the caller's length, and the same
		// length is passed as the length argument, so both must agree.
		return arc.media.image.ImageTransform.read( new NamedMimeType( mimeType ), new SizedInputStream( is, length ), length );
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage read( MimeType mimeType, InputStream is, long length ) throws Throwable {
		return arc.media.image.ImageTransform.read( mimeType, new SizedInputStream( is, length ), length );
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @param imageIdx
	 * @param imageWidth
	 * @param imageHeight
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rwidth
	 * @param rheight
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage subImage( String mimeType, LongInputStream is, int imageIdx, long imageWidth, long imageHeight, long x, long y, long width, long height, int rwidth, int rheight, double scaleQuality ) throws Throwable {
		// Region, source size, output size and scale quality pass through unchanged; only the MIME
		// type and stream length are adapted here.
		return arc.media.image.ImageTransform.subImage( new NamedMimeType( mimeType ), is, is.length(), imageIdx, imageWidth, imageHeight, x, y, width, height, rwidth, rheight, scaleQuality);
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @param imageIdx
	 * @param imageWidth
	 * @param imageHeight
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rwidth
	 * @param rheight
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage subImage( MimeType mimeType, LongInputStream is, int imageIdx, long imageWidth, long imageHeight, long x, long y, long width, long height, int rwidth, int rheight, double scaleQuality ) throws Throwable {
		return arc.media.image.ImageTransform.subImage( mimeType, is, is.length(), imageIdx, imageWidth, imageHeight, x, y, width, height, rwidth, rheight, scaleQuality);
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @param length
	 * @param imageIdx
	 * @param imageWidth
	 * @param imageHeight
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rwidth
	 * @param rheight
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage subImage( String mimeType, InputStream is, long length, int imageIdx, long imageWidth, long imageHeight, long x, long y, long width, long height, int rwidth, int rheight, double scaleQuality ) throws Throwable {
		// Combines both adaptations: a NamedMimeType for the string and a SizedInputStream built
		// from the given length.
		return arc.media.image.ImageTransform.subImage( new NamedMimeType( mimeType ), new SizedInputStream( is, length ), length, imageIdx, imageWidth, imageHeight, x, y, width, height, rwidth, rheight, scaleQuality);
	}
	
	/**
	 * See arc.media.image.ImageTransform.
	 * 
	 * @param mimeType
	 * @param is
	 * @param imageIdx
	 * @param imageWidth
	 * @param imageHeight
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rwidth
	 * @param rheight
	 * @return
	 * @throws Throwable
	 */
	public static BufferedImage subImage( MimeType mimeType, InputStream is, long length, int imageIdx, long imageWidth, long imageHeight, long x, long y, long width, long height, int rwidth, int rheight, double scaleQuality  ) throws Throwable {
		return arc.media.image.ImageTransform.subImage( mimeType, new SizedInputStream( is, length ), length, imageIdx, imageWidth, imageHeight, x, y, width, height, rwidth, rheight, scaleQuality);
	}
}
