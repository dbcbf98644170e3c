// Stand-in for the server's network layer: a registry of network services, each started by name on
// a port of the address the setting arc.network.address gives (by default 127.0.0.1).
package arc.mf.network;

import arc.network.MonitoredSocket;
import arc.xml.XmlWriter;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registered network service: either a connection handler class, a new instance of which serves
 * each connection, or an autonomous network that listens by itself.
 */
public class NetworkService {

    /**
     * The system property giving the address services listen on.
     */
    private static final String ADDRESS_PROPERTY = "arc.network.address";

    /**
     * Parses the arguments a service is started with.
     */
    public interface ArgsParser<T extends NetworkServiceConfiguration> {

        /**
         * The arguments the service takes.
         */
        public List<NetworkServiceArgumentDefinition> arguments();

        /**
         * Parses the arguments given for a start on the port.
         */
        public T parse(int port, Map<String, String> args) throws Throwable;
    }

    /**
     * Serves one connection of a service, reading and answering its messages.
     */
    public static abstract class ConnectionHandler<T extends NetworkServiceConfiguration> {

        private MonitoredSocket _socket;

        public abstract int protocol();

        public abstract String[] protocols();

        /**
         * Called when the service is to start; throws to refuse the start.
         */
        protected abstract void checkCanStartNetworkService() throws Throwable;

        /**
         * Called once the service has started listening.
         */
        protected abstract void networkServiceStarted(NetworkService ns, T args) throws Throwable;

        /**
         * Called first on a new connection.
         */
        protected abstract void initialize(NetworkService ns, MonitoredSocket ms, T args) throws Throwable;

        /**
         * Reads and answers the next message; false when the connection is to end.
         */
        protected abstract boolean readNextMessage(boolean encrypted) throws Throwable;

        /**
         * Called when the connection has ended.
         */
        protected abstract void stopped();

        protected abstract boolean isRunning();

        /**
         * Ends the connection.
         */
        public void close() throws Throwable {
            if (_socket != null) {
                _socket.close();
            }
        }
    }

    private static final Map<String, NetworkService> _services = new HashMap<String, NetworkService>();

    private String _name;
    private String _description;
    private Class _handler;
    private AutonomousNetwork _network;
    private int _toWait;
    private int _toRead;
    private int _toWrite;
    private ArgsParser _parser;

    private AutonomousNetworkConfiguration _cfg;
    private AutonomousNetworkInstance _instance;
    private ServerSocket _listener;
    private Thread _acceptor;
    private List<MonitoredSocket> _connections = new ArrayList<MonitoredSocket>();

    private NetworkService(String name, String description, Class handler, AutonomousNetwork network, int towait, int toread, int towrite, ArgsParser parser) {
        _name = name;
        _description = description;
        _handler = handler;
        _network = network;
        _toWait = towait;
        _toRead = toread;
        _toWrite = towrite;
        _parser = parser;
    }

    /**
     * Registers a service whose connections are each served by a new instance of the handler class.
     */
    public static void addNetworkService(String name, String description, Class handler, int towait, int toread, int towrite, ArgsParser parser) {
        synchronized (_services) {
            _services.put(name, new NetworkService(name, description, handler, null, towait, toread, towrite, parser));
        }
    }

    /**
     * Registers a service that listens by itself.
     */
    public static void addNetworkService(String name, String description, AutonomousNetwork network, int towait, int toread, int towrite, ArgsParser parser) {
        synchronized (_services) {
            _services.put(name, new NetworkService(name, description, null, network, towait, toread, towrite, parser));
        }
    }

    /**
     * The service registered under the name, or null.
     */
    public static NetworkService service(String name) {
        synchronized (_services) {
            return _services.get(name);
        }
    }

