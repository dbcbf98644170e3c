package example;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.ConfigurationResolver;
import arc.mf.plugin.PluginModule;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.dtype.StringType;
import arc.streams.StringInputStream;
import arc.xml.XmlDoc;
import arc.xml.XmlWriter;

import java.util.Collection;
import java.util.List;

/**
 * The README example: a plugin module with one service, loaded and run by the host stand-in.
 */
public class ExampleModule implements PluginModule {

    /**
     * The service "example.shout": writes its input upper-cased, after the required argument
     * "prefix", to its output, and returns the output's length.
     */
    public static class Shout extends PluginService {

        private Interface _defn = new Interface();

        public Shout() {
            _defn.add(new Interface.Element("prefix", StringType.DEFAULT, "Text put before the output.", 1, 1));
        }

        public String name() {
            return "example.shout";
        }

        public String description() {
            return "Upper-cases its input.";
        }

        public Interface definition() {
            return _defn;
        }

        public Access access() {
            return ACCESS_ACCESS;
        }

        public int minNumberOfInputs() {
            return 1;
        }

        public int maxNumberOfInputs() {
            return 1;
        }

        public int minNumberOfOutputs() {
            return 1;
        }

        public int maxNumberOfOutputs() {
            return 1;
        }

        public void execute(XmlDoc.Element args, Inputs inputs, Outputs outputs, XmlWriter w) throws Throwable {
            String text = new String(inputs.input(0).stream().readAllBytes(), "UTF-8");
            String out = args.value("prefix") + text.toUpperCase();
            outputs.output(0).setData(new StringInputStream(out), out.length(), "text/plain");
            w.add("length", out.length());
        }
    }

    public String version() {
        return "1.0";
    }

    public String vendor() {
        return "example";
    }

    public String description() {
        return "The README example module.";
    }

    public void initialize(ConfigurationResolver cr) {
    }

    public Collection<PluginService> services() {
        return List.of(new Shout());
    }

    public void shutdown(ConfigurationResolver cr) {
    }

    public static void main(String[] args) throws Throwable {
        PluginServiceExecutor host = PluginServiceExecutor.INSTANCE;
        host.load(new ExampleModule());

        PluginService.Outputs outs = new PluginService.Outputs(1);
        XmlDoc.Element r = host.execute("example.shout", "<prefix>Host says: </prefix>",
                new PluginService.Inputs(new PluginService.StringInput("hello, plugin", "text/plain")), outs);
        System.out.println("result: " + r);
        System.out.println("output: " + outs.output(0).outputAsString("UTF-8"));

        try {
            host.execute("example.shout", "", new PluginService.Inputs(new PluginService.StringInput("x", null)),
                    new PluginService.Outputs(1));
        } catch (Throwable t) {
            System.out.println("without prefix: " + t.getMessage());
        }
    }
}
