package arc.mf.plugin.transcode;

import arc.mime.MimeType;

import java.io.File;
import java.util.Map;

//@formatter:off
/**
 * Implement this interface to create a simple transcoder plugin with one input source and one 
 * output destination.
 * 
 * <p>
 *     If multiple inputs or outputs are required use the {@link MultiSourceTranscoderImpl}.
 * </p>
 * 
 *
 */
//@formatter:on
public interface TranscoderImpl {

	/**
	 * The meta-data element for the mime-type of the asset to transcode from.
	 */
	public static final String TRANSCODE_FROM_MIME_TYPE = "transcode.type.from";

	/**
	 * The meta-data element for the mime-type of the asset to transcode to.
	 */
	public static final String TRANSCODE_TO_MIME_TYPE = "transcode.type.to";

	/**
	 * A user friendly description for this transcoder.
	 * 
	 * @return description
	 */
	public String description();

	/**
	 * 
	 * Transcode the data from <tt>in</tt> and stored in <tt>fromType</tt> to
	 * <tt>out</tt> and <tt>toType</tt>.
	 * 
	 * @param fromType
	 *            The type of the source data.
	 * @param toType
	 *            The destination type for the data.
	 * @param transcodeProperties
	 *            Hints about how the transcode should be performed.
	 * @return The new output type.
	 * @throws Throwable
	 */
	public String transcode(File in, MimeType fromType, MimeType fromComponentType, MimeType toType, File out,
			Map<String, String> transcodeProperties) throws Throwable;

	/**
	 * The output type produced when transcoding between the given types.
	 * 
	 * @param fromType
	 *            The mime type to transcode from
	 * @param toType
	 *            The type the user wants to convert to.
	 */
	public String outputType(MimeType fromType, MimeType toType);
}
