package arc.mf.plugin.http;

import java.io.OutputStream;

/**
 * Wrapper for arc.http.HttpOutputStream class.
 */
public class HttpOutputStream {
	/**
	 * Every call delegates to this core stream wrapping the caller's OutputStream; this class adds
	 * no buffering of its own.
	 */
	private arc.http.HttpOutputStream _os;

	/**
	 * Create an HttpOutputStream from the Java OutputStream.
	 * 
	 * @param os - output stream to send over HTTP
	 */
	public HttpOutputStream(OutputStream os) {
		_os = new arc.http.HttpOutputStream(os);
	}

	/**
	 * Write the single line to the output stream.
	 * 
	 * @param line - single line to add to the output stream
	 * @throws Throwable
	 */
	public void writeLine(String line) throws Throwable {
		_os.writeLine(line);
	}

	/**
	 * Write any buffered output to the stream.
	 * 
	 * @throws Throwable
	 */
	public void flush() throws Throwable {
		_os.flush();
	}

}
