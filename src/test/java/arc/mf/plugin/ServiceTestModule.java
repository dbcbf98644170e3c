/*
 * Provides a test plugin module whose services are built from lambdas. load() adds the given
 * services and hands the module to the host executor. When the host calls initialize, the module
 * records the configuration resolver and the module scope active on the thread, which other tests
 * compare with what their tasks see.
 */
package arc.mf.plugin;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.xml.XmlDoc;
import arc.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A plugin module for tests, whose services run the given bodies. load() loads it into the host.
 */
public class ServiceTestModule implements PluginModule {

    /**
     * The body receives the service itself as well as the call's arguments, so one body can read
     * its own service's name or definition.
     */
    public interface Body {
        void execute(PluginService self, XmlDoc.Element args, PluginService.Inputs ins, PluginService.Outputs outs,
                XmlWriter w) throws Throwable;
    }

    /**
     * A service of the given name, interface (may be empty), bounds of inputs and outputs, and body.
     */
    public static class Svc extends PluginService {

        private String _name;
        private Interface _defn;
        /**
         * Each count serves as both minimum and maximum, so a service takes exactly _ins inputs
         * and _outs outputs.
         */
        private int _ins, _outs;
        private Body _body;

        public Svc(String name, Interface defn, int ins, int outs, Body body) {
            _name = name;
            _defn = defn;
            _ins = ins;
            _outs = outs;
            _body = body;
        }

        public String name() {
            return _name;
        }

        public String description() {
            return _name;
        }

        public Interface definition() {
            return _defn;
        }

        public Access access() {
            return ACCESS_ACCESS;
        }

        public int minNumberOfInputs() {
            return _ins;
        }

        public int maxNumberOfInputs() {
            return _ins;
        }

        public int minNumberOfOutputs() {
            return _outs;
        }

        public int maxNumberOfOutputs() {
            return _outs;
        }

        public void execute(XmlDoc.Element args, Inputs ins, Outputs outs, XmlWriter w) throws Throwable {
            // Delegates to the body, passing this service as the first argument.
            _body.execute(this, args, ins, outs, w);
        }
    }

    private List<PluginService> _services = new ArrayList<PluginService>();
    public ConfigurationResolver resolver;
    public Scope moduleScope;

    public static ServiceTestModule load(PluginService... services) throws Throwable {
        ServiceTestModule m = new ServiceTestModule();
        // The services are added before the host loads the module, so services() already lists
        // them.
        m._services.addAll(List.of(services));
        PluginServiceExecutor.INSTANCE.load(m);
        return m;
    }

    /**
     * A service with no interface, inputs or outputs.
     */
    public static Svc service(String name, Body body) {
        return new Svc(name, null, 0, 0, body);
    }

    public String version() {
        return "1";
    }

    public String vendor() {
        return "test";
    }

    public String description() {
        return "test module";
    }

    public void initialize(ConfigurationResolver cr) {
        resolver = cr;
        // The scope is read from the thread's plugin context at initialization. PluginThreadTest
        // hands this scope to setContext and expects async tasks to see the same object.
        moduleScope = PluginThread.moduleScope();
    }

    public Collection<PluginService> services() {
        return _services;
    }

    public void shutdown(ConfigurationResolver cr) {
    }
}
