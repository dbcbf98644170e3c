/*
 * Tests plugin network services registered with PluginNetwork and run through the host's
 * NetworkService. EchoHandler is a connection handler class that the host creates and gives
 * arguments parsed by PARSER; it answers each line with the prefix. Listener is a service that
 * opens its own server socket. Handler callbacks report through the static fields started and
 * stopped, which a test sets before starting. Other checks: refused starts and missing arguments
 * leave the port unbound, and stop frees the port at once.
 */
package arc.mf.plugin.network;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.network.NetworkService;
import arc.mf.plugin.dtype.StringType;
import arc.xml.XmlStringWriter;
import arc.xml.XmlWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class PluginNetworkTest {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * The parsed arguments: a prefix put before each answer.
     */
    public static class PrefixArgs implements PluginNetworkServiceArguments {
        final String prefix;

        PrefixArgs(String prefix) {
            this.prefix = prefix;
        }

        /**
         * Written into the service's description; the Listener test looks for
         * "<prefix>p:</prefix>".
         */
        public void describe(XmlWriter w) throws Throwable {
            w.add("prefix", prefix);
        }

        public boolean set(String argName, String value) {
            // Returns false for every argument name, so no argument can be changed after parsing.
            return false;
        }
    }

    static final PluginNetworkConnectionHandler.ArgsParser<PrefixArgs> PARSER = new PluginNetworkConnectionHandler.ArgsParser<PrefixArgs>() {
        public List<PluginNetworkServiceArgumentDefinition> arguments() {
            // Declares the single string argument "prefix"; startRefusals shows that a start
            // without it is rejected.
            return List.of(new PluginNetworkServiceArgumentDefinition("prefix", new StringType(), "Put before answers", true, false));
        }

        public PrefixArgs parse(Map<String, String> args) {
            // Reads only "prefix"; other entries are ignored.
            return new PrefixArgs(args.get("prefix"));
        }
    };

    /**
     * stopped is counted down by the handler's stopped(); started holds the arguments seen by
     * networkServiceStarted. Both are volatile because the host calls the handler on threads other
     * than the test's.
     */
    static volatile CountDownLatch stopped;
    static volatile Object started;

    /**
     * Answers each line with the prefix and the line.
     */
    public static class EchoHandler extends PluginNetworkConnectionHandler {
        private BufferedReader _in;
        private PrintWriter _out;
        private PrefixArgs _args;

        public EchoHandler() {
            super(PROTOCOL_TCP, new String[] { "echo" });
        }

        /**
         * The host passes the connection's streams and the object PARSER produced for this start.
         */
        public void initialize(InputStream in, OutputStream out, Object args) {
            _in = new BufferedReader(new InputStreamReader(in));
            // Auto-flush makes each println send its answer at once; the client is blocked in
            // readLine waiting for it.
            _out = new PrintWriter(out, true);
            _args = (PrefixArgs) args;
        }

        /**
         * Handles one line per call and returns false at end of stream, when the client has
         * closed; the test then expects stopped() to be called.
         */
        public boolean readNextMessage(boolean encrypted) throws Throwable {
            String line = _in.readLine();
            if (line == null) {
                return false;
            }
            _out.println(_args.prefix + line);
            return true;
        }

        protected void networkServiceStarted(Object args) {
            started = args;
        }

        public void stopped() {
            stopped.countDown();
        }
    }

    public static class RefusingHandler extends EchoHandler {
        /**
         * Throwing here makes the start fail before anything listens on the port.
         */
        protected void checkCanStartNetworkService() throws Throwable {
            throw new Exception("refused");
        }
    }

    static int freePort() throws Exception {
        // Binding to port 0 picks a free port, which is released when the socket closes so the
        // service can bind it.
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    @Test
    void handlerServesConnectionsWithParsedArguments() throws Throwable {
        stopped = new CountDownLatch(1);
        PluginNetwork.addNetworkService("test.echo", EchoHandler.class, 10, 20, PARSER);
        NetworkService ns = NetworkService.service("test.echo");
        int port = freePort();
        ns.start(port, Map.of("prefix", "got:"));
        try (Socket s = new Socket(LOOPBACK, port)) {
            s.setSoTimeout(5000);
            // started was set by networkServiceStarted during ns.start and is read after
            // connecting.
            assertEquals("got:", ((PrefixArgs) started).prefix);
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            out.println("one");
            out.println("two");
            // Answers come back in the order the lines were sent.
            assertEquals("got:one", in.readLine());
            assertEquals("got:two", in.readLine());
        } finally {
            try {
                // Try-with-resources closes the socket before this finally runs, so the handler
                // reaches end of stream and must call stopped() within 5 seconds.
                assertTrue(stopped.await(5, TimeUnit.SECONDS));
            } finally {
                // Stops the service even when the await assertion fails.
                ns.stop();
            }
        }
        // Once stopped, nothing more is accepted and the port can be bound again at once.
        for (int i = 0; i < 10; i++) {
            // Repeated ten times: after stop, connections are refused, and a restart on the same
            // port binds at once.
            assertThrows(ConnectException.class, () -> new Socket(LOOPBACK, port).close());
            ns.start(port, Map.of("prefix", "again:"));
            ns.stop();
        }
    }

    @Test
    void startRefusals() throws Throwable {
        PluginNetwork.addNetworkService("test.refusing", RefusingHandler.class, 10, 20, PARSER);
        int port = freePort();
        assertThrows(Exception.class, () -> NetworkService.service("test.refusing").start(port, Map.of("prefix", "x")));
        PluginNetwork.addNetworkService("test.needs", EchoHandler.class, 10, 20, PARSER);
        // An empty map lacks the "prefix" argument, so this start throws.
        assertThrows(Exception.class, () -> NetworkService.service("test.needs").start(port, Map.of()));
        // Neither start listens on the port.
        new ServerSocket(port, 1, LOOPBACK).close();
    }

    /**
     * A service that listens by itself and keeps its configuration.
     */
    static class Listener implements PluginNetworkService<PrefixArgs> {
        public PluginNetworkServiceInstance<PrefixArgs> start(final PluginNetworkServiceConfiguration<PrefixArgs> config) throws Throwable {
            // Listens on the port, backlog and address taken from the configuration the host
            // built.
            final ServerSocket ss = new ServerSocket(config.port(), config.maxBacklog(), config.address());
            return new PluginNetworkServiceInstance<PrefixArgs>() {
                public PluginNetworkServiceConfiguration<PrefixArgs> configuration() {
                    return config;
                }

                public void stop() throws Throwable {
                    // Closing the socket frees the port, which the bind at the end of the test
                    // relies on.
                    ss.close();
                }
            };
        }
    }

    @Test
    void pluginNetworkServiceStartsDescribesAndStops() throws Throwable {
        // The three numbers show up in describe as the wait, read and write timeouts of 5, 6 and
        // 7.
        PluginNetwork.addNetworkService("test.listener", "Listens", new Listener(), 5, 6, 7, PARSER);
        NetworkService ns = NetworkService.service("test.listener");
        int port = freePort();
        ns.start(port, Map.of("prefix", "p:"));
        try {
            // The connection succeeds only because Listener's own socket is listening.
            new Socket(LOOPBACK, port).close();
            XmlStringWriter w = new XmlStringWriter();
            ns.describe(w);
            String xml = w.document();
            // describe must include the address, port, timeouts, the raw argument and the parsed
            // arguments' own description.
            for (String s : new String[] { "<address>127.0.0.1</address>", "<port>" + port + "</port>",
                    "<wait-timeout>5</wait-timeout>", "<read-timeout>6</read-timeout>", "<write-timeout>7</write-timeout>",
                    "<arg name=\"prefix\">p:</arg>", "<prefix>p:</prefix>" }) {
                assertTrue(xml.contains(s), xml);
            }
        } finally {
            ns.stop();
        }
        // The bind succeeds only if stop has released the port.
        new ServerSocket(port, 1, LOOPBACK).close();
    }
}
