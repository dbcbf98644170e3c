package arc.network.udp;

import arc.xml.XmlDoc;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * A UDP channel that receives datagrams on the descriptor's address and port and hands them, in
 * the order received, to the streams given by {@link #connect()}.
 * <p>
 * The three settings of {@link #create} take effect as follows:
 * <ul>
 * <li><b>window</b>: the most datagrams held received but not yet read; 0 or less holds any
 * number.</li>
 * <li><b>shift</b>: when a datagram arrives with the window full, the window moves on by this many
 * datagrams: that many of the oldest unread ones are dropped. If that leaves no room (a shift of
 * 0 or less), the arriving datagram is dropped instead.</li>
 * <li><b>timeout</b>: the milliseconds a read waits for the next datagram before it fails with a
 * {@link SocketTimeoutException}; 0 or less waits until the channel is closed.</li>
 * </ul>
 */
public class InputChannel extends Channel {

    private DatagramSocket _socket;
    private int _window;
    private int _shift;
    private int _timeout;
    private LinkedList<byte[]> _received = new LinkedList<byte[]>();
    private ChannelStatusListener _statusListener;
    private Thread _receiver;
    private boolean _closed;

    protected InputChannel(ChannelDescriptor descriptor, DatagramSocket socket, int window, int shift, int timeout) {
        super(descriptor, Direction.INPUT);
        _socket = socket;
        _window = window;
        _shift = shift;
        _timeout = timeout;
    }

    /**
     * Binds a UDP socket on the descriptor's address and port and registers the channel; a name
     * already in use is refused. Datagrams are received once the channel is started.
     */
    public static InputChannel create(ChannelDescriptor descriptor, int window, int shift, int timeout) throws Throwable {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(descriptor.address(), descriptor.port()));
        InputChannel c = new InputChannel(descriptor, socket, window, shift, timeout);
        try {
            register(c);
        } catch (Throwable t) {
            socket.close();
            throw t;
        }
        return c;
    }

    public void setChannelStatusListener(ChannelStatusListener listener) {
        _statusListener = listener;
    }

    /**
     * The status answered by the status listener, or null when there is none.
     */
    public XmlDoc.Element status() {
        ChannelStatusListener l = _statusListener;
        return l == null ? null : l.status();
    }

    /**
     * Begins receiving datagrams, in a thread of its own, until the channel is closed.
     */
    public synchronized void start() {
        if (_receiver != null) {
            return;
        }
        _receiver = new Thread("udp channel " + name()) {
            public void run() {
                byte[] buf = new byte[65536];
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        _socket.receive(p);
                        received(Arrays.copyOfRange(buf, p.getOffset(), p.getOffset() + p.getLength()));
                    }
                } catch (IOException e) {
                    // The socket was closed.
                }
            }
        };
        _receiver.setDaemon(true);
        _receiver.start();
    }

    /**
     * A stream of the bytes of the datagrams received.
     */
    public ChannelInputStream connect() {
        return new ChannelInputStream(this);
    }

    private synchronized void received(byte[] datagram) {
        if (_window > 0 && _received.size() >= _window) {
            for (int i = 0; i < _shift && !_received.isEmpty(); i++) {
                _received.removeFirst();
            }
            if (_received.size() >= _window) {
                return;
            }
        }
        _received.addLast(datagram);
        notifyAll();
    }

    /**
     * The next datagram received, waiting for it up to the timeout; null once the channel is
     * closed and all it received has been read.
     */
    synchronized byte[] next() throws IOException {
        long end = System.currentTimeMillis() + _timeout;
        while (_received.isEmpty()) {
            if (_closed) {
                return null;
            }
            long wait = 0;
            if (_timeout > 0) {
                wait = end - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new SocketTimeoutException("No datagram received on channel '" + name() + "' within " + _timeout + " ms");
                }
            }
            try {
                wait(wait);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        return _received.removeFirst();
    }

    /**
     * Closes the socket and unregisters the channel. Datagrams already received can still be read.
     */
    public void close() throws Throwable {
        Thread receiver;
        synchronized (this) {
            _closed = true;
            notifyAll();
            receiver = _receiver;
        }
        _socket.close();
        // The receiver holds the port until its receive returns.
        if (receiver != null) {
            receiver.join();
        }
        super.close();
    }
}
