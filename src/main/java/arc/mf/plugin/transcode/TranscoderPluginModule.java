package arc.mf.plugin.transcode;

import java.util.Collection;

/**
 * Supplies the set of transcoders that a transcoding plugin registers.
 */
public interface TranscoderPluginModule {
	
	/**
	 * @return The transcoders provided by the transcoding plugin.
	 */
	public Collection<Transcoder> transcoders();

}
