/*
 * Tests PluginStoreFile over a real file: its length, a single shared stream, its file: URL, and
 * discard deleting the file. Also tests PluginMigrateHandler, which turns each plugin migrate
 * status into the host's MigrateStatus and passes it to the wrapped handler.
 */
package arc.mf.plugin.store;

import arc.mf.modules.asset.store.MigrateHandler;
import arc.mf.modules.asset.store.MigrateStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PluginStoreFileTest {

    @Test
    void storeFileStreamUrlAndDiscard(@TempDir Path dir) throws Throwable {
        File f = Files.writeString(dir.resolve("obj"), "content").toFile();
        PluginStoreFile sf = new PluginStoreFile(f, null);
        // "content" is 7 bytes in UTF-8.
        assertEquals(7, sf.length());
        // stream() returns the same object on each call, so the content is read from it only once.
        assertSame(sf.stream(), sf.stream());
        assertEquals("content", new String(sf.stream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("file:" + f.getAbsolutePath(), sf.url().path());
        sf.discard();
        assertFalse(f.exists());
        // After discard the file is gone and url() returns null.
        assertNull(sf.url());
    }

    @Test
    void migrateHandlerPassesEachStateOn() {
        List<MigrateStatus> got = new ArrayList<MigrateStatus>();
        MigrateHandler mh = got::add;
        PluginMigrateHandler h = new PluginMigrateHandler(mh);
        for (PluginMigrateStatus.State s : PluginMigrateStatus.State.values()) {
            h.migrated(new PluginMigrateStatus(s, null, "info", 1, 2));
        }
        // A null status passes nothing on, leaving exactly one entry per state.
        h.migrated(null);
        assertEquals(PluginMigrateStatus.State.values().length, got.size());
        for (int i = 0; i < got.size(); i++) {
            // Each host state has the same name as the plugin state at the same position.
            assertEquals(PluginMigrateStatus.State.values()[i].name(), got.get(i).state().name());
        }
        // For MIGRATING and COMPLETED the host's shared constants are passed on, not new objects.
        assertSame(MigrateStatus.MIGRATING, got.get(PluginMigrateStatus.State.MIGRATING.ordinal()));
        assertSame(MigrateStatus.COMPLETED, got.get(PluginMigrateStatus.State.COMPLETED.ordinal()));
    }

}
