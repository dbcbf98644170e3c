/*
 * Adds to the transcoder interface the parameter names for size, scale and quality of image
 * output.
 */
package arc.mf.plugin;

import arc.mf.plugin.transcode.TranscoderImpl;

/**
 * Interface for image transcoder.
 * 
 */
public interface ImageTranscoderImpl extends TranscoderImpl {

    public static final String PARAM_SIZE = "size";
    public static final String PARAM_SCALE = "scale";
    public static final String PARAM_QUALITY = "quality";
}
