package arc.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connected socket with its input and output streams, as handed to a connection handler.
 */
public class MonitoredSocket {

    private Socket _socket;
    private InputStream _in;
    private OutputStream _out;

    /**
     * Wraps a connected socket.
     */
    public MonitoredSocket(Socket socket) throws IOException {
        _socket = socket;
        _in = socket.getInputStream();
        _out = socket.getOutputStream();
    }

    /**
     * The stream of bytes received from the peer.
     */
    public InputStream in() {
        return _in;
    }

    /**
     * The stream of bytes sent to the peer.
     */
    public OutputStream out() {
        return _out;
    }

    /**
     * Closes the connection, and with it both streams.
     */
    public void close() throws IOException {
        _socket.close();
    }

    /**
     * Whether the connection has been closed on this side.
     */
    public boolean closed() {
        return _socket.isClosed();
    }
}
