// Stand-in for the server's data sink type backed by a plugin: the sink with the module that
// added it.
package arc.mf.modules.sink;

import arc.mf.plugin.DataSinkImpl;
import arc.mf.plugin.PluginModule;

public class PluginDataSink {

    private PluginModule _module;
    private DataSinkImpl _sink;

    public PluginDataSink(PluginModule module, DataSinkImpl sink) {
        _module = module;
        _sink = sink;
    }

    public PluginModule module() {
        return _module;
    }

    public DataSinkImpl sink() {
        return _sink;
    }
}
