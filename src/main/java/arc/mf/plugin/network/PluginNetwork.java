/*
 * Registers plugin network services with NetworkService, adapting plugin-side types to the
 * internal ones. One family of overloads registers a connection handler class. The other wraps a
 * PluginNetworkService in NetworkServiceBridge. Shorter overloads fill in a null description and
 * reuse the read timeout as the write timeout. Every registration wraps the plugin's ArgsParser in
 * an ArgsParserBridge, which converts argument definitions and passes on only the argument map
 * when parsing.
 */
package arc.mf.plugin.network;

import arc.mf.network.AutonomousNetwork;
import arc.mf.network.AutonomousNetworkConfiguration;
import arc.mf.network.AutonomousNetworkInstance;
import arc.mf.network.NetworkService;
import arc.mf.network.NetworkServiceArgumentDefinition;
import arc.utils.Transform;
import arc.utils.Transformer;

import java.util.List;
import java.util.Map;

public class PluginNetwork {

    /**
     * Adapts a plugin ArgsParser to NetworkService.ArgsParser. Definitions are converted on each
     * arguments() call, and parsing is delegated.
     */
    private static class ArgsParserBridge<T extends PluginNetworkServiceArguments> implements NetworkService.ArgsParser<T> {
    
        private PluginNetworkConnectionHandler.ArgsParser<T> _ap;
        
        private ArgsParserBridge(final PluginNetworkConnectionHandler.ArgsParser<T> externalParser) {
            _ap = externalParser;
        }
        
        @Override
        public List<NetworkServiceArgumentDefinition> arguments() {
            return Transform.transformNE(_ap.arguments(), new Transformer<PluginNetworkServiceArgumentDefinition, NetworkServiceArgumentDefinition>() {
                @Override
                public NetworkServiceArgumentDefinition transform(
                        PluginNetworkServiceArgumentDefinition ad)
                        throws Throwable {
                    // The plugin DataType is unwrapped through type().type(), and every other
                    // field is copied as is.
                    return new NetworkServiceArgumentDefinition(ad.name(), ad.type().type(), ad.description(), ad.mandatory(), ad.canBeSetLater());
                }
            });
        }

        @Override
        public T parse(int port, Map<String, String> args) throws Throwable {
            // The port is dropped here, so the plugin parser sees only the name-to-value map.
            return _ap.parse(args);
        }
    
    }
    
    /**
     * Adapts a PluginNetworkService to AutonomousNetwork by translating configurations in both
     * directions around start.
     */
    private static class NetworkServiceBridge<T extends PluginNetworkServiceArguments> implements AutonomousNetwork<T> {

        private PluginNetworkService<T> _pis;
        
        public NetworkServiceBridge(PluginNetworkService<T> pis) {
            _pis = pis;
        }

        
        @Override
        public AutonomousNetworkInstance<T> start(
                AutonomousNetworkConfiguration<T> cfg) throws Throwable {
            // cfg's backlog is not copied, so the chosen constructor gives the plugin
            // configuration a backlog of 50.
            final PluginNetworkServiceInstance<T> pni = _pis.start(new PluginNetworkServiceConfiguration<T>(cfg.address(), cfg.port(), 
                    cfg.ssl(), cfg.waitTimeout(), cfg.readTimeout(), cfg.writeTimeout(), cfg.maxNumberOfConnections(), cfg.arguments(), cfg.parsedArguments()));
            // The returned instance holds pni. Each configuration() call rebuilds an
            // AutonomousNetworkConfiguration from pni's current configuration, including its
            // maxBacklog.
            return new AutonomousNetworkInstance<T>() {
                
                @Override
                public AutonomousNetworkConfiguration<T> configuration() {
                    PluginNetworkServiceConfiguration<T> c = pni.configuration();
                    return new AutonomousNetworkConfiguration<T>(c.address(), c.port(), c.maxBacklog(), c.ssl(), c.waitTimeout(), c.readTimeout(), c.writeTimeout(),
                            c.maxNumberOfConnections(), c.arguments(), c.parsedArguments());
                }
                
                @Override
                public void stop() throws Throwable {
                    pni.stop();
                }
            };
        }
        
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, Class handler, int towait, int toread, PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        // The read timeout is reused as the write timeout.
        addNetworkService(name, handler, towait, toread, toread, argsParser);
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, Class handler, int towait, int toread, int towrite, PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        // The description is left null.
        addNetworkService(name, null, handler, towait, toread, towrite, argsParser);
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, String description, Class handler, int towait, int toread, int towrite, final PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        ArgsParserBridge<T> internalParser = new ArgsParserBridge<T>(argsParser);
        // NetworkService receives the handler class itself, together with the bridged parser.
        NetworkService.addNetworkService(name, description, handler, towait, toread, towrite, internalParser);
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, PluginNetworkService service, int towait, int toread, PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        // The read timeout doubles as the write timeout here as well.
        addNetworkService(name, service, towait, toread, toread, argsParser); 
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, PluginNetworkService service, int towait, int toread, int towrite, PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        addNetworkService(name, null, service, towait, toread, towrite, argsParser);
    }
    
    public static <T extends PluginNetworkServiceArguments> void addNetworkService(String name, String description, PluginNetworkService service, int towait, int toread, int towrite, PluginNetworkConnectionHandler.ArgsParser<T> argsParser) {
        ArgsParserBridge<T> internalParser = new ArgsParserBridge<T>(argsParser);
        // The service is wrapped so that NetworkService can start and stop it through the
        // AutonomousNetwork interface.
        NetworkService.addNetworkService(name, description, new NetworkServiceBridge(service), towait, toread, towrite, internalParser);
    }
}
