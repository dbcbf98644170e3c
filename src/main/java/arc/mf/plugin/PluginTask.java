package arc.mf.plugin;

import arc.archive.ArchiveOutput;
import arc.archive.ArchiveRegistry;
import arc.archive.ArchiveUtil;
import arc.mf.config.Config;
import arc.parameter.ParameterSet;
import arc.parameter.ParameterValue;
import arc.utils.FileUtil;
import arc.utils.Task;
import arc.transaction.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Base for plugin code. It holds an executor and a configuration resolver that are injected after
 * construction, and static helpers for temporary files, archives and the current thread task.
 */
public abstract class PluginTask {

    private ServiceExecutor _exec = null;
    private ConfigurationResolver _config = null;

    /**
     * Sets the executor that will be used to execute services.
     * 
     * @param sexec
     */
    public void setServiceExecutor(ServiceExecutor sexec) {
        _exec = sexec;
    }

    /**
     * Access an object to execute services with.
     */
    public ServiceExecutor executor() {
        // The executor is injected after construction, so calling this from a constructor, or
        // before setServiceExecutor(), throws IllegalStateException.
        if (_exec == null) {
            throw new IllegalStateException(
                    "The executor has not been set for the plugin. Cannot call from within the constructor.");
        }
        return _exec;
    }

    /**
     * Create a temporary file. The caller must delete the file by using
     * 'deleteTemporaryFile()'.
     * 
     */
    public static File createTemporaryFile() throws Throwable {

        // The no-argument form always passes "plugin" to Config.createTmpFile.
        return Config.createTmpFile("plugin");
    }

    public static File createTemporaryFile(String suffix) throws Throwable {

        return Config.createTmpFile(suffix);
    }

    public static File createTemporaryDirectory() throws Throwable {

        return Config.createTmpDir("plugin");
    }

    /**
     * Deletes the given temporary file.
     * 
     * @param f
     * @throws Throwable
     */
    public static boolean deleteTemporaryFile(File f) throws Throwable {

        // Returns whatever FileUtil.deleteAll reports.
        return FileUtil.deleteAll(f);
    }

    public static File createTemporaryArchive(String basePath, File inputFile,
            String mimeType, int level) throws Throwable {

        return createTemporaryArchive(basePath, inputFile, mimeType, level,
                null);
    }

    /**
     * Archives inputFile under basePath into a new temporary file of the given MIME type and
     * level. A null parameterValues passes no ParameterSet. On success the caller owns the
     * returned file and must delete it.
     */
    public static File createTemporaryArchive(String basePath, File inputFile,
            String mimeType, int level,
            Collection<ParameterValue> parameterValues) throws Throwable {
        File of = createTemporaryFile();
        try {
            ArchiveOutput ao = ArchiveRegistry.createOutput(of, mimeType, level,
                    parameterValues == null ? null
                            : new ParameterSet(parameterValues));
            try {
                ArchiveUtil.addAll(ao, basePath, inputFile);
            } finally {
                ao.close();
            }
        } catch (Throwable t) {
            // Any failure, including one from close(), removes the partial file before rethrowing,
            // so no temp file is left behind.
            FileUtil.delete(of);
            throw t;
        }
        return of;
    }
    
    /**
     * Set the configuration resolver to access the configuration value
     * 
     * @param config
     */
    public void setConfigResolver(ConfigurationResolver config) {
        _config = config;
    }

    /**
     * Access a configuration value.
     * 
     * @param name
     */
    public String configurationValue(String name) throws Throwable {
        // Requires setConfigResolver() to have been called; otherwise this throws
        // NullPointerException.
        return _config.configurationValue(name);
    }

    /**
     * Set a configuration value.
     * 
     * @param name
     * @param value
     */
    public void setConfigurationValue(String name, String value)
            throws Throwable {
        // Requires setConfigResolver() to have been called first.
        _config.setConfigurationValue(name, value);
    }
    
    /**
     * Custom FileInputStream that deletes the underlying file on closing
     */
    public static class DeleteOnCloseFileInputStream extends FileInputStream {

        private File _f;

        public DeleteOnCloseFileInputStream(File file) throws FileNotFoundException {
            super(file);
            _f = file;
        }

        public void close() throws IOException {
            super.close();
            FileUtil.delete(_f);
        }
    }

    /**
     * Create a deleteOnClose InputStream from a file.
     * 
     * @param f
     */
    public static InputStream deleteOnCloseInputStream(File f) throws Throwable {
        return new DeleteOnCloseFileInputStream(f);
    }

    /**
     * The Plugin Task that performs under cover the execution of the thread
     * task.
     */
    private static class PluginThreadTask extends PluginTask {
        private Task _task;

        public PluginThreadTask(Task task) {
            _task = task;
        }

        public void abort() throws Throwable {
            _task.abort();
        }

