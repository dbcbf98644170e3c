/*
 * Gives plugin code a plain object for calling other services. Each execute method forwards its
 * arguments unchanged to the shared executor and returns that executor's XML result. Instances
 * hold no state, so one can be reused or created per call.
 */
package arc.mf.plugin;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.xml.XmlDoc;

public class Service {

    public Service() {

    }

    /**
     * Always returns the same PluginServiceExecutor.INSTANCE, whether or not a PluginThread
     * context is set.
     */
    public static ServiceExecutor executor() {

        return PluginServiceExecutor.INSTANCE;
    }

    public XmlDoc.Element execute(String service, XmlDoc.Element args, PluginService.Inputs ins,
            PluginService.Outputs outs) throws Throwable {

        return executor().execute(service, args, ins, outs);
    }
    
    public XmlDoc.Element execute(ServerRoute server, String service) throws Throwable {

        return executor().execute(server, service);
    }

    public XmlDoc.Element execute(ServerRoute server, String service, XmlDoc.Element args) throws Throwable {

        return executor().execute(server, service, args);
    }

    public XmlDoc.Element execute(ServerRoute server, String service, XmlDoc.Element args,
            PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {

        return executor().execute(server, service, args, inputs, outputs);
    }
    
    /**
     * Passes the arguments as unparsed text rather than as an XmlDoc.Element.
     */
    public XmlDoc.Element execute(ServerRoute server, String service, String args,
            PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {

        return executor().execute(server, service, args, inputs, outputs);
    }
}
