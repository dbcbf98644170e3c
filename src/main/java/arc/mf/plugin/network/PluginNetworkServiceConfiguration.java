/*
 * Value holder for a network service's settings: bind address, port, listen backlog, SSL flag,
 * wait, read and write timeouts, connection cap, raw argument map and parsed arguments. The four
 * constructors chain into the last one. A constructor that omits the address stores null, and one
 * that omits the backlog stores 50. NetworkServiceBridge builds one from an
 * AutonomousNetworkConfiguration and converts it back.
 */
package arc.mf.plugin.network;

import java.net.InetAddress;
import java.util.Map;

public class PluginNetworkServiceConfiguration<T extends PluginNetworkServiceArguments> {
    
    private InetAddress _address;
    private int _port;
    private int _maxBacklog;
    private boolean _ssl;
    private int _toWait;
    private int _toRead;
    private int _toWrite;
    private long _maxNbCxns;
    private Map<String,String> _args;
    private T _parsedArgs;

    public PluginNetworkServiceConfiguration(int port, boolean ssl, int towait, int toread, int towrite, long maxNbCxns, Map<String,String> args, T parsedArgs) {
        this(null, port, ssl, towait, toread, towrite, maxNbCxns, args, parsedArgs);
    }
    
    public PluginNetworkServiceConfiguration(InetAddress address, int port, boolean ssl, int towait, int toread, int towrite, long maxNbCxns, Map<String,String> args, T parsedArgs) {
        // When no backlog is given, 50 is used.
        this(address, port, 50, ssl, towait, toread, towrite, maxNbCxns, args, parsedArgs);
    }

    public PluginNetworkServiceConfiguration(int port, int maxBacklog, boolean ssl, int towait, int toread, int towrite, long maxNbCxns, Map<String,String> args, T parsedArgs) {
        this(null, port, maxBacklog, ssl, towait, toread, towrite, maxNbCxns, args, parsedArgs);
    }
    
    public PluginNetworkServiceConfiguration(InetAddress address, int port, int maxBacklog, boolean ssl, int towait, int toread, int towrite, long maxNbCxns, Map<String,String> args, T parsedArgs) {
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
    
    public long maxNumberOfConnections() {
        return _maxNbCxns;
    }    

    /**
     * Returns the stored map itself, so changes made through it show in this configuration.
     */
    public Map<String,String> arguments() {
        return _args;
    }

    public T parsedArguments() {
        return _parsedArgs;
    }
}
