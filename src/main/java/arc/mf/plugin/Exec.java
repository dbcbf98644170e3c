/*
 * Runs external programs found in the plugin bin directory, and the Java runtime with jars from
 * the plugin bin or lib directory, waiting for each to finish. Every exec variant resolves the
 * program name through executable, which searches the directories and caches the resolved path by
 * name. It then runs the process and collects its output through waitFor. It throws ExExecute with
 * that output when the exit code is non-zero, and otherwise returns the output.
 */
package arc.mf.plugin;

import arc.mf.config.Config;
import arc.streams.StringOutputStream;
import arc.utils.FileUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility for executing external processes, and looking up executables.
 *
 */
public class Exec {

    public static class ExExecute extends Exception {

        public ExExecute(String[] cmd, String[] envp, int exitCode,
                String error) {
            super(message(cmd, envp, exitCode, error));
        }

        public ExExecute(String cmd, int exitCode, String error) {
            super(message(cmd, exitCode, error));
        }

        private static String message(String cmd, int exitCode, String error) {
            String msg = "Cannot execute using external command '";
            msg += cmd;
            msg += "' error: (exit code=" + exitCode + "): " + error;
            return msg;
        }

        /**
         * Joins the command words with spaces and, when envp is given, lists the variables; e.g.
         * cmd {"a","b"}, envp {"X=1"} and exit code 2 give "Cannot execute using external command
         * 'a b' with environment [X=1] error: (exit code=2): " followed by the output.
         */
        private static String message(String[] cmd, String[] envp,
                int exitCode, String error) {
            String msg = "Cannot execute using external command '";
            for (int i = 0; i < cmd.length; i++) {
                if (i > 0) {
                    msg += " ";
                }
                msg += cmd[i];
            }
            msg += "'";
            if (envp != null) {
                msg += " with environment [";
                for (int i = 0; i < envp.length; i++) {
                    if (i > 0) {
                        msg += ", ";
                    }
                    msg += envp[i];
                }
                msg += "]";
            }
            msg += " error: (exit code=" + exitCode + "): " + error;
            return msg;
        }
    }

    public static class ExNotFound extends Exception {

        public ExNotFound(String cmd, String file) {
            super("Could not find the external application '" + cmd
                    + "': looking for " + file);
        }
    }

    /**
     * Execute the supplied command (as defined by the first arg).
     */
    public static String exec(String cmd, String args) throws ExExecute, Throwable {

        // The resolved path and args form one string, which Runtime.exec splits on whitespace, so
        // an argument containing spaces becomes several arguments.
        String ecmd = executable(cmd, false, false) + " " + args;
        Process process = Runtime.getRuntime().exec(ecmd);
        Result result = waitFor(process);
        if (result.error) {
            throw new ExExecute(ecmd, result.exitCode, result.output);
        }
        return result.output;
    }

    /**
     * Execute the supplied command (as defined by the first element in the
     * string array).
     */
    public static String exec(String[] cmd) throws ExExecute, Throwable {

        // Copies the array so only the copy's first word is replaced with the resolved path; the
        // caller's array is left as it was.
        String[] ecmd = new String[cmd.length];
        ecmd[0] = executable(cmd[0], false, false);
        for (int i = 1; i < cmd.length; i++) {
            ecmd[i] = cmd[i];
        }
        Process process = Runtime.getRuntime().exec(ecmd);
        Result result = waitFor(process);
        if (result.error) {
            throw new ExExecute(ecmd, null, result.exitCode, result.output);
        }
        return result.output;
    }

    /**
     * Execute the supplied command (as defined by the first element in the
     * string array).
     * 
     * @param cmd
     *            The command to execute and its parameters
     * @param envp
     *            The environmental variables---must be supplied as strings,
     *            e.g. "PATH=/home/user"
     */
    public static String exec(String[] cmd, String[] envp) throws ExExecute, Throwable {

        // Unlike the single-array variant, this writes the resolved path into the caller's own
        // array.
        cmd[0] = executable(cmd[0], false, false);
        Process process = Runtime.getRuntime().exec(cmd, envp);
        Result result = waitFor(process);
        if (result.error) {
            throw new ExExecute(cmd, envp, result.exitCode, result.output);
        }
        return result.output;
    }

