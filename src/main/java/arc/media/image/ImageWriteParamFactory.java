package arc.media.image;

import javax.imageio.ImageWriteParam;

/**
 * Makes the write parameters of a declared image writer.
 */
public interface ImageWriteParamFactory {

    /**
     * The write parameters for the given quality (or compression) value.
     */
    public ImageWriteParam parameterFor(double quality);
}
