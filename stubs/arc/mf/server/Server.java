// Stand-in for the server itself: its identity number, its logs and its task threads, all kept
// under the home folder.
package arc.mf.server;

import arc.mf.config.Config;
import arc.mf.server.session.SessionContext;
import arc.streams.log.Log;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

    /**
     * Queued background tasks run one at a time on this thread.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "server-queue");
        t.setDaemon(true);
        return t;
    });

    /**
     * The server's unique number, made on first use and kept in "config/server.uuid" under the
     * home folder.
     */
    public static synchronized long uuid() {
        File f = new File(Config.directory("config"), "server.uuid");
        try {
            if (f.exists()) {
                return Long.parseLong(Files.readString(f.toPath()).trim());
            }
            long uuid = 1 + new SecureRandom().nextInt(Integer.MAX_VALUE - 1);
            Files.writeString(f.toPath(), Long.toString(uuid));
            return uuid;
        } catch (Throwable t) {
            throw new RuntimeException("Cannot read or write the server uuid: " + f, t);
        }
    }

    /**
     * The log of the given name: the file "volatile/logs/<name>.log" under the home folder.
     */
    public static Log log(String name) throws Throwable {
        return new Log(new File(Config.directory("volatile/logs"), name + ".log"));
    }

    /**
     * Runs the task now on a thread of its own, in the given session context (may be null).
     */
    public static void executeAsyncTask(UserOwnedTask task, SessionContext ctx) throws Throwable {
        Thread t = new Thread(() -> {
            Session.setContextAndActivate(ctx);
            task.execute();
        }, task.type());
        t.setDaemon(true);
        t.start();
    }

    /**
     * Queues the task to run after the tasks queued before it, on the server's background thread.
     */
    public static void queueAsyncTask(UserOwnedTask task) {
        QUEUE.execute(task::execute);
    }
}
