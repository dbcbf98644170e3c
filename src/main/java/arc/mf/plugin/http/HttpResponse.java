/*
 * Accumulates the parts of an HTTP response, namely status, header fields, cookies, last-modified
 * date, caching settings and body content, for something else to send. Content is held as a list
 * of ContentAndCheckSum entries, each pairing a stream generator with its MIME type, extension and
 * optional checksum. The index-taking accessors read from that list, and the no-argument forms use
 * index 0. Every setContent overload funnels into the three-argument form, which replaces any
 * earlier content, and closeAllContent closes each generator.
 */
package arc.mf.plugin.http;

import arc.streams.StringInputStream;
import arc.streams.generator.InputToOutputStreamGenerator;
import arc.streams.generator.OutputStreamGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HttpResponse {

	/**
	 * Holds one body part, whose fields are set only in the constructor; the checksum may be null
	 * when none was supplied.
	 */
	public static class ContentAndCheckSum {
		
		private OutputStreamGenerator _os;
		private String _type;
		private String _typeExt;
		private Long _csum;
		
		public ContentAndCheckSum(
				OutputStreamGenerator os, 
				String type, 
				String typeExt,
				Long checkSum) {
			_os = os;
			_type = type;
			_typeExt = typeExt;
			_csum = checkSum;
		}
		
		public OutputStreamGenerator generator() {
			return _os;
		}
		
		public String type() {
			return _type;
		}
		
		public String typeExt() {
			return _typeExt;
		}
		
		public Long checkSum() {
			return _csum;
		}
		
		/**
		 * Closing delegates to the generator; closeAllContent calls this for each entry.
		 */
		public void close() throws Throwable {
			_os.close();
		}
	}
	
	/**
	 * Starts as 200 OK. Neither setter can store null here, which statusCode and statusInfo rely
	 * on.
	 */
	private Status _status = STATUS_OK;
	/**
	 * Each entry is a two-element String array holding a name then a value. The list stays null
	 * until the first setHeaderField, and a repeated name adds another entry rather than replacing
	 * the old one.
	 */
	private List _header;
	private Date _lastModified;
	/**
	 * Null until some setContent call; hasContent tests exactly this.
	 */
	private List<ContentAndCheckSum> _content;
	/**
	 * Same shape as _header, with name/value String pairs, and null until the first
	 * setCookieValue.
	 */
	private List _cookies = null;
	/**
	 * Caching is allowed by default until setCanCache(false) is called.
	 */
	private boolean _canCache = true;
	private String _cacheControl;
	private boolean _overrideContentType;

	/**
	 * Used to save a full Status being an integer AND an informational string.
	 */
	public static class Status {
		private int _code;
		private String _info;

		public Status(int code, String info) {
			_code = code;
			_info = info;
		}

		/**
		 * Formats the code then the info, for example "404: Not found". A status built by
		 * setStatusCode prints as "503: null" because its info is null.
		 */
		public String toString() {
			return code() + ": " + info();
		}

		public int code() {
			return _code;
		}

		public String info() {
			return _info;
		}
	};

	/*
	 * Statuses
	 */
	/**
	 * Informational.
	 */
	public static final Status STATUS_CONTINUE = new Status(100, "Continue");
	/**
	 * Informational.
	 */
	public static final Status STATUS_SWITCHING = new Status(101, "Switching protocols");
	/**
	 * Successful.
	 */
	public static final Status STATUS_OK = new Status(200, "OK");
	/**
	 * Successful.
	 */
	public static final Status STATUS_CREATED = new Status(201, "Created");
	/**
	 * Successful.
	 */
	public static final Status STATUS_ACCEPTED = new Status(202,"Accepted");
	/**
	 * Successful.
	 */
	public static final Status STATUS_NON_AUTHORATATIVE_INFORMATION = new Status(203,"Non-authoratative information");
	/**
	 * Successful.
	 */
	public static final Status STATUS_NO_CONTENT = new Status(204,"No content");
	/**
	 * Successful.
	 */
	public static final Status STATUS_RESET_CONTENT = new Status(205,"Reset content");
	/**
	 * Successful.
	 */
	public static final Status STATUS_PARTIAL_CONTENT = new Status(206,"Partial content");
	/**
	 * Redirect
	 */
	public static final Status STATUS_MULTIPLE_CHOICES = new Status(300,"Multiple choices");
	/**
	 * Redirect
	 */
	public static final Status STATUS_MOVED_PERMANENTLY = new Status(301,"Moved permanently");
	/**
	 * Redirect
	 */
	public static final Status STATUS_FOUND = new Status(302,"Object moved");
	/**
	 * Redirect
	 */
	public static final Status STATUS_SEE_OTHER = new Status(303,"See other");
	/**
	 * Redirect
	 */
	public static final Status STATUS_NOT_MODIFIED = new Status(304,"Not modified");
	/**
	 * Redirect
	 */
	public static final Status STATUS_USE_PROXY = new Status(305,"Use proxy");
	/**
	 * Redirect
	 */
	public static final Status STATUS_TEMPORARY_REDIRECT = new Status(307,"Temporary redirect");
	/**
	 * Client error.
	 */
	public static final Status STATUS_BAD_REQUEST = new Status(400,"Bad request");
	/**
	 * Client error.
	 */
	public static final Status STATUS_AUTHORIZATION_REQUIRED = new Status(401,"Authorization Required");
	/**
	 * Client error.
	 */
	public static final Status STATUS_PAYMENT_REQUIRED = new Status(402,"Payment required");
	/**
	 * Client error.
	 */
	public static final Status STATUS_FORBIDDEN = new Status(403,"Forbidden");
	/**
	 * Client error.
	 */
	public static final Status STATUS_NOT_FOUND = new Status(404,"Not found");
	/**
	 * Client error.
	 */
	public static final Status STATUS_METHOD_NOT_ALLOWED = new Status(405,"Method not allowed");
	/**
	 * Client error.
	 */
	public static final Status STATUS_NOT_ACCEPTABLE = new Status(406,"Not acceptable");
	/**
	 * Client error.
	 */
	public static final Status STATUS_PROXY_AUTHENTICATION_REQUIRED = new Status(407,"Proxy authentication required");
	/**
	 * Client error.
	 */
	public static final Status STATUS_REQUEST_TIME_OUT = new Status(408,"Request timed out");
	/**
	 * Client error.
	 */
	public static final Status STATUS_CONFLICT = new Status(409,"Conflict");
	/**
	 * Client error.
	 */
	public static final Status STATUS_GONE = new Status(410,"Gone");
	/**
	 * Client error.
	 */
	public static final Status STATUS_LENGTH_REQUIRED = new Status(411,"Length required");
	/**
	 * Client error.
	 */
	public static final Status STATUS_PRECONDITION_FAILED = new Status(412,"Precondition failed");
	/**
	 * Client error.
	 */
	public static final Status STATUS_REQUEST_ENTITY_TOO_LARGE = new Status(413,"Request entity too large");
	/**
	 * Client error.
	 */
	public static final Status STATUS_REQUEST_URI_TOO_LARGE = new Status(414,"Request uri too large");
	/**
	 * Client error.
	 */
	public static final Status STATUS_UNSUPPORTED_MEDIA_TYPE = new Status(415,"Unsupported media type");
	/**
	 * Client error.
	 */
	public static final Status STATUS_REQUEST_RANGE_NOT_SATISFIABLE = new Status(416,"Request range not satisfiable");
	/**
	 * Client error.
	 */
	public static final Status STATUS_EXPECTATION_FAILED = new Status(417,"Expectation failed");
	/**
	 * Server error.
	 */
	public static final Status STATUS_INTERNAL_SERVER_ERROR = new Status(500,"Internal server error");
	/**
	 * Server error.
	 */
	public static final Status STATUS_NOT_IMPLEMENTED = new Status(501,"Not implemented");
	/**
	 * Server error.
	 */
	public static final Status STATUS_BAD_GATEWAY = new Status(502,"Bad gateway");
	/**
	 * Server error.
	 */
	public static final Status STATUS_SERVICE_UNAVAILABLE = new Status(503,"Service unavailable");
	/**
	 * Server error.
	 */
	public static final Status STATUS_GATEWAY_TIME_OUT = new Status(504,"Gateway time-out");
	/**
	 * Server error.
	 */
	public static final Status STATUS_HTTP_VERSION_NOT_SUPPORTED = new Status(505,"Version not supported");

	/**
	 * _status, _canCache and _cookies keep their field initializers of STATUS_OK, true and null.
	 */
	public HttpResponse() {
		_content = null;
		_header = null;
		_lastModified = null;
		_overrideContentType = false;
		_cacheControl = null;
	}

	public int statusCode() {
		return _status.code();
	}

	public String statusInfo() {
		return _status.info();
	}

	/**
	 * Builds a Status with no info text, so statusInfo returns null afterwards even for a
	 * well-known code such as 404.
	 */
	public void setStatusCode(int code) {
		_status = new Status(code, null);
	}

	public void setStatus(Status status) {
		// A null status is ignored and the previous status is kept.
		if (status == null) {
			return;
		}
		_status = status;
	}

	public void setHeaderField(String name, String value) {
		if (_header == null) {
			_header = new ArrayList(4);
		}
		_header.add(new String[] { name, value });
	}

	/**
	 * Returns the live list, or null when no header field has been set.
	 */
	public Collection headerFields() {
		return _header;
	}

	public Date lastModified() {
		return _lastModified;
	}

	public void setLastModified(Date date) {
		_lastModified = date;
	}

	public boolean hasContent() {
		return _content != null;
	}

	/**
	 * The string is streamed through a generator, and ";charset=UTF-8" is appended to the MIME
	 * type, so "text/html" becomes "text/html;charset=UTF-8".
	 */
	public void setContent(String content, String mimeType) {
		setContent(new InputToOutputStreamGenerator(new StringInputStream(
				content)), mimeType + ";charset=UTF-8");
	}

	public void setContent(HttpServer.TypedString content) {
		setContent(content.value(), content.mimeType());
	}

	/**
	 * Both the type and the checksum are taken from the generator itself.
	 */
	public void setContent(OutputStreamGenerator os) {
		setContent(os, os.type(), os.checkSum());
	}

	public void setContent(OutputStreamGenerator os, String mimeType) {
		setContent(os, mimeType, null);
	}

	/**
	 * A fresh one-element list replaces any earlier content, so only the last setContent call
	 * survives. The extension always comes from the generator.
	 */
	public void setContent(OutputStreamGenerator os, String mimeType, Long checkSum) {
		_content = new ArrayList<ContentAndCheckSum>(1);
		_content.add(new ContentAndCheckSum(os, mimeType, os.typeExt(), checkSum));
	}

	public List<ContentAndCheckSum> contentWithCheckSum() {
		return _content;
	}

	/**
	 * Override default response content type.
	 */
	public void setOverrideContentType(boolean override) {
		_overrideContentType = override;
	}

	public boolean overrideContentType() {
		return _overrideContentType;
	}

	/**
	 * Returns null both when no content has been set and when idx is at or past the list size, for
	 * example idx 1 with a single entry.
	 */
	public ContentAndCheckSum contentWithCheckSum(int idx) {
		if (_content == null) {
			return null;
		}
		if (idx >= _content.size()) {
			return null;
		}
		return _content.get(idx);
	}

	/**
	 * Reads the first entry, which is the only one any setContent call creates.
	 */
	public String contentType() {
		return contentType(0);
	}
	
	public String contentType(int idx) {
		if (_content == null) {
			return null;
		}
		if (idx >= _content.size()) {
			return null;
		}
		return _content.get(idx).type();
	}

	public String contentExtension() {
		return contentExtension(0);
	}
	
	public String contentExtension(int idx) {
		if (_content == null) {
			return null;
		}
		if (idx >= _content.size()) {
			return null;
		}
		return _content.get(idx).typeExt();
	}

	/**
	 * Null both when there is no content and when the content was set without a checksum.
	 */
	public Long checkSum(){
		return checkSum(0);
	}
	
	public Long checkSum(int idx) {
		if (_content == null) {
			return null;
		}
		if (idx >= _content.size()) {
			return null;
		}
		return _content.get(idx).checkSum();
	}


	public void setCookieValue(String name, String value) {
		if (_cookies == null) {
			_cookies = new ArrayList(2);
		}
		_cookies.add(new String[] { name, value });
	}

	public Collection cookies() {
		return _cookies;
	}

	/**
	 * Sets status 303 with no info text and adds a Location header. Calling it twice adds two
	 * Location entries, because header fields accumulate.
	 */
	public void redirectTo(String url) {
		setStatusCode(303);
		setHeaderField("Location", url);
	}

	public boolean canCache() {
		return _canCache;
	}

	public void setCanCache(boolean canCache) {
		_canCache = canCache;
	}

	/**
	 * The name is wrapped in quotes, so report.pdf yields attachment; filename="report.pdf".
	 */
	public void setAttachmentName(String name) {
		setHeaderField("Content-Disposition", "attachment; filename=\"" + name + "\"");
	}
	
	/**
	 * Does nothing when there is no content. Otherwise it closes each generator in order, and an
	 * exception from one close stops the loop before later entries.
	 */
	public void closeAllContent() throws Throwable {
		if ( _content == null ) {
			return;
		}
		for ( ContentAndCheckSum c : _content ) {
			c.close();
		}
	}

	/**
	 * Null unless setCacheControl was called; it is kept separately from the canCache flag.
	 */
	public String cacheControl() {
		return _cacheControl;
	}

	public void setCacheControl(String ctrl) {
		_cacheControl = ctrl;
	}

}
