/*
 * Checks the plugin-side facades against the server. PluginLog writes to a named log file.
 * MimeTypeRegistry defines types that the server's MIME registry then sees. FileSystem maps
 * folders under the application home. DataSinkRegistry ties each sink to the module that added it.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.config.Config;
import arc.mf.server.ServerMimeType;
import arc.mime.MimeTypeFactory;
import arc.mime.NamedMimeType;
import arc.utils.Application;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

public class PluginHostFacadeTest {

    @Test
    public void namedLogIsWritten() throws Throwable {
        File f = new File(Config.directory("volatile/logs"), "test.log");
        // The old log is deleted first, so the contents read back come only from this test.
        f.delete();
        PluginLog.log("test").add(PluginLog.WARNING, "disk nearly full");
        // An error entry with an exception must also carry the exception's class and message.
        PluginLog.log("test").add(PluginLog.ERROR, "failed", new Exception("boom"));
        String log = Files.readString(f.toPath());
        assertTrue(log.contains("warning: disk nearly full") && log.contains("error: failed"), log);
        assertTrue(log.contains("java.lang.Exception: boom"), log);
    }

    @Test
    public void mimeTypeDefined() throws Throwable {
        MimeTypeRegistry.define("test/type/sub", "A test type");
        // A second define with a null description keeps the first description.
        MimeTypeRegistry.define("test/type/sub", null);
        assertEquals("A test type", ServerMimeType.autoCreate("test/type/sub").description());
        // The new type counts as a kind of its parent path test/type.
        assertTrue(MimeTypeFactory.type("test/type/sub").isA(new NamedMimeType("test/type")));
    }

    @Test
    public void fileSystemFolders() throws Throwable {
        File v = FileSystem.volatileDataDirectory("testcache");
        assertEquals(new File(Application.home(), "volatile/testcache"), v);
        assertTrue(v.isDirectory());
        assertEquals(new File(Application.home(), "testdir"), FileSystem.directory("testdir"));
        // Slash and colon are each replaced by an underscore.
        assertEquals("a_b_c", FileSystem.legalFileName("a/b:c"));
    }

    @Test
    public void dataSinksAddedAndRemovedByModule() throws Throwable {
        // The proxy answers "test:sink" to type() and null to any other call, which is all the
        // registry needs here.
        DataSinkImpl sink = (DataSinkImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DataSinkImpl.class }, (p, m, a) -> m.getName().equals("type") ? "test:sink" : null);
        PluginModule module = ServiceTestModule.load();
        DataSinkRegistry.add(module, sink);
        assertSame(sink, arc.mf.modules.sink.DataSinkRegistry.type("test:sink").sink());
        // Removing for a separate load of ServiceTestModule leaves the sink registered; only the
        // module that added it removes it.
        DataSinkRegistry.removeAll(ServiceTestModule.load());
        assertNotNull(arc.mf.modules.sink.DataSinkRegistry.type("test:sink"));
        DataSinkRegistry.removeAll(module);
        assertNull(arc.mf.modules.sink.DataSinkRegistry.type("test:sink"));
    }
}
