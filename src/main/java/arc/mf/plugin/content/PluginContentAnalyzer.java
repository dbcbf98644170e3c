/*
 * Defines content analyzers: an analyzer states which MIME types it handles and what it can
 * extract, then analyze takes an Input and returns an Analysis. An Input is either a URL with
 * optional credentials or a seekable stream. The caller's flags choose whether metadata, text,
 * icon and geo shape are wanted. Analysis carries summary and detailed metadata lists, content
 * text, icon, geo shape, content type and an acquisition time range, each left null until set.
 */
package arc.mf.plugin.content;

import arc.mf.plugin.geo.GeoShape;
import arc.streams.LongInputStream;
import arc.xml.XmlDoc;

import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public interface PluginContentAnalyzer {

	public abstract class Input {
	}

	/**
	 * Username and password stay null when the one-argument constructor is used.
	 */
	public static class UrlInput extends Input {
		private String _url;
		private String _username;
		private String _password;

		public UrlInput(String url) {
			_url = url;
		}

		public UrlInput(String url, String username, String password) {
			_url = url;
			_username = username;
			_password = password;
		}

		public String url() {
			return _url;
		}

		public String username() {
			return _username;
		}

		public String password() {
			return _password;
		}
	}

	public static class StreamInput extends Input {
		private LongInputStream _stream;

		public StreamInput(LongInputStream stream) {
			_stream = stream;
		}

		public LongInputStream stream() {
			return _stream;
		}

		/**
		 * Reports the bytes remaining from the current position, not the total size, so it shrinks
		 * as the stream is read; resetToBeginning seeks back to 0 to restore it.
		 */
		public long length() {
			return _stream.remaining();
		}

		public String type() {
			return _stream.type();
		}

		public void resetToBeginning() throws Throwable {
			_stream.seek(0L);
		}
	}

	public static class Analysis {
		private List<XmlDoc.Element> _summaryMeta;
		private List<XmlDoc.Element> _detailedMeta;
		private String _ctext;
		private BufferedImage _icon;
		private GeoShape _shape;
		private String _contentType;
		private Date _acStartTime;
		private Date _acEndTime;

		/**
		 * Every field starts null, so an analysis with nothing extracted returns null from each
		 * getter.
		 */
		public Analysis() {
			_summaryMeta = null;
			_ctext = null;
			_detailedMeta = null;
			_icon = null;
			_shape = null;
			_acStartTime = null;
			_acEndTime = null;
			_shape = null;
			_contentType = null;
			_acStartTime = null;
			_acEndTime = null;
		}

		/**
		 * Each non-null element is wrapped in a one-element Vector; a null element leaves its list
		 * null rather than empty.
		 */
		public Analysis(XmlDoc.Element summaryMeta, XmlDoc.Element detailedMeta, String ctext, BufferedImage icon) {
			if (summaryMeta == null) {
				_summaryMeta = null;
			} else {
				_summaryMeta = new Vector<XmlDoc.Element>(1);
				_summaryMeta.add(summaryMeta);
			}
			if (detailedMeta == null) {
				_detailedMeta = null;
			} else {
				_detailedMeta = new Vector<XmlDoc.Element>(1);
				_detailedMeta.add(detailedMeta);
			}
			_ctext = ctext;
			_icon = icon;
			_shape = null;
			_contentType = null;
			_acStartTime = null;
			_acEndTime = null;
		}

		/**
		 * Stores the given list references directly; shape, content type and acquisition times
		 * start null.
		 */
		public Analysis(List<XmlDoc.Element> summaryMeta, List<XmlDoc.Element> detailedMeta, String ctext,
		        BufferedImage icon) {

			_summaryMeta = summaryMeta;
			_detailedMeta = detailedMeta;
			_ctext = ctext;
			_icon = icon;
			_shape = null;
			_contentType = null;
			_acStartTime = null;
			_acEndTime = null;
		}

		public List<XmlDoc.Element> summaryMetadata() {
			return _summaryMeta;
		}

		public List<XmlDoc.Element> detailedMetadata() {
			return _detailedMeta;
		}

		public String contentText() {
			return _ctext;
		}

		public BufferedImage icon() {
			return _icon;
		}

		public GeoShape geoShape() {
			return _shape;
		}

		public void setGeoShape(GeoShape gs) {

			_shape = gs;
		}

		public String contentType() {
			return _contentType;
		}

		public void setContentType(String type) {

			_contentType = type;
		}

		public Date acquisitionStartTime() {
			return _acStartTime;
		}

		public Date acquisitionEndTime() {
			return _acEndTime;
		}

		/**
		 * Sets the start time and sets the end time to null, so any earlier end time is cleared.
		 */
		public void setAcquisitionTime(Date atime) {

			setAcquisitionTime(atime, null);
		}

		public void setAcquisitionTime(Date start, Date end) {

			_acStartTime = start;
			_acEndTime = end;
		}
	}

	public static final int SOURCE_TYPE_STREAM = 1;
	public static final int SOURCE_TYPE_URL = 2;

	public String[] mimeTypes();

	public int contentSourceType();

	public boolean willExtractMetadata();

	public boolean willExtractText();

	public boolean willExtractIcon();

	/**
	 * The four boolean flags select which parts of the returned Analysis the caller wants filled
	 * in.
	 */
	public Analysis analyze(Input in, String asset_namespace, boolean extract_meta, boolean extract_text,
	        boolean extract_icon, boolean extract_geoshape) throws Throwable;
}
