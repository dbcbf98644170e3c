package arc.mf.plugin.transcode;

/**
 * Some high-level developer information about the transcoder.
 * 
 *
 */
public interface IdentifiedTranscoder {
	
	/**
	 * @return A user friendly developer supplied name of the transcoder.
	 */
	public String transcoderName();
	
	/**
	 * @return The author of the transcoder.
	 */
	public String transcoderAuthor();

}
