// Stand-in for the server's HTTP output stream: lines of the HTTP protocol, each ended with CRLF.
package arc.http;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes HTTP lines to a stream.
 */
public class HttpOutputStream {

    private OutputStream _os;

    public HttpOutputStream(OutputStream os) {
        _os = os;
    }

    /**
     * Writes the line and CRLF.
     */
    public void writeLine(String line) throws Throwable {
        _os.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    public void flush() throws Throwable {
        _os.flush();
    }
}
