/*
 * Copies a wrapped input stream of declared length into a string, decoding as UTF-8 unless another
 * encoding is named.
 */
package arc.mf.plugin.util;

import arc.streams.StreamCopy;
import arc.streams.StringOutputStream;

import java.io.InputStream;

public class StringInputStream {
	
	public static final String UTF8 = "UTF-8";
	
	private InputStream _is;
	private long _length;
	
	public StringInputStream(InputStream is, long length) {
		_is = is;
		_length = length;
	}
	
	public String convertToString() throws Throwable {
		return convertToString(UTF8);
	}
	
	public String convertToString(String encoding) throws Throwable {
		// The length becomes an int buffer size, so a stream declared longer than
		// Integer.MAX_VALUE bytes is refused before anything is read.
		if(_length > Integer.MAX_VALUE){
			throw new Exception("Cannot convert input stream of length " + _length + " bytes to a string");
		}
		StringOutputStream so = new StringOutputStream((int)_length);
		so.setEncoding(encoding);
		StreamCopy.copy(_is, so, _length);
		return so.value();
	}

}
