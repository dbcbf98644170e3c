// Stand-in for the server's plugin module loader and service executor: loaded modules' services
// are kept in an in-memory registry and run on the calling thread.
package arc.mf.modules.plugin;

import arc.function.GlobalFunctionRegistry;
import arc.mf.modules.http.HttpServletRegistry;
import arc.mf.config.Config;
import arc.mf.plugin.ConfigurationResolver;
import arc.mf.plugin.PluginModule;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.PluginThread;
import arc.mf.plugin.Scope;
import arc.mf.plugin.ServerRoute;
import arc.mf.plugin.ServiceExecutor;
import arc.mf.plugin.SingletonPluginModule;
import arc.mf.plugin.atomic.AtomicExecutor;
import arc.mf.plugin.atomic.AtomicOperation;
import arc.mf.plugin.function.interfaces.FunctionPluginModule;
import arc.mf.plugin.http.HttpServletPluginModule;
import arc.mf.server.Services;
import arc.utils.Task;
import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PluginServiceExecutor implements ServiceExecutor {

    public static final PluginServiceExecutor INSTANCE = new PluginServiceExecutor();

    /**
     * A loaded module with its key, scopes and configuration.
     */
    private static class Module {

        private PluginModule _module;
        private Object _key;
        private Scope _moduleScope;
        private Scope _instanceScope;
        private ConfigurationResolver _config;
    }

    /**
     * A registered service with its module.
     */
    private static class Registered {

        private PluginService _service;
        private Module _module;

        Registered(PluginService service, Module module) {
            _service = service;
            _module = module;
        }
    }

    private Map<String, Registered> _services = new HashMap<String, Registered>();
    private Map<PluginModule, Module> _modules = new HashMap<PluginModule, Module>();
    private Map<Object, Scope> _moduleScopes = new HashMap<Object, Scope>();

    /**
     * Loads a plugin module as the server does: initializes it (in its own thread context) with
     * a resolver whose values are kept in "plugin/config/[module class].properties" under the home
     * folder, activates it if it is a SingletonPluginModule, then registers its services, each with
     * this executor and that resolver. A service of the same name as one already registered
     * replaces it. Run a service with execute(name, args, inputs, outputs).
     */
    public synchronized void load(PluginModule module) throws Throwable {
        Module m = new Module();
        m._module = module;
        m._key = module.getClass().getName();
        m._moduleScope = _moduleScopes.computeIfAbsent(m._key, k -> new PluginScope(k));
        m._instanceScope = new PluginScope(m._key + "#" + System.identityHashCode(module));
        m._config = new FileResolver(new File(Config.directory("plugin/config"), m._key + ".properties"));
        Object ctx = PluginThread.setContext(m._key, m._moduleScope, m._instanceScope, this);
        try {
            module.initialize(m._config);
            if (module instanceof SingletonPluginModule) {
                ((SingletonPluginModule) module).activate();
            }
        } finally {
            PluginThread.resetContext(ctx);
        }
        _modules.put(module, m);
        if (module instanceof FunctionPluginModule) {
            GlobalFunctionRegistry.add((FunctionPluginModule) module);
        }
        if (module instanceof HttpServletPluginModule) {
            HttpServletRegistry.add((HttpServletPluginModule) module);
        }
        if (module.services() != null) {
            for (PluginService s : module.services()) {
                s.setServiceExecutor(this);
                s.setConfigResolver(m._config);
                _services.put(s.name(), new Registered(s, m));
            }
        }
    }

    /**
     * Unregisters the module's services and shuts the module down with its resolver.
     */
    public synchronized void unload(PluginModule module) throws Throwable {
        Module m = _modules.remove(module);
        if (m == null) {
            return;
        }
        _services.values().removeIf(r -> r._module == m);
        if (module instanceof FunctionPluginModule) {
            GlobalFunctionRegistry.remove((FunctionPluginModule) module);
        }
        if (module instanceof HttpServletPluginModule) {
            HttpServletRegistry.remove((HttpServletPluginModule) module);
        }
        Object ctx = PluginThread.setContext(m._key, m._moduleScope, m._instanceScope, this);
        try {
            module.shutdown(m._config);
        } finally {
            PluginThread.resetContext(ctx);
        }
    }

    /**
     * Configuration values kept in a properties file, saved on each change.
     */
    private static class FileResolver implements ConfigurationResolver {

        private File _file;

        FileResolver(File file) {
            _file = file;
        }

        public synchronized String configurationValue(String key) throws Throwable {
            return load().getProperty(key);
        }

        public synchronized void setConfigurationValue(String key, String value) throws Throwable {
            Properties ps = load();
            if (value == null) {
                ps.remove(key);
            } else {
                ps.setProperty(key, value);
            }
            try (FileOutputStream out = new FileOutputStream(_file)) {
                ps.store(out, null);
            }
        }

        private Properties load() throws Throwable {
            Properties ps = new Properties();
            if (_file.exists()) {
                try (FileInputStream in = new FileInputStream(_file)) {
                    ps.load(in);
                }
            }
            return ps;
        }
    }

    public XmlDoc.Element execute(String service) throws Throwable {
        return execute(service, (XmlDoc.Element) null, null, null);
    }

    public XmlDoc.Element execute(String service, XmlDoc.Element args) throws Throwable {
        return execute(service, args, null, null);
    }

    /**
     * Runs the service after checking the arguments against its interface definition and the
     * number of inputs and outputs against its bounds. The service runs in its module's thread
     * context and a thread task (the caller's, if it has one), and the elements it writes are
     * returned as the children of a "result" element.
     */
    public XmlDoc.Element execute(String service, XmlDoc.Element args, PluginService.Inputs inputs,
            PluginService.Outputs outputs) throws Throwable {
        Registered r;
        synchronized (this) {
            r = _services.get(service);
        }
        if (r == null) {
            throw new Exception("The service '" + service + "' does not exist.");
        }
        PluginService s = r._service;
        Module m = r._module;
        if (args == null) {
            args = new XmlDoc.Element("args");
        }
        XmlDocDefinition dd = s.definition() == null ? null : s.definition().xmlInterfaceDefinition();
        if (dd != null) {
            dd.check(args);
        }
        checkCount(service, "input", inputs == null ? 0 : inputs.size(), s.minNumberOfInputs(), s.maxNumberOfInputs());
        checkCount(service, "output", outputs == null ? 0 : outputs.size(), s.minNumberOfOutputs(),
                s.maxNumberOfOutputs());
        Object ctx = PluginThread.setContext(m._key, m._moduleScope, m._instanceScope, this);
        Services.Context sctx = Services.setContext(new Services.Context());
        Task task = Task.task() == null ? new Task(service) : null;
        if (task != null) {
            Task.setThreadTask(task);
        }
        try {
            XmlWriter w = new XmlWriter("result");
            s.execute(args, inputs, outputs, w);
            return w.root();
        } finally {
            if (task != null) {
                Task.setThreadTask(null);
            }
            Services.setContext(sctx);
            PluginThread.resetContext(ctx);
        }
    }

    private static void checkCount(String service, String what, int n, int min, int max) throws Throwable {
        if (n < min || n > max) {
            throw new Exception("The service '" + service + "' takes between " + min + " and " + max + " " + what
                    + "(s): given " + n + ".");
        }
    }

    /**
     * The arguments as XML text of the argument elements, e.g. "<name>x</name>".
     */
    public XmlDoc.Element execute(String service, String args, PluginService.Inputs inputs,
            PluginService.Outputs outputs) throws Throwable {
        return execute(service, args == null ? null : XmlDoc.parse("<args>" + args + "</args>"), inputs, outputs);
    }

    public XmlDoc.Element execute(ServerRoute route, String service) throws Throwable {
        return execute(route, service, (XmlDoc.Element) null, null, null);
    }

    public XmlDoc.Element execute(ServerRoute route, String service, XmlDoc.Element args) throws Throwable {
        return execute(route, service, args, null, null);
    }

    /**
     * This server has no peers: a route to this server, in any execute mode, runs the service here;
     * any other route is an error.
     */
    public XmlDoc.Element execute(ServerRoute route, String service, XmlDoc.Element args,
            PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {
        if (route != null && !route.serverTarget().local()) {
            throw new Exception("Cannot reach server '" + route.target() + "': this server has no peers.");
        }
        return execute(service, args, inputs, outputs);
    }

    public XmlDoc.Element execute(ServerRoute route, String service, String args, PluginService.Inputs inputs,
            PluginService.Outputs outputs) throws Throwable {
        return execute(route, service, args == null ? null : XmlDoc.parse("<args>" + args + "</args>"), inputs,
                outputs);
    }

    public void execute(Object key, AtomicOperation operation) throws Throwable {
        AtomicExecutor.execute(this, key, operation);
    }
}
