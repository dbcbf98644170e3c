package arc.streams;

import arc.exception.AbortedException;
import arc.exception.ThrowableUtil;
import arc.utils.ProgressMonitor;

import java.io.IOException;

/**
 * Reports the number of bytes read so far to a progress monitor as another stream is read, and
 * stops with AbortedException when the monitor asks to abort.
 */
public class ProgressMonitoredInputStream extends LongInputStream {

    private ProgressMonitor _pm;
    private LongInputStream _in;
    private boolean _closeInput;
    private long _progress;

    /**
     * @param closeInput Whether close() closes the monitored stream.
     */
    public ProgressMonitoredInputStream(ProgressMonitor pm, LongInputStream in, boolean closeInput) {
        _pm = pm;
        _in = in;
        _closeInput = closeInput;
        _progress = 0;
    }

    @Override
    public long length() {
        return _in.length();
    }

    @Override
    public long remaining() {
        return _in.remaining();
    }

    @Override
    public String type() {
        return _in.type();
    }

    private void progressed(int n) throws IOException {
        if (n > 0) {
            _progress += n;
        }
        try {
            if (_pm.abort()) {
                throw new AbortedException();
            }
            _pm.update(_progress);
        } catch (IOException | RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw ThrowableUtil.rethrowAsUnchecked(t);
        }
    }

    @Override
    public int read() throws IOException {
        int r = _in.read();
        progressed(r == -1 ? 0 : 1);
        return r;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int r = _in.read(b, off, len);
        progressed(r);
        return r;
    }

    @Override
    public void close() throws IOException {
        if (_closeInput) {
            _in.close();
        }
    }
}
