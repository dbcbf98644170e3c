package arc.utils;

/**
 * Told of the progress of a task of one or more steps, and asked whether to abort.
 */
public interface ProgressMonitor {

    /**
     * A task of several parts begins.
     */
    void beginMultiPart(int nSteps, long itemTotal) throws Throwable;

    /**
     * A step begins; itemTotal is the amount of work in it.
     */
    void begin(int nSteps, long itemTotal) throws Throwable;

    /**
     * The work done so far in the current step.
     */
    void update(long itemProgress) throws Throwable;

    /**
     * True if the task should stop.
     */
    boolean abort() throws Throwable;

    void end(int nSteps) throws Throwable;

    void endMultiPart(int nSteps) throws Throwable;
}
