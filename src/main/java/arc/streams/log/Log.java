package arc.streams.log;

import arc.clock.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * A log written to a file: each message is appended as one line with its time and type.
 */
public class Log {

    /**
     * Names of the message types, by their code.
     */
    private static final String[] TYPES = { "authentication", "error", "warning", "information", "inbound",
            "outbound", "exec-time", "nested", "debug" };

    private File _file;

    public Log(File file) {
        _file = file;
    }

    public synchronized void add(int type, String msg) {
        String tn = (type >= 0 && type < TYPES.length) ? TYPES[type] : String.valueOf(type);
        try (PrintWriter w = new PrintWriter(new FileWriter(_file, true))) {
            w.println(SystemClock.currentDateAndTime() + ": " + tn + ": " + msg);
        } catch (Throwable t) {
            System.err.println(tn + ": " + msg);
        }
    }

    /**
     * Appends the throwable's stack trace.
     */
    public synchronized void add(Throwable t) {
        try (PrintWriter w = new PrintWriter(new FileWriter(_file, true))) {
            t.printStackTrace(w);
        } catch (Throwable e) {
            t.printStackTrace();
        }
    }
}
