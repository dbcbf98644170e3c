/*
 * Adapts plugin-written connection handlers to the platform's NetworkService. Each handler builds
 * an inner NetworkService.ConnectionHandler at construction. That inner handler forwards
 * initialize, readNextMessage and stopped back to the plugin handler, passing the socket's input
 * and output streams instead of the socket. close goes the other way, to the inner handler.
 * addNetworkService wraps the plugin's args parser the same way before registering the service.
 */
package arc.mf.plugin;

import arc.mf.network.NetworkService;
import arc.network.MonitoredSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public abstract class PluginNetworkConnectionHandler {

    public static final int PROTOCOL_TCP = 1;
    public static final int PROTOCOL_HTTP = 2;

    private static class InternalArgsParser implements NetworkService.ArgsParser {

	ArgsParser _externalParser;

	InternalArgsParser(ArgsParser externalParser) {
	    _externalParser = externalParser;
	}

	@Override
	public Object parse(Map<String, String> args) throws Throwable {
	    // Whatever the plugin parser returns, or throws, passes straight through to
	    // NetworkService.
	    return _externalParser.parse(args);
	}

    }

    private class InternalConnectionHandler extends NetworkService.ConnectionHandler {

	PluginNetworkConnectionHandler _externalHandler;
	int _protocol;
	String[] _protocols;

	public InternalConnectionHandler(PluginNetworkConnectionHandler externalHandler, int protocol, String[] protocols) {
	    _externalHandler = externalHandler;
	    _protocol = protocol;
	    _protocols = protocols;
	}

	public int protocol() {
	    return _protocol;
	}

	public String[] protocols() {
	    return _protocols;
	}

	protected void initialize(NetworkService ns, MonitoredSocket s, Object args) throws Throwable {
	    // Only the socket's two streams reach the plugin handler; the NetworkService argument is
	    // dropped here.
	    _externalHandler.initialize(s.in(), s.out(), args);
	}

	protected boolean readNextMessage(boolean peerSuspended) throws Throwable {
	    return _externalHandler.readNextMessage(peerSuspended);
	}

	protected void stopped() {
	    _externalHandler.stopped();
	}

    }

    protected static interface ArgsParser {

	public Object parse(Map<String, String> args) throws Throwable;
    }

    public InternalConnectionHandler _connectionHandler;

    public abstract void initialize(InputStream in, OutputStream out, Object args) throws Throwable;

    public abstract boolean readNextMessage(boolean peerSuspended) throws Throwable;

    public void close() throws Throwable {	
	// Closes through the inner handler created in the constructor.
	_connectionHandler.close();
    }

    public abstract void stopped();

    public static void addNetworkService(String name, Class connectionHandlerClass, int overallTimeout, int perMessageTimeout, ArgsParser argsParser) {
	InternalArgsParser iargsParser = new InternalArgsParser(argsParser);
	// Only the parser is wrapped; the handler class and both timeouts are passed on unchanged.
	NetworkService.addNetworkService(name, connectionHandlerClass, overallTimeout, perMessageTimeout, iargsParser);
    }

    public PluginNetworkConnectionHandler(int protocol, String[] protocols) {
	// Passing this ties the inner handler to this instance, so its callbacks reach the subclass's
	// overrides.
	_connectionHandler = new InternalConnectionHandler(this, protocol, protocols);
    }
}
