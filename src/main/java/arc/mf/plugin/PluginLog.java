/*
 * Writes messages to a server log, or to standard output when no log can be obtained. log takes
 * the current service context's log and log(name) a named server log; any failure or missing
 * context yields an instance with no log rather than an exception.
 */
package arc.mf.plugin;

import arc.clock.SystemClock;
import arc.mf.server.Server;
import arc.mf.server.Services;
import arc.streams.log.Log;

public class PluginLog {

    /**
     * Message types passed to add; without a log they appear as their number, e.g. add(ERROR, "x")
     * prints the time followed by ": status: 1: x".
     */
    public static final int AUTHENTICATION = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFORMATION = 3;
    public static final int INBOUND = 4;
    public static final int OUTBOUND = 5;
    public static final int EXEC_TIME = 6;
    public static final int NESTED = 7;
    public static final int DEBUG = 8;

    private Log _log;

    private PluginLog(Log log) {
        _log = log;
    }

    public static PluginLog log() {
        try {
            Services.Context ctx = Services.context();
            if (ctx == null) {
                return new PluginLog(null);
            }
            return new PluginLog(ctx.log());
        } catch (Throwable t) {
            return new PluginLog(null);
        }
    }

    public static PluginLog log(String name) {
        try {
            return new PluginLog(Server.log(name));
        } catch (Throwable t) {
            return new PluginLog(null);
        }
    }

    public synchronized void add(int type, String msg) {
        if (_log == null) {
            System.out.println(SystemClock.currentDateAndTime() + ": status: " + type + ": " + msg);
        } else {
            _log.add(type, msg);
        }
    }

    public synchronized void add(int type, String msg, Throwable t) {
        if (_log == null) {
            System.out.println(SystemClock.currentDateAndTime() + ": status: " + type + ": " + msg);
        } else {
            _log.add(type, msg);
        }
        // The throwable is logged after the message, through the same fallback.
        add(t);
    }

    public synchronized void add(Throwable t) {
        if (_log == null) {
            t.printStackTrace();
        } else {
            _log.add(t);
        }
    }

}
