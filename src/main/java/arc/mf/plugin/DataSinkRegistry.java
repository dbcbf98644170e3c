/*
 * Registers a plugin's data sink with the server's sink registry, wrapped with its owning module,
 * and removes all of a module's sinks together.
 */
package arc.mf.plugin;

import arc.mf.modules.sink.PluginDataSink;

/**
 * Registry for custom data sinks.
 */

public class DataSinkRegistry {

    public static void add(PluginModule module, DataSinkImpl sink) throws Throwable {

        arc.mf.modules.sink.DataSinkRegistry.addType(new PluginDataSink(module, sink));
    }

    public static void removeAll(PluginModule module) throws Throwable {
        arc.mf.modules.sink.DataSinkRegistry.removePlugins(module);
    }

}
