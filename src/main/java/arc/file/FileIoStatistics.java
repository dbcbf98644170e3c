package arc.file;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple file I/O statistics.
 */
public class FileIoStatistics
{
    /**
     * Enumeration of the file operations.
     *
     */
    public static enum Operation
    {
        IS_DIRECTORY,
        IS_FILE,
        EXISTS,
        MKDIR,
        MKDIRS,
        LENGTH,
        MODIFICATION_TIME,
        SET_READ_ONLY,
        SET_READ_WRITE
    }

    /**
     * Holds statistics about an particular file I/O operation.
     */
    public static class OperationStatistics
    {
        /**
         * Construct an I/O statistic.
         *
         * @param op The operation
         */
        public OperationStatistics(Operation op)
        {
            this._op = op;
        }

        /**
         * The operation.
         */
        public Operation operation()
        {
            return this._op;
        }

        /**
         * The total number of times this operation was performed.
         */
        public long totalNumber()
        {
            return this._nb;
        }

        /**
         * The total time spent in performing the operation.
         */
        public long totalTimeNanoSecs()
        {
            return this._totalTime;
        }

        /**
         * The maximum time taken to perform the operation.
         */
        public long maximumTimeNanoSecs()
        {
            return this._max;
        }

        /**
         * Adds such an operation when the statistics are being gathered.
         *
         * @param time Time in nanoseconds to perform the operation.
         */
        public void executed(long time)
        {
            // Not synchronized itself; updates are guarded by the enclosing executed method.
            this._nb++;
            this._totalTime += time;
            // _max starts at 0, so zero or negative times never change it.
            if (time > this._max) {
                this._max = time;
            }
        }

        private Operation _op;
        private long _nb;
        private long _totalTime;
        private long _max;
    }

    /**
     * Method called when an operation has been performed and needs to be considered as part of
     * the statistics summary.
     *
     * @param op   Operation that was performed.
     * @param time Time in nanosecs that was taken.
     */
    public synchronized void executed(Operation op, long time)
    {
        OperationStatistics os = this._stats[op.ordinal()];
        if (os == null) {
            os = new OperationStatistics(op);
            this._stats[op.ordinal()] = os;
        }
        os.executed(time);
    }

    /**
     * A snapshot of the file I/O statistics.
     */
    public synchronized List<OperationStatistics> statistics()
    {
        // The list is new but holds the live objects, which keep changing after return. Order
        // follows enum declaration; operations never recorded are omitted, so the list is empty
        // when nothing was recorded.
        List<OperationStatistics> ops = new ArrayList<OperationStatistics>(this._stats.length);
        for (OperationStatistics os : this._stats) {
            if (os != null) {
                ops.add(os);
            }
        }
        return ops;
    }

    /**
     * One slot per Operation, indexed by ordinal, so new enum constants get a slot automatically.
     * Slots stay null until that operation is first recorded.
     */
    private OperationStatistics[] _stats = new OperationStatistics[FileIoStatistics.Operation.values().length];
}
