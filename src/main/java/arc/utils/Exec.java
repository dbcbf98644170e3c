package arc.utils;

import arc.streams.StreamCopy;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * Waiting for external processes.
 */
public class Exec {

    /**
     * Closes the process's input, copies its standard output and error to out as they come, and
     * returns its exit code once it has ended.
     */
    public static int waitFor(Process process, PrintStream out) throws Throwable {
        process.getOutputStream().close();
        Thread err = new Thread(() -> copy(process.getErrorStream(), out));
        err.start();
        copy(process.getInputStream(), out);
        err.join();
        int rc = process.waitFor();
        out.flush();
        return rc;
    }

    private static void copy(InputStream in, PrintStream out) {
        try (in) {
            StreamCopy.copy(in, out);
        } catch (Throwable t) {
            // The process ended or closed its stream.
        }
    }
}
