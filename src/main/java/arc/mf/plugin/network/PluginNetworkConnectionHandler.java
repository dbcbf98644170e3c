/*
 * Abstract base for plugin connection handlers. Each instance builds an InternalConnectionHandler
 * at construction, and that inner handler is what NetworkService drives. The inner handler
 * forwards every callback to the subclass: initialize gets the socket's streams and parsed
 * arguments, readNextMessage is called per message, and stopped and the start hooks are relayed.
 * The outer class owns the running flag. Subclasses set it with running() and clear it with
 * stopRunning(), and the inner handler reports it through isRunning.
 */
package arc.mf.plugin.network;

import arc.mf.network.NetworkService;
import arc.network.MonitoredSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public abstract class PluginNetworkConnectionHandler {

    public static final int PROTOCOL_TCP = 0x01;
    public static final int PROTOCOL_HTTP = 0x02;
    
    /**
     * Starts false, so isRunning reports false until a subclass calls running().
     */
    private boolean _running = false;
    
    /**
     * Inner adapter holding the protocol values given to the outer constructor. It sends every
     * overridden callback to _externalHandler.
     */
    private class InternalConnectionHandler extends NetworkService.ConnectionHandler<PluginNetworkServiceArguments> {
        
        private PluginNetworkConnectionHandler _externalHandler;
        private int _protocol;
        private String[] _protocols;
        
        public InternalConnectionHandler(PluginNetworkConnectionHandler handler, int protocol, String[] protocols) {
            _externalHandler = handler;
            _protocol = protocol;
            _protocols = protocols;
        }

        @Override
        public int protocol() {
            return _protocol;
        }

        @Override
        public String[] protocols() {
            return _protocols;
        }

        
        @Override
        protected void initialize(NetworkService ns, MonitoredSocket ms,
                PluginNetworkServiceArguments args) throws Throwable {
            // Only the socket's input and output streams reach the plugin, not the socket or the
            // service.
            _externalHandler.initialize(ms.in(), ms.out(), args);
        }

        @Override
        protected boolean readNextMessage(boolean encrypted) throws Throwable {
            // The plugin's boolean result is returned unchanged to NetworkService.
            return _externalHandler.readNextMessage(encrypted);
        }

        @Override
        protected void checkCanStartNetworkService() throws Throwable {
            _externalHandler.checkCanStartNetworkService();
        }

        @Override
        protected void networkServiceStarted(NetworkService ns, PluginNetworkServiceArguments args) throws Throwable {
            // The NetworkService argument is dropped, and only the parsed arguments are forwarded.
            _externalHandler.networkServiceStarted(args);
        }
        
        @Override
        protected void stopped() {
            _externalHandler.stopped();
        }

        @Override
        protected boolean isRunning() {
            return _externalHandler.isRunning();
        }
        
    }
    
    /**
     * Implemented by plugins. PluginNetwork wraps it so its definitions and parse results feed
     * NetworkService.
     */
    public interface ArgsParser<T extends PluginNetworkServiceArguments> {
        
        public List<PluginNetworkServiceArgumentDefinition> arguments();
        public T parse(Map<String,String> args) throws Throwable;
        
    }
    
    /**
     * Created in the constructor with this as its target, and used by close.
     */
    public InternalConnectionHandler _connectionHandler;
    
    public PluginNetworkConnectionHandler(int protocol, String[] protocols) {
     _connectionHandler = new InternalConnectionHandler(this, protocol, protocols);
    }
    
    public void close() throws Throwable {
        _connectionHandler.close();
    }
    
    /**
     * args holds the parsed arguments object that the inner handler received.
     */
    public abstract void initialize(InputStream in, OutputStream out, Object args) throws Throwable;
    
    public abstract boolean readNextMessage(boolean encrypted) throws Throwable;
    
    public abstract void stopped();
    
    protected boolean isRunning() {
        return _running;
    }
    
    protected void running() {
        _running = true;
    }
    
    protected void stopRunning() {
        _running = false;
    }
    
    /**
     * No-op by default. The inner handler's checkCanStartNetworkService calls it.
     */
    protected void checkCanStartNetworkService() throws Throwable {

    }

   
    /**
     * No-op by default. It receives the parsed arguments when the inner handler is told that the
     * service started.
     */
    protected void networkServiceStarted(Object args) throws Throwable {

    }
    
}
