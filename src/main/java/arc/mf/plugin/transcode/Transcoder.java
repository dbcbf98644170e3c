package arc.mf.plugin.transcode;

public class Transcoder {
	
	private String _from;
	private String _to;
	private TranscoderImpl _tx;
	
	/**
	 * Pairs source and target mime type names with an implementation. Nothing is checked, so any
	 * argument may be null.
	 */
	public Transcoder(String from, String to, TranscoderImpl transcoder) {
		_from = from;
		_to = to;
		_tx = transcoder;
	}
	
	/**
	 * The mime type to convert from in this translation.
	 * 
	 * @return the source mime type
	 */
	public String from() {
		return _from;
	}
	
	/**
	 * The mime type to convert to in this translation.
	 * 
	 * @return the target mime type
	 */
	public String to() {
		return _to;
	}
	
	/**
	 * The implementation to use to convert from input mime type to output mime type.
	 * 
	 * @return the transcoder implementation
	 */
	public TranscoderImpl transcoder() {
		return _tx;
	}

}