        public long unitsTotal() {
            return _task.unitsTotal();
        }

        public long unitsCompleted() {
            return _task.unitsCompleted();
        }
    }

    /**
     * Returns the thread task being executed, or null if there is none.
     * 
     */
    public static PluginTask task() {

        // Each call wraps the current Task in a new adapter object. Returns null when the thread
        // has no task.
        Task t = Task.task();
        if (t == null) {
            return null;
        }
        return new PluginThreadTask(t);
    }

    /**
     * The thread task is only available within the context of the network
     * thread or when the pss is executed locally (pss.execute()). Data
     * processing cannot run in worker threads, like filters, rendition
     * generation, indexers, etc.
     * 
     * @return -1 if unknown or cannot be assigned. otherwise the number of
     *         units for the completed task.
     * 
     */
    public long unitsTotal() {
        return -1;
    }

    /**
     * The thread task is only available within the context of the network
     * thread or when the plugin is executed locally (pss.execute()). Data
     * processing cannot run in worker threads, like filters, rendition
     * generation, indexers, etc.
     * 
     * @return -1 if unknown or cannot be assigned. otherwise the number of
     *         completed units for the task.
     * 
     */
    public long unitsCompleted() {
        return -1;
    }

    /**
     * Marks the thread task 'aborted'. The thread task must then make 'best
     * effort' to stop. 'best effort', because the abortion of the task occurs
     * within the context of the network thread but the task might be being
     * executed in the context of an anonymous action thread or worker thread.
     * By using the method 'Task.checkIfThreadTaskAborted()', the running task
     * can check if it has been aborted, and throw an InterruptedException (in
     * which case the net handler will send a canceled message to the client
     * call) or it can just gracefully stop. If the running task never checks,
     * the task keeps running.
     * 
     * Task must be being executed. Does nothing otherwise.
     * 
     * @throws Throwable
     */
    public void abort() throws Throwable {
    } // abort

    /**
     * Check if the thread task was flagged 'aborted'. If yes, an
     * InterruptedException is thrown
     * 
     */
    public static void checkIfThreadTaskAborted() {
        Task.checkIfThreadTaskAborted();
    }

    /**
     * Check if the thread task is paused. If yes, waits for the task to be
     * resumed.
     * 
     */
    public static void waitForThreadTaskToResume() {
        Task.isThreadTaskWaitToResume();
    }

    /**
     * The total number of units for the current thread task (registers total).
     * 
     * @param total
     */
    public static void threadTaskBeginSetOf(long total) {
        Task.beginSetOf(total);
    }

    /**
     * Declare the end of the registered set to complete.
     * 
     */
    public static void threadTaskEndSet() {
        Task.endSet();
    }

    /**
     * Registers this level activity.
     * 
     * @param activity
     */
    public static void setCurrentThreadActivity(String activity) {
        Task.setCurrentThreadActivity(activity);
    }

    /**
     * Clears this level activity. The activity is cleared when ending the
     * thread task, ie, when 'endTaskAndUnsetAsThreadTask' is being called.
     * 
     */
    public static void clearCurrentThreadActivity() {
        Task.clearCurrentThreadActivity();
    }

    /**
     * Marks one unit of the set as completed.
     * 
     */
    public static void threadTaskCompleted() {
        // Equivalent to threadTaskCompleted(1).
        Task.completed(1);
    }

    /**
     * Marks nb units of the set as completed.
     * 
     * @param nb
     */
    public static void threadTaskCompleted(long nb) {
        Task.completed(nb);
    }

    /**
     * Marks one-of-total units of the set as completed. The difference with
     * completed(1) is that you can change the total value anytime. Either lower
     * or higher.
     * 
     * @param total
     */
    public static void threadTaskCompletedOneOf(long total) {
        Task.completedOneOf(total);
    }

    /**
     * Marks nb-of-total units of the set as completed. The difference with
     * completed(nb) is that you can change the total value anytime. Either
     * lower or higher.
     * 
     * @param nb
     * @param total
     */
    public static void threadTaskCompletedMultipleOf(long nb, long total) {
        Task.completedMultipleOf(nb, total);
    }

    /**
     * Executes the given Runnable after the current transaction is committed.
     * If not within an active transaction, ie, if not inside a "begin
     * transaction" block, the Runnable is run immediately.
     * 
     * @param r
     */
    public static void executeAfterTransactionCommit(final Runnable r) {

        // With no current transaction, r runs synchronously on this thread before this method
        // returns. Otherwise it is queued as a post-commit task on that transaction.
        Transaction txn = Transaction.current();
        if (txn == null) {
            r.run();
        } else {
            txn.addPostCommit(new Transaction.PostCommitTask() {

                public void run() throws Throwable {
                    r.run();
                }
            });
        }
    }
}
