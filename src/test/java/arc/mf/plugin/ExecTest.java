/*
 * Checks Exec. Named commands run as shell scripts from the plugin directory, and their standard
 * output is returned. A non-zero exit raises ExExecute carrying the exit code and the output, and
 * an unknown name raises ExNotFound. execJava must run a class from a jar placed in the plugin lib
 * directory.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class ExecTest {

    /**
     * Run by execJava from a jar in plugin/lib.
     */
    public static class Main {
        public static void main(String[] args) {
            System.out.println("main:" + args[0]);
        }
    }

    /**
     * The script is written as name.sh, and the tests call it by the name without .sh.
     */
    private static void script(String name, String body) throws Throwable {
        File f = new File(Exec.pluginDirectory(), name);
        Files.writeString(f.toPath(), "#!/bin/sh\n" + body + "\n");
        f.setExecutable(true);
    }

    @Test
    public void scriptsFromPluginBin() throws Throwable {
        script("testecho.sh", "echo \"out:$1\"");
        script("testfail.sh", "echo bad; exit 3");
        assertEquals("out:a\n", Exec.exec("testecho", "a"));
        assertEquals("out:b\n", Exec.exec(new String[] { "testecho", "b" }));
        // The script prints "bad" and exits with 3, and the message must contain both.
        Exec.ExExecute e = assertThrows(Exec.ExExecute.class, () -> Exec.exec("testfail", ""));
        assertTrue(e.getMessage().contains("exit code=3") && e.getMessage().contains("bad"), e.getMessage());
        assertThrows(Exec.ExNotFound.class, () -> Exec.exec("testmissing", ""));
    }

    @Test
    public void javaWithJarsFromPluginLib() throws Throwable {
        // Main's own class file is copied into a jar in the lib directory, so the launched JVM can
        // load Main from there.
        String entry = Main.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream jar = new JarOutputStream(
                new FileOutputStream(new File(Exec.pluginLibDirectory(), "testmain.jar")));
                InputStream in = Main.class.getResourceAsStream("/" + entry)) {
            jar.putNextEntry(new JarEntry(entry));
            in.transferTo(jar);
        }
        // Jar names come first, then the JVM option -Xmx64m, then the class name and its argument;
        // the output is trimmed before the comparison.
        String out = Exec.execJava(new String[] { "TestMain.jar" }, new String[] { "-Xmx64m" },
                new String[] { Main.class.getName(), "x" }, null);
        assertEquals("main:x", out.trim());
    }
}
