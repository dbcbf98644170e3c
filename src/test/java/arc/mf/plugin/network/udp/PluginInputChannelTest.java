/*
 * Tests UDP input channels. create registers a named channel that can be found by its name, or by
 * type, subtype, address and port. After start, connect returns a stream that reads the received
 * datagrams as one continuous byte sequence and counts an offset. A window keeps only the most
 * recent unread datagrams, and the read timeout makes a read with no data throw
 * SocketTimeoutException. Closing the underlying channel unregisters it and frees its port.
 */
package arc.mf.plugin.network.udp;

import static org.junit.jupiter.api.Assertions.*;

import arc.xml.XmlDoc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;

import org.junit.jupiter.api.Test;

public class PluginInputChannelTest {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    static int freePort() throws Exception {
        // Binding port 0 picks a free UDP port, which is released when the socket closes.
        try (DatagramSocket s = new DatagramSocket(0, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    static void send(int port, String... datagrams) throws Exception {
        try (DatagramSocket s = new DatagramSocket(0, LOOPBACK)) {
            for (String d : datagrams) {
                // d.length() counts chars, which equals the byte count only for ASCII text such as
                // these datagrams.
                s.send(new DatagramPacket(d.getBytes(), d.length(), LOOPBACK, port));
            }
        }
    }

    @Test
    void inputChannelReadsDatagramsAsStream() throws Throwable {
        int port = freePort();
        XmlDoc.Element status = new XmlDoc.Element("status");
        PluginInputChannel c = PluginInputChannel.create("test.udp.in", LOOPBACK, port, "video", "camera", "Frames", 0, 0, 5000, () -> status);
        try {
            // A second channel with a name already in use is rejected, even on another port.
            assertThrows(Exception.class, () -> PluginInputChannel.create("test.udp.in", LOOPBACK, freePort(), null, null, null, 0, 0, 0, null));
            assertTrue(PluginChannel.exists("test.udp.in"));
            assertTrue(PluginChannel.exists("video", "camera", LOOPBACK, port));
            // Lookup by type matches "video" but not "audio" on the same address and port.
            assertFalse(PluginChannel.exists("audio", "camera", LOOPBACK, port));
            List<PluginChannel> channels = PluginChannel.channels();
            PluginInputChannel found = (PluginInputChannel) channels.stream().filter(p -> p.name().equals("test.udp.in")).findFirst().get();
            assertEquals(PluginChannel.Direction.INPUT, found.direction());
            assertEquals(port, found.port());
            // status() returns the supplier's element itself.
            assertSame(status, found._inputChannel.status());

            c.start();
            PluginChannelInputStream in = c.connect();
            send(port, "hello", "world!");
            // "hello" and "world!" read as one stream: the first 3 bytes are "hel" (offset 3), the
            // next 8 are "lo" plus "world!" (offset 11).
            assertEquals("hel", new String(in.readNBytes(3)));
            assertEquals(3, in.offset());
            assertEquals("loworld!", new String(in.readNBytes(8)));
            assertEquals(11, in.offset());
        } finally {
            // Closing in the finally keeps the name and port from staying registered when an
            // assertion fails.
            c._inputChannel.close();
        }
        assertFalse(PluginChannel.exists("test.udp.in"));
        // Once closed, the port can be bound again at once.
        for (int i = 0; i < 10; i++) {
            // Creating the same name again succeeds only because the close unregistered it.
            PluginInputChannel again = PluginInputChannel.create("test.udp.in", LOOPBACK, port, null, null, null, 0, 0, 0, null);
            again.start();
            again._inputChannel.close();
        }
    }

    @Test
    void windowShiftAndTimeout() throws Throwable {
        int port = freePort();
        // A window of two datagrams that moves on by one: of three unread, the oldest is dropped.
        PluginInputChannel c = PluginInputChannel.create("test.udp.window", LOOPBACK, port, null, null, null, 2, 1, 300, null);
        try {
            send(port, "a", "b", "c");
            c.start();
            // Gives the started channel time to receive all three datagrams before connecting.
            Thread.sleep(500);
            PluginChannelInputStream in = c.connect();
            // The window holds a and b; when c arrives it moves on by one and drops a, leaving
            // "bc".
            assertEquals("bc", new String(in.readNBytes(2)));
            // With nothing left to read, the read throws once the 300 timeout passes.
            assertThrows(SocketTimeoutException.class, () -> in.read());
        } finally {
            c._inputChannel.close();
        }
    }
}
