package arc.io.striping;

import arc.exception.AbortedException;
import arc.io.chunking.ChunkingOutput;
import arc.streams.LongInputStream;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stripes an input over objects: chunks of the chunk size are dealt in turn across a set of
 * objectSetSize objects; when each object of the set holds maxObjectSize bytes, the next set of
 * objects begins. Objects are numbered from 0, set after set. Each object is begun, written at
 * its own offsets and ended, by at most maxNbThreads threads (writes to one object stay in order).
 */
public class Striper {

    private Object _oid;
    private int _chunkSize;
    private long _maxObjectSize;
    private int _objectSetSize;
    private int _maxNbThreads;
    private volatile boolean _aborted;

    /**
     * @param oid the identity of the object being striped.
     * @param chunkSize the size of a chunk (stripe unit) in bytes.
     * @param maxObjectSize the most bytes one object holds, a multiple of the chunk size.
     * @param objectSetSize the number of objects chunks are dealt across.
     * @param maxNbThreads the most threads writing at once.
     */
    public Striper(Object oid, int chunkSize, long maxObjectSize, int objectSetSize, int maxNbThreads) {
        _oid = oid;
        _chunkSize = chunkSize;
        _maxObjectSize = maxObjectSize;
        _objectSetSize = objectSetSize;
        _maxNbThreads = maxNbThreads;
    }

    /**
     * Copies the input to the objects of the output. Returns the number of bytes copied. Throws
     * AbortedException once abort() has been called, or the first failure of the output.
     */
    public long copy(LongInputStream in, final ChunkingOutput out) throws Throwable {
        long chunksPerObject = _maxObjectSize / _chunkSize;
        int nbThreads = Math.max(1, Math.min(_maxNbThreads, _objectSetSize));
        ExecutorService[] workers = new ExecutorService[nbThreads];
        for (int i = 0; i < nbThreads; i++) {
            final String name = "Striper " + _oid + " " + i;
            workers[i] = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
        }
        // Bounds the chunks read ahead of the writers.
        final Semaphore buffers = new Semaphore(2 * nbThreads);
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        List<Long> open = new ArrayList<Long>();
        long total = 0;
        try {
            for (long chunk = 0;; chunk++) {
                byte[] b = new byte[_chunkSize];
                int n = readFully(in, b);
                if (n == 0) {
                    break;
                }
                long stripe = chunk / _objectSetSize;
                final long oid = (stripe / chunksPerObject) * _objectSetSize + chunk % _objectSetSize;
                final long offset = (stripe % chunksPerObject) * _chunkSize;
                if (offset == 0) {
                    if (chunk % _objectSetSize == 0) {
                        // A new set of objects: the objects of the last set are complete.
                        end(open, workers, out, failure);
                    }
                    open.add(oid);
                    submit(workers, oid, failure, null, () -> out.begin(oid));
                }
                buffers.acquire();
                final ByteBuffer bb = ByteBuffer.wrap(b, 0, n);
                submit(workers, oid, failure, buffers, () -> out.write(oid, offset, bb));
                total += n;
                if (n < _chunkSize) {
                    break;
                }
            }
            end(open, workers, out, failure);
        } finally {
            for (ExecutorService w : workers) {
                w.shutdown();
            }
            for (ExecutorService w : workers) {
                w.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            }
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return total;
    }

    /**
     * Stops a copy in progress.
     */
    public void abort() {
        _aborted = true;
    }

    private interface Job {
        void run() throws Throwable;
    }

    /**
     * Runs the job on the worker of the object, unless a failure came first; then releases the
     * buffer, if any.
     */
    private void submit(ExecutorService[] workers, long oid, final AtomicReference<Throwable> failure, final Semaphore buffer, final Job job) throws Throwable {
        if (_aborted) {
            failure.compareAndSet(null, new AbortedException());
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        workers[(int)(oid % workers.length)].execute(() -> {
            try {
                if (failure.get() == null) {
                    job.run();
                }
            } catch (Throwable t) {
                failure.compareAndSet(null, t);
            } finally {
                if (buffer != null) {
                    buffer.release();
                }
            }
        });
    }

    private void end(List<Long> open, ExecutorService[] workers, final ChunkingOutput out, AtomicReference<Throwable> failure) throws Throwable {
        for (final long oid : open) {
            submit(workers, oid, failure, null, () -> out.end(oid));
        }
        open.clear();
    }

    private static int readFully(LongInputStream in, byte[] b) throws Throwable {
        int n = 0;
        while (n < b.length) {
            int r = in.read(b, n, b.length - n);
            if (r == -1) {
                break;
            }
            n += r;
        }
        return n;
    }
}