    /**
     * Starts the service on the port with the arguments, after checking that each mandatory
     * argument that cannot be set later is given.
     */
    public synchronized void start(int port, Map<String, String> args) throws Throwable {
        if (_cfg != null) {
            throw new Exception("The network service '" + _name + "' is already started");
        }
        List<NetworkServiceArgumentDefinition> defs = _parser.arguments();
        if (defs != null) {
            for (NetworkServiceArgumentDefinition d : defs) {
                if (d.mandatory() && !d.canBeSetLater() && args.get(d.name()) == null) {
                    throw new Exception("The network service '" + _name + "' needs the argument '" + d.name() + "'");
                }
            }
        }
        final NetworkServiceConfiguration parsed = _parser.parse(port, args);
        InetAddress address = InetAddress.getByName(System.getProperty(ADDRESS_PROPERTY, "127.0.0.1"));
        AutonomousNetworkConfiguration cfg = new AutonomousNetworkConfiguration(address, port, 50, false, _toWait, _toRead, _toWrite, 0, args, parsed);
        if (_network != null) {
            _instance = _network.start(cfg);
        } else {
            ConnectionHandler h = newHandler();
            h.checkCanStartNetworkService();
            final ServerSocket listener = new ServerSocket(port, cfg.maxBacklog(), address);
            try {
                h.networkServiceStarted(this, parsed);
            } catch (Throwable t) {
                listener.close();
                throw t;
            }
            _listener = listener;
            Thread t = new Thread("network service " + _name) {
                public void run() {
                    accept(listener, parsed);
                }
            };
            t.setDaemon(true);
            t.start();
            _acceptor = t;
        }
        _cfg = cfg;
    }

    private ConnectionHandler newHandler() throws Throwable {
        Object h = _handler.getDeclaredConstructor().newInstance();
        return (ConnectionHandler) h.getClass().getField("_connectionHandler").get(h);
    }

    private void accept(ServerSocket listener, NetworkServiceConfiguration parsed) {
        while (true) {
            final MonitoredSocket ms;
            try {
                ms = new MonitoredSocket(listener.accept());
            } catch (Throwable t) {
                // The listener was closed.
                return;
            }
            synchronized (_connections) {
                _connections.add(ms);
            }
            Thread t = new Thread("network connection " + _name) {
                public void run() {
                    serve(ms, parsed);
                }
            };
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(MonitoredSocket ms, NetworkServiceConfiguration parsed) {
        ConnectionHandler h = null;
        try {
            h = newHandler();
            h._socket = ms;
            h.initialize(this, ms, parsed);
            while (!ms.closed() && h.readNextMessage(false)) {
            }
        } catch (Throwable t) {
            // The connection ended.
        } finally {
            if (h != null) {
                h.stopped();
            }
            try {
                ms.close();
            } catch (Throwable t) {
            }
            synchronized (_connections) {
                _connections.remove(ms);
            }
        }
    }

    /**
     * Stops the service, closing its listener and connections, or stopping the autonomous network.
     */
    public synchronized void stop() throws Throwable {
        if (_instance != null) {
            _instance.stop();
            _instance = null;
        }
        if (_listener != null) {
            // The listener's thread holds the port until its accept returns.
            _listener.close();
            _acceptor.join();
            _listener = null;
            _acceptor = null;
            synchronized (_connections) {
                for (MonitoredSocket ms : _connections) {
                    ms.close();
                }
            }
        }
        _cfg = null;
    }

    /**
     * Describes the started service: where it listens, its timeouts, and its arguments as given
     * and as parsed.
     */
    public synchronized void describe(XmlWriter w) throws Throwable {
        AutonomousNetworkConfiguration c = _instance != null ? _instance.configuration() : _cfg;
        w.push("service", new String[] { "name", _name });
        if (_description != null) {
            w.add("description", _description);
        }
        if (c != null) {
            w.add("address", c.address() == null ? null : c.address().getHostAddress());
            w.add("port", String.valueOf(c.port()));
            w.add("ssl", String.valueOf(c.ssl()));
            w.add("wait-timeout", String.valueOf(c.waitTimeout()));
            w.add("read-timeout", String.valueOf(c.readTimeout()));
            w.add("write-timeout", String.valueOf(c.writeTimeout()));
            w.add("max-connections", String.valueOf(c.maxNumberOfConnections()));
            Map<String, String> args = c.arguments();
            if (args != null) {
                for (Map.Entry<String, String> e : args.entrySet()) {
                    w.add("arg", new String[] { "name", e.getKey() }, e.getValue());
                }
            }
            if (c.parsedArguments() != null) {
                w.push("configuration");
                c.parsedArguments().describe(w);
                w.pop();
            }
        }
        w.pop();
    }
}
