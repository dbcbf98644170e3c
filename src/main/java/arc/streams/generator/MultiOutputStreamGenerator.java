/*
 * Concatenates several generators into one output, in the order they were added. generate writes
 * each child into the same stream in turn. length sums the children's lengths. The type is fixed
 * at construction, and no extension or checksum is offered.
 */
package arc.streams.generator;

import arc.streams.StreamCopy;
import arc.utils.ListUtil;

import java.io.OutputStream;
import java.util.List;

public class MultiOutputStreamGenerator implements OutputStreamGenerator {
    private String _type;
    private List<OutputStreamGenerator> _gs;

    public MultiOutputStreamGenerator(String type) {
        _type = type;
    }

    public void add(OutputStreamGenerator g) {
        _gs = ListUtil.addTo(_gs, g);
    }

    public String type() {
        return _type;
    }

    public String typeExt() {
        return null;
    }

    /**
     * With no children the length is 0. Any child reporting -1 (unknown) makes the total unknown.
     * For example, children of 10 and 20 bytes give 30.
     */
    public long length() {
        if (_gs == null) return 0;

        long length = 0;
        for (OutputStreamGenerator g : _gs) {
            long l = g.length();
            if (l == -1) return -1;
            length += l;
        }
        return length;
    }

    public void generate(OutputStream os, StreamCopy.AbortCheck abc) throws Throwable {
        if (_gs == null) return;

        for (OutputStreamGenerator g : _gs) {
            g.generate(os, abc);
            // Each child is closed as soon as its output is written, and close later calls close
            // on every child again.
            g.close();
        }
    }

    public void close() throws Throwable {
        if (_gs == null) return;

        for (OutputStreamGenerator g : _gs) {
            g.close();
        }
    }

    @Override
    public Long checkSum() {
        return null;
    }
}