    /**
     * Execute the Java runtime with the given jars on the class path.
     * 
     * @param jars
     *            The jars to put on the class path
     * @param options
     *            Options passed to the Java runtime before the class path
     * @param args
     *            Arguments following the class path
     * @param envp
     *            The environmental variables---must be supplied as strings,
     *            e.g. "PATH=/home/user"
     */
    public static String execJava(String[] jars, String[] options,
            String[] args, String[] envp) throws ExExecute, Throwable {

        String javaExe = System.getProperty("java.home") + File.separator
                + "bin" + File.separator + "java";
        // Three fixed slots: the java executable, "-cp" and the class path. E.g. options
        // {"-Xmx1g"} and args {"Main","x"} give length 6 and the command java -Xmx1g -cp <cp> Main
        // x.
        int length = 3;
        if (options != null) {
            length += options.length;
        }
        if (args != null) {
            length += args.length;
        }
        int idx = 0;
        String[] cmd = new String[length];
        cmd[idx++] = javaExe;
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                cmd[idx++] = options[i];
            }
        }
        cmd[idx++] = "-cp";
        String cp = null;
        for (int i = 0; i < jars.length; i++) {
            if (cp == null) {
                // Jars are matched literally, by name ignoring case, and may come from the lib
                // directory as well as bin; resolved paths are joined with the platform path
                // separator.
                cp = executable(jars[i], true, true);
            } else {
                cp += File.pathSeparator + executable(jars[i], true, true);
            }
        }
        cmd[idx++] = cp;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                cmd[idx++] = args[i];
            }
        }

        Process process = Runtime.getRuntime().exec(cmd, envp);
        Result result = waitFor(process);
        if (result.error) {
            throw new ExExecute(cmd, envp, result.exitCode, result.output);
        }
        return result.output;
    }

    private static void trace(String[] cmd, String[] envp) {

        System.out.print("Exec: ");
        for (int i = 0; i < cmd.length; i++) {
            System.out.print(cmd[i] + " ");
        }
        System.out.println();
        if (envp != null) {
            for (int i = 0; i < envp.length; i++) {
                System.out.print(" " + envp[i]);
            }
            System.out.println();
        }
    }

    /**
     * Maps a requested name to the path found for it, guarded by its own monitor; entries are only
     * ever added.
     */
    private static Map<String, String> _executables = new HashMap<String, String>();

    private static String executable(String cmd, boolean literal,
            boolean includeLibDir) throws Throwable {

        synchronized (_executables) {

            // A cached hit skips the search entirely, so a name keeps its first resolved path for
            // the life of the process.
            String path = _executables.get(cmd);
            if (path != null) {
                File ef = new File(path);
                if (!FileUtil.exists(ef)) {

                    // This is a fatal error. The file once existed and now it
                    // does not
                    throw new ExNotFound(cmd, ef.getAbsolutePath());
                }
                return path;
            }
        }
        // The bin directory is tried before lib, and lib only when includeLibDir is set; the
        // ExNotFound message names the paths the exact name would have had in the directories
        // searched.
        String path = findFile(pluginDirectory(), literal, cmd);
        if (path == null) {
            if (includeLibDir) {
                path = findFile(pluginLibDirectory(), literal, cmd);
            }
            if (path == null) {
                File f = new File(pluginDirectory(), cmd);
                if (includeLibDir) {
                    File lf = new File(pluginLibDirectory(), cmd);
                    throw new ExNotFound(cmd, f.getAbsolutePath() + " or "
                            + lf.getAbsolutePath());
                } else {
                    throw new ExNotFound(cmd, f.getAbsolutePath());
                }
            }
        }
        synchronized (_executables) {
            _executables.put(cmd, path);
        }
        return path;
    }

    private static String findFile(File dir, boolean literal, String cmd)
            throws Throwable {

        // An exact name match wins first; only then is the directory listing scanned, returning
        // the first entry in listing order that matches.
        File f = new File(dir, cmd);
        if (FileUtil.exists(f)) {

            return f.getAbsolutePath();
        }
        String extCmd = null;
        // Non-literal names match any file starting with the name plus a dot, ignoring case; e.g.
        // "convert" matches "Convert.exe" or "convert.sh" but not "converter".
        if (!literal) {
            extCmd = cmd + ".";
            extCmd = extCmd.toLowerCase();
        }
        File[] files = FileUtil.listFiles(dir);
        for (int i = 0; i < files.length; i++) {
            if (literal) {
                if (files[i].getName().equalsIgnoreCase(cmd)) {
                    return files[i].getAbsolutePath();
                }
            } else if (files[i].getName().toLowerCase().startsWith(extCmd)) {
                return files[i].getAbsolutePath();
            }
        }
        return null;
    }

    private static File _pluginDir = null;
    private static File _pluginLibDir = null;

    /**
     * Resolved once from configuration on first call and then reused; synchronized on the class so
     * the lazy set happens once.
     */
    public static synchronized File pluginDirectory() {

        if (_pluginDir == null) {
            _pluginDir = Config.directory("plugin/bin");
        }
        return _pluginDir;
    }

    public static synchronized File pluginLibDirectory() {

        if (_pluginLibDir == null) {
            _pluginLibDir = Config.directory("plugin/lib");
        }
        return _pluginLibDir;
    }

    // ------------------------------------------------------------------------
    // Utility
    // ------------------------------------------------------------------------
    private static class Result {

        public boolean error = false;
        public int exitCode = 0;
        public String output = null;
    }

    /**
     * The output written by arc.utils.Exec.waitFor is kept whether or not the process failed; only
     * a non-zero code marks an error, and the exit code is recorded only then, staying 0
     * otherwise.
     */
    private static Result waitFor(Process process) throws Throwable {

        StringOutputStream out = new StringOutputStream();
        Result result = new Result();
        int rc = arc.utils.Exec.waitFor(process, new PrintStream(out));
        if (rc != 0) {
            result.error = true;
            result.exitCode = rc;
        }
        result.output = out.value();
        return result;
    }
}
