package arc.utils;

import arc.exception.AbortedException;

/**
 * A task run by a thread: its units total and completed, its current activity, and whether it
 * was aborted or paused. The static methods act on the current thread's task and do nothing when
 * the thread has none.
 */
public class Task {

    private static ThreadLocal<Task> TASK = new ThreadLocal<Task>();

    private String _name;
    private long _total = -1;
    private long _completed = 0;
    private String _activity;
    private volatile boolean _aborted = false;
    private boolean _paused = false;

    public Task(String name) {
        _name = name;
    }

    /**
     * The current thread's task, or null.
     */
    public static Task task() {
        return TASK.get();
    }

    /**
     * Makes the given task (or none, when null) the current thread's task, and returns the one it
     * replaces.
     */
    public static Task setThreadTask(Task task) {
        Task prev = TASK.get();
        if (task == null) {
            TASK.remove();
        } else {
            TASK.set(task);
        }
        return prev;
    }

    public synchronized long unitsTotal() {
        return _total;
    }

    public synchronized long unitsCompleted() {
        return _completed;
    }

    public synchronized String activity() {
        return _activity;
    }

    /**
     * Marks the task aborted; the thread running it sees it at its next check.
     */
    public synchronized void abort() {
        _aborted = true;
        notifyAll();
    }

    public synchronized void pause() {
        _paused = true;
    }

    public synchronized void resume() {
        _paused = false;
        notifyAll();
    }

    /**
     * Throws AbortedException if the current thread's task was aborted.
     */
    public static void checkIfThreadTaskAborted() {
        Task t = task();
        if (t != null && t._aborted) {
            throw new AbortedException(t._name);
        }
    }

    /**
     * Waits while the current thread's task is paused. Returns true if it had to wait.
     */
    public static boolean isThreadTaskWaitToResume() {
        Task t = task();
        if (t == null) {
            return false;
        }
        boolean waited = false;
        synchronized (t) {
            while (t._paused && !t._aborted) {
                waited = true;
                try {
                    t.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return waited;
    }

    /**
     * Starts a set of the given number of units, none of them completed.
     */
    public static void beginSetOf(long total) {
        Task t = task();
        if (t != null) {
            synchronized (t) {
                t._total = total;
                t._completed = 0;
            }
        }
    }

    /**
     * Ends the set: all its units are completed.
     */
    public static void endSet() {
        Task t = task();
        if (t != null) {
            synchronized (t) {
                t._completed = t._total;
            }
        }
    }

    public static void setCurrentThreadActivity(String activity) {
        Task t = task();
        if (t != null) {
            synchronized (t) {
                t._activity = activity;
            }
        }
    }

    public static void clearCurrentThreadActivity() {
        setCurrentThreadActivity(null);
    }

    public static void completed(long nb) {
        Task t = task();
        if (t != null) {
            synchronized (t) {
                t._completed += nb;
            }
        }
    }

    public static void completedOneOf(long total) {
        completedMultipleOf(1, total);
    }

    /**
     * Marks nb more units completed and sets the total to the given one.
     */
    public static void completedMultipleOf(long nb, long total) {
        Task t = task();
        if (t != null) {
            synchronized (t) {
                t._total = total;
                t._completed += nb;
            }
        }
    }
}
