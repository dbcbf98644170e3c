/*
 * Base for transcoders that take a Source (a stream, a file or a URL) and return another Source
 * instead of writing to a file. Each Source turns itself into a LongInputStream tagged with its
 * MIME type. A FileSource may delete its file on discard, but only until it has been converted.
 * Subclasses declare the input kinds they accept and implement transcode. The older file-based
 * transcode always throws, and the from/to helpers read the requested types from the parameter
 * context.
 */
package arc.mf.plugin.transcode;

import arc.mime.MimeType;
import arc.mime.NamedMimeType;
import arc.parameter.HasParameterSetDefinition;
import arc.parameter.ParameterContext;
import arc.parameter.ParameterSet;
import arc.streams.LongFileInputStream;
import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;
import arc.utils.FileUtil;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public abstract class MultiSourceTranscoderImpl implements TranscoderImpl, IdentifiedTranscoder, HasParameterSetDefinition {
	
	public static enum SourceType {
		STREAM,
		FILE,
		URL
	}
	
	public static abstract class Source {
		
		private MimeType _mt;
		private MimeType _cmt;
		
		private long _aid;
		private int _version;
		
		protected Source(MimeType mt,MimeType cmt) {
			_mt = mt;
			_cmt = cmt;
		}
		
		public abstract SourceType sourceType();
		
		public MimeType mimeType() {
			return _mt;
		}
		
		public MimeType containerMimeType() {
			return _cmt;
		}
		
		public abstract LongInputStream convertToStream() throws Throwable;
		
		public void discard() throws Throwable {
			// Nothing to do
		}
		
		protected void setType(LongInputStream is) {
			// The container type takes priority over the content type. A UrlSource has neither, so
			// its stream is left untagged.
			MimeType mt = (_cmt == null) ? _mt : _cmt;
			if (mt != null) {
				is.setType(mt.name());
				is.setTypeExt(mt.defaultExtension());
			}
		}
		
		protected void setAssetAndVersion(long id,int version) {
			_aid = id;
			_version = version;
		}
		
	}
	
	public static class FileSource extends Source {
		
		private File _f;
		private boolean _deleteOnDiscard;
		
		public FileSource(File f,MimeType mt) {
			// The shorter constructors reuse mt as the container type and never delete the file.
			this(f,mt,mt,false);
		}
		
		public FileSource(File f,MimeType mt,MimeType cmt) {
			this(f,mt,cmt,false);
		}
		
		public FileSource(File f,MimeType mt,MimeType cmt,boolean deleteOnDiscard) {
			super(mt,cmt);
			_f = f;
			_deleteOnDiscard = deleteOnDiscard;
		}
		
		public File file() {
			return _f;
		}
		
		public void discard() {
			if (_deleteOnDiscard) {
				FileUtil.delete(_f);
			}
		}
		
		public SourceType sourceType() {
			return SourceType.FILE;
		}
		
		public LongInputStream convertToStream() throws Throwable {
			try {
				// The delete flag is handed to the stream. Clearing it in finally means a later
				// discard never deletes the file, whether or not the conversion succeeded.
				LongInputStream is = new LongFileInputStream(_f,_deleteOnDiscard);
				setType(is);
				return is;
			} finally {
				/* Once convert has occurred we can forget about deleting */
				_deleteOnDiscard = false;
			}
		}
		
	}
	
	public static class StreamSource extends Source {
		
		private LongInputStream _is;
		
		public StreamSource(LongInputStream is,MimeType mt) {
			this(is,mt,mt);
		}
		
		public StreamSource(LongInputStream is,MimeType mt,MimeType cmt ) {
			super(mt,cmt);
			_is = is;
		}
		
		public LongInputStream stream() {
			return _is;
		}
		
		public SourceType sourceType() {
			return SourceType.STREAM;
		}
		
		/**
		 * The wrapped stream itself is tagged and returned, so every caller shares its read
		 * position.
		 */
		public LongInputStream convertToStream() throws Throwable {
			setType(_is);
			return _is;
		}
		
	}
	
	public static class UrlSource extends Source {
		
		private URL _url;
		
		public UrlSource(URL url) {
			super(null,null);
			_url = url;
		}
		
		public URL url() {
			return _url;
		}
		
		public SourceType sourceType() {
			return SourceType.URL;
		}
	
		public LongInputStream convertToStream() throws Throwable {
			URLConnection uc = _url.openConnection();
			uc.setDoInput(true);
			// The length stays -1 when the Content-Length header is missing or is not a valid
			// number; a parse failure is silently ignored.
			long length = -1;
			String cl = uc.getHeaderField("Content-Length");
			if (cl != null) {
				try {
					length = Long.parseLong(cl);
				} catch (Throwable t) {
				}
			}
			LongInputStream is = new SizedInputStream(uc.getInputStream(), length);
			setType(is);
			return is;
		}
		
	}

	public abstract SourceType[] inputTypes();
	
	public abstract String description();

	/**
	 * The transcode function.
	 * 
	 * @param ctx
	 *            The context of the calling service.
	 * @param in
	 *            The source
	 * @param outputType
	 *            The desired output type.
	 * @param params
	 *            Parameters for the transcode.
	 * @return The transcoded source.
	 */
	public abstract Source transcode(ParameterContext ctx, Source in, MimeType outputType, ParameterSet params) throws Throwable;
	
	@Override
	@Deprecated
	public final String transcode(java.io.File in,MimeType fromType,MimeType fromContainerType,MimeType toType,java.io.File out,Map<String,String> params) throws Throwable {
		// Always throws, so this class can only be driven through the Source-based transcode.
		throw new AssertionError("Multi-source transcoder does not transcode files using older form of trancode interface");
	}
	
	/**
	 * Returns the name of the requested output type.
	 */
	public String outputType(MimeType from, MimeType to) {
		// Ignores from and returns the name of the requested type; a null to throws a
		// NullPointerException.
		return to.name();
	}
	
	/**
	 * Returns null when there is no context or it has no TRANSCODE_FROM_MIME_TYPE value. Otherwise
	 * it wraps the stored name; for example, "image/png" yields a NamedMimeType with that name.
	 */
	protected MimeType fromMimeType(ParameterContext ctx) {
		if (ctx == null) return null;
		String type = ctx.value(TRANSCODE_FROM_MIME_TYPE);
		if (type == null) return null;
		return new NamedMimeType(type);
	}
	
	/**
	 * Works the same way as fromMimeType, but reads TRANSCODE_TO_MIME_TYPE.
	 */
	protected MimeType toMimeType(ParameterContext ctx) {
		if (ctx == null) return null;
		String type = ctx.value(TRANSCODE_TO_MIME_TYPE);
		if (type == null) return null;
		return new NamedMimeType(type);
	}
			
}
