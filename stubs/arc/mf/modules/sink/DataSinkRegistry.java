// Stand-in for the server's registry of data sink types: sinks kept in memory by type.
package arc.mf.modules.sink;

import arc.mf.plugin.PluginModule;

import java.util.HashMap;
import java.util.Map;

public class DataSinkRegistry {

    private static final Map<String, PluginDataSink> _sinks = new HashMap<String, PluginDataSink>();

    /**
     * Adds the sink under its type, replacing any sink of that type.
     */
    public static synchronized void addType(PluginDataSink sink) throws Throwable {
        _sinks.put(sink.sink().type(), sink);
    }

    /**
     * Removes every sink the given module added.
     */
    public static synchronized void removePlugins(PluginModule module) {
        _sinks.values().removeIf(s -> s.module() == module);
    }

    /**
     * The sink of the given type, or null.
     */
    public static synchronized PluginDataSink type(String type) {
        return _sinks.get(type);
    }
}
