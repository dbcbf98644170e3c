package arc.mf.plugin.image;

import javax.imageio.ImageWriteParam;

/**
 * Given to ImageRegistry.declareImageWriter, which wraps it for the media registry; null is
 * allowed there.
 */
public interface ImageWriteParamFactory {
	/**
	 * Return an ImageWriteParam for the given compression value.
	 * 
	 * @param compression
	 * @return ImageWriteParam
	 */
	public ImageWriteParam parameterFor( double compression );
}
