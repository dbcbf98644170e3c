/*
 * Runs plugin services through PluginServiceExecutor.INSTANCE. Services are loaded in a
 * ServiceTestModule and executed with XML arguments, inputs and outputs. The tests check argument
 * and input-count validation, calls from one service to another through several executors and
 * routes, configuration values kept after a module is unloaded and loaded again, thread task
 * progress and abort, and caching an input locally.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.dtype.IntegerType;
import arc.mf.plugin.dtype.StringType;
import arc.mf.server.Server;
import arc.streams.LongSeekableStream;
import arc.streams.StringInputStream;
import arc.xml.XmlDoc;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;

public class PluginServiceTest {

    private static final PluginServiceExecutor HOST = PluginServiceExecutor.INSTANCE;

    /**
     * Builds one text/plain StringInput per value, with the collection sized to the number of
     * values.
     */
    private static PluginService.Inputs text(String... values) throws Throwable {
        PluginService.Inputs ins = new PluginService.Inputs(values.length);
        for (String v : values) {
            ins.add(new PluginService.StringInput(v, "text/plain"));
        }
        return ins;
    }

    @Test
    public void serviceRunsWithArgumentsInputAndOutput() throws Throwable {
        PluginService.Interface defn = new PluginService.Interface();
        defn.add(new PluginService.Interface.Element("sep", StringType.DEFAULT, "separator", 1, 1));
        ServiceTestModule.load(new ServiceTestModule.Svc("test.join", defn, 1, 1, (self, args, ins, outs, w) -> {
            String in = new String(ins.input(0).stream().readAllBytes(), "UTF-8");
            // The input is written on both sides of the separator: "ab" with "-" gives "ab-ab", 5
            // characters long, which goes to output 0 and is also returned as length.
            String out = in + args.value("sep") + in;
            outs.output(0).setData(new StringInputStream(out), out.length(), "text/plain");
            w.add("length", out.length());
        }));

        PluginService.Outputs outs = new PluginService.Outputs(1);
        XmlDoc.Element r = HOST.execute("test.join", XmlDoc.parse("<args><sep>-</sep></args>"), text("ab"), outs);
        assertEquals("ab-ab", outs.output(0).outputAsString("UTF-8"));
        assertEquals("5", r.value("length"));

        // Arguments may also be given as text without the args wrapper. Here the required sep is
        // missing, and the error must name it.
        Throwable missing = assertThrows(Throwable.class, () -> HOST.execute("test.join", "", text("ab"), outs));
        assertTrue(missing.getMessage().contains("sep"), missing.getMessage());
        Throwable tooMany = assertThrows(Throwable.class,
                () -> HOST.execute("test.join", "<sep>-</sep>", text("a", "b"), outs));
        assertTrue(tooMany.getMessage().contains("input"), tooMany.getMessage());
        // An unknown service name throws.
        assertThrows(Throwable.class, () -> HOST.execute("test.none"));
    }

    @Test
    public void serviceExecutesAnotherService() throws Throwable {
        PluginService.Interface defn = new PluginService.Interface();
        defn.add(new PluginService.Interface.Element("x", IntegerType.DEFAULT, "x", 1, 1));
        ServiceTestModule.load(new ServiceTestModule.Svc("test.double", defn, 0, 0,
                (self, args, ins, outs, w) -> w.add("v", 2 * Integer.parseInt(args.value("x")))));
        ServiceTestModule.load(ServiceTestModule.service("test.outer", (self, args, ins, outs, w) -> {
            // The same service is called four ways: through the service's own executor, through
            // the thread's service executor, through a Service routed to all distributed servers,
            // and through one routed to this server's uuid. With x from 1 to 4 the results are 2,
            // 4, 6 and 8.
            w.add("a", self.executor().execute("test.double", XmlDoc.parse("<args><x>1</x></args>")).value("v"));
            w.add("b", PluginThread.serviceExecutor().execute("test.double", "<x>2</x>", null, null).value("v"));
            w.add("c", new Service().execute(new ServerRoute(ServerRoute.EXECUTE_DISTRIBUTED_ALL), "test.double",
                    "<x>3</x>", null, null).value("v"));
            w.add("d", new Service().execute(new ServerRoute(String.valueOf(Server.uuid())), "test.double",
                    XmlDoc.parse("<args><x>4</x></args>")).value("v"));
        }));

        XmlDoc.Element r = HOST.execute("test.outer");
        assertEquals("2 4 6 8", r.value("a") + " " + r.value("b") + " " + r.value("c") + " " + r.value("d"));
        assertThrows(Throwable.class, () -> new Service().execute(new ServerRoute("1.2"), "test.double",
                XmlDoc.parse("<args><x>4</x></args>")));
    }

    @Test
    public void configurationValuesAreKeptByTheHost() throws Throwable {
        // nanoTime makes the value differ on every run, so a value stored by an earlier run cannot
        // pass the check.
        String colour = "blue" + System.nanoTime();
        ServiceTestModule m = ServiceTestModule.load(ServiceTestModule.service("test.config", (self, args, ins, outs, w) -> {
            self.setConfigurationValue("colour", colour);
            w.add("colour", self.configurationValue("colour"));
        }));
        assertEquals(colour, HOST.execute("test.config").value("colour"));
        // After unloading, a fresh load of the module reads the value through its resolver. This
        // shows the host kept the value, not the module instance.
        HOST.unload(m);
        ServiceTestModule again = ServiceTestModule.load();
        assertEquals(colour, again.resolver.configurationValue("colour"));
    }

    @Test
    public void threadTaskProgressAndAbort() throws Throwable {
        ServiceTestModule.load(ServiceTestModule.service("test.task", (self, args, ins, outs, w) -> {
            // A set of 10 units is begun and 3 completed; completing 2 more with a total of 12
            // gives the expected "5/12".
            PluginTask.threadTaskBeginSetOf(10);
            PluginTask.threadTaskCompleted(3);
            PluginTask.threadTaskCompletedMultipleOf(2, 12);
            w.add("progress", PluginTask.task().unitsCompleted() + "/" + PluginTask.task().unitsTotal());
            // Before the abort the check returns quietly. Afterwards it throws a RuntimeException,
            // which is caught to record that the task was aborted.
            PluginTask.checkIfThreadTaskAborted();
            PluginTask.task().abort();
            try {
                PluginTask.checkIfThreadTaskAborted();
            } catch (RuntimeException e) {
                w.add("aborted", true);
            }
        }));
        XmlDoc.Element r = HOST.execute("test.task");
        assertEquals("5/12", r.value("progress"));
        assertEquals("true", r.value("aborted"));
        // Once the service has finished, no task is attached to the calling thread.
        assertNull(PluginTask.task());
    }

    @Test
    public void inputCachedLocally() throws Throwable {
        boolean[] closed = { false };
        ByteArrayInputStream source = new ByteArrayInputStream("hello world".getBytes()) {
            public void close() {
                closed[0] = true;
            }
        };
        // Only the first 5 of the 11 bytes count as the input, since its length is given as 5.
        PluginService.Input in = new PluginService.Input(source, 5, "text/plain", null);
        // Caching copies the input and closes the source stream. stream() then gives a seekable
        // copy, so after seek(1) reading starts again from the second byte.
        in.cacheLocally();
        assertTrue(in.cached());
        assertTrue(closed[0]);
        LongSeekableStream s = (LongSeekableStream) in.stream();
        assertEquals("hello", new String(s.readAllBytes()));
        s.seek(1);
        assertEquals("ello", new String(s.readAllBytes()));
        in.close();
    }
}
