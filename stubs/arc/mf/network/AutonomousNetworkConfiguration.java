// Stand-in for the server's network layer: the configuration a network service is started with.
package arc.mf.network;

import java.net.InetAddress;
import java.util.Map;

/**
 * Where and how a network service listens, with its arguments as given and as parsed.
 */
public class AutonomousNetworkConfiguration<T extends NetworkServiceConfiguration> {

    private InetAddress _address;
    private int _port;
    private int _maxBacklog;
    private boolean _ssl;
    private int _toWait;
    private int _toRead;
    private int _toWrite;
    private long _maxNbCxns;
    private Map<String, String> _args;
    private T _parsedArgs;

    public AutonomousNetworkConfiguration(InetAddress address, int port, int maxBacklog, boolean ssl, int towait, int toread, int towrite, long maxNbCxns, Map<String, String> args, T parsedArgs) {
        _address = address;
        _port = port;
        _maxBacklog = maxBacklog;
        _ssl = ssl;
        _toWait = towait;
        _toRead = toread;
        _toWrite = towrite;
        _maxNbCxns = maxNbCxns;
        _args = args;
        _parsedArgs = parsedArgs;
    }

    public InetAddress address() {
        return _address;
    }

    public int port() {
        return _port;
    }

    public int maxBacklog() {
        return _maxBacklog;
    }

    public boolean ssl() {
        return _ssl;
    }

    public int waitTimeout() {
        return _toWait;
    }

    public int readTimeout() {
        return _toRead;
    }

    public int writeTimeout() {
        return _toWrite;
    }

    /**
     * The most connections at once; 0 for no limit.
     */
    public long maxNumberOfConnections() {
        return _maxNbCxns;
    }

    public Map<String, String> arguments() {
        return _args;
    }

    public T parsedArguments() {
        return _parsedArgs;
    }
}
