/*
 * Defines the base class a plugin service extends. Subclasses supply a name, a description, an
 * argument Interface, an Access level and an execute method. That method receives the parsed XML
 * arguments, a set of Inputs, a preallocated set of Outputs and an XmlWriter for the result. The
 * Interface is built as a tree of Element and Attribute nodes and is turned into an
 * XmlDocDefinition on first request, then cached. Input wraps a caller's stream together with its
 * length, MIME type and source, and can swap that stream for a fully cached temporary-file copy.
 * Overridable defaults declare zero inputs and outputs, local execution, and no abort or suspend
 * support.
 */
package arc.mf.plugin;

import arc.mf.config.Config;
import arc.mf.plugin.dtype.Type;
import arc.mf.server.Server;
import arc.mf.server.peer.ServerPeer;
import arc.streams.FileCacheSeekableStream;
import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;
import arc.streams.StreamCopy;
import arc.streams.StringInputStream;
import arc.xml.XmlDoc;
import arc.xml.XmlDocDefinition;
import arc.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class PluginService extends PluginTask {

    /**
     * Access values can only be made through the private constructor, so the three ACCESS_
     * constants below are the only instances that exist.
     */
    public static class Access {

        private String _access;

        private Access(String access) {

            _access = access;
        }

        public String access() {

            return _access;
        }
    }

    public static class Interface {

        /**
         * Holds the data shared by elements and attributes. Occurrence bounds are stored as given,
         * with no range checks.
         */
        private static class Node {

            private Type _type;
            private String _name;
            private String _description;
            private int _minOccurs;
            private int _maxOccurs;

            private Node(Type type, String name, String desc, int min,
                    int max) {

                _type = type;
                _name = name;
                _description = desc;
                _minOccurs = min;
                _maxOccurs = max;
            }

            public Type type() {

                return _type;
            }

            public String name() {

                return _name;
            }

            public String description() {

                return _description;
            }

            public int minOccurs() {

                return _minOccurs;
            }

            public int maxOccurs() {

                return _maxOccurs;
            }
        }

        public static class Element extends Node {

            /**
             * The child lists stay null until the first add, so a leaf element allocates nothing;
             * xmlDefinition checks for null before iterating.
             */
            private Vector _attrs = null;
            private Vector _eles = null;

            private boolean _ignoreDescendants = false;

            private boolean _recurse = false;

            /**
             * Defaults to exactly one occurrence, with minOccurs and maxOccurs both 1.
             */
            public Element(String name, Type type, String description) {

                super(type, name, description, 1, 1);
            }

            public Element(String name, Type type, String description,
                    int minOccurs, int maxOccurs) {

                super(type, name, description, minOccurs, maxOccurs);
            }

            public void add(Attribute a) {

                if (_attrs == null) {
                    _attrs = new Vector(4);
                }
                _attrs.add(a);
            }

            public void add(Element e) {

                if (_eles == null) {
                    _eles = new Vector(4);
                }
                _eles.add(e);
            }

            public void setIgnoreDescendants(boolean ignore) {
                _ignoreDescendants = ignore;
            }

            public void setRecurse(boolean recurse) {

                _recurse = recurse;
            }

            /**
             * Builds the definition for this element and its whole subtree by calling itself on
             * each child element. Attributes are added before child elements, and each group keeps
             * its insertion order. The tree must not contain a cycle, since each nested element is
             * converted by a further recursive call.
             */
            private XmlDocDefinition.Element xmlDefinition() {

                XmlDocDefinition.Element e = new XmlDocDefinition.Element(
                        name(), type().type(), description(), minOccurs(),
                        maxOccurs());
                e.setIgnoreDescendants(_ignoreDescendants);
                // setRecurse is only called when the flag is true; otherwise the definition keeps
                // its own default.
                if (_recurse) {
                    e.setRecurse(_recurse);
                }
                if (_attrs != null) {
                    for (int i = 0; i < _attrs.size(); i++) {
                        Attribute a = (Attribute) _attrs.get(i);
                        e.add(a.xmlDefinition());
                    }
                }
                if (_eles != null) {
                    for (int i = 0; i < _eles.size(); i++) {
                        Element se = (Element) _eles.get(i);
                        e.add(se.xmlDefinition());
                    }
                }
                return e;
            }
        }

        public static class Attribute extends Node {

            public Attribute(String name, Type type, String description) {

                super(type, name, description, 1, 1);
            }

            /**
             * An attribute occurs at most once, so only the lower bound can vary; a minOccurs of 0
             * makes it optional.
             */
            public Attribute(String name, Type type, String description,
                    int minOccurs) {

                super(type, name, description, minOccurs, 1);
            }

            private XmlDocDefinition.Attribute xmlDefinition() {

                return new XmlDocDefinition.Attribute(name(), type().type(),
                        description(), minOccurs());
            }
        }

        /**
         * _eles holds the top-level elements in the order they were added; _dd caches the
         * definition built from them.
         */
        private Vector _eles = null;
        private XmlDocDefinition _dd = null;

        public void add(Element element) {

            if (_eles == null) {
                _eles = new Vector();
            }
            _eles.add(element);
        }

        /**
         * Builds the definition on the first call and caches it. Elements added after that are not
         * reflected, because the cache is never cleared. When no element has been added the method
         * returns null without caching, so a later add followed by another call still builds a
         * definition. The method is synchronized so that concurrent first calls build and store
         * only one instance.
         */
        public synchronized XmlDocDefinition xmlInterfaceDefinition() {

            if (_dd == null) {
                if (_eles == null) {
                    return null;
                }
                XmlDocDefinition dd = new XmlDocDefinition();
                for (int i = 0; i < _eles.size(); i++) {
                    Element ie = (Element) _eles.get(i);
                    dd.add(ie.xmlDefinition());
                }
                _dd = dd;
            }
            return _dd;
        }
    }

    public static class Input {

        private InputStream _in;
        private long _length;
        private String _type;
        private String _source;

        /**
         * The stream must be non-null, and the type must be null or non-empty. A length of -1
         * means unknown. In that case, if the stream is a LongInputStream, its remaining() count
         * is used instead; otherwise -1 is kept.
         */
        public Input(final InputStream in, final long length,
                final String type, final String source) {
            if (in == null) {
                throw new IllegalArgumentException(
                        "Input stream cannot be null.");
            }
            if (type != null && type.length() == 0) {
                throw new IllegalArgumentException(
                        "Input type must be null, or a non-empty string.");
            }
            _in = in;
            long l = length;
            if (l == -1 && (in instanceof LongInputStream)) {
                l = ((LongInputStream) in).remaining();
            }
            _length = l;
            _type = type;
            _source = source;
        }

        public long length() {

            return _length;
        }

        public InputStream stream() {

            return _in;
        }

        public String mimeType() {

            return _type;
        }

        public void setMimeType(String type) {

            _type = type;
        }

        public String source() {

            return _source;
        }

        /**
         * Replaces the stream with a file-backed copy in Config.tmpDirectory(), limited to _length
         * bytes by SizedInputStream. The copy is read fully before the original stream is closed,
         * because the cache pulls its data from that original. A repeat call returns at once,
         * since cached() is then true.
         */
        public void cacheLocally() throws Throwable {
            if (cached()) {
                return;
            }
            FileCacheSeekableStream in = new FileCacheSeekableStream(
                    Config.tmpDirectory(), new SizedInputStream(_in, _length));
            /*
             * Make sure to cache the stream locally now
             */
            in.cacheFullyNow();
            /*
             * Close the original input stream
             */
            _in.close();
            _in = in;
        }

        public boolean cached() {

            // This is also true when the caller passed a FileCacheSeekableStream to the
            // constructor, not only after cacheLocally.
            if (_in instanceof FileCacheSeekableStream) {
                return true;
            }
            return false;
        }

        public void close() throws Throwable {

            _in.close();
        }
    }

    public static class StringInput extends Input {

        public StringInput(String value, String type) {

            // Passes -1 as the length, so the Input constructor derives it only if
            // StringInputStream is a LongInputStream; the source is always null.
            super(new StringInputStream(value), -1, type, null);
        }
    }

    public static class Inputs {

        private Vector _ins;

        /**
         * nbIn is only the initial capacity; size() starts at 0 until inputs are added.
         */
        public Inputs(int nbIn) {

            _ins = new Vector(nbIn);
        }

        public Inputs(Input in) {

            _ins = new Vector(1);
            _ins.add(in);
        }

        public void add(Input in) throws Throwable {

            _ins.add(in);
        }

        public int size() {

            return _ins.size();
        }

        public Input input(int i) throws Throwable {

            return (Input) _ins.get(i);
        }

        /**
         * Closes the inputs in order. An exception from one input stops the remaining ones from
         * being closed.
         */
        public void close() throws Throwable {
            for (int i = 0; i < _ins.size(); i++) {
                Input in = (Input) _ins.get(i);
                in.close();
            }
        }
    }

    public static class Output {

        private InputStream _in;
        private long _length;
        private String _type;

        /**
         * Starts empty (null stream, length 0) until the service calls setData.
         */
        public Output() {

            _in = null;
            _length = 0;
            _type = null;
        }

        public void setData(InputStream in, long length, String type) {

            _in = in;
            _length = length;
            _type = type;
        }

        /**
         * Java picks this overload when the argument's static type is LongInputStream. It also
         * records the type on the stream itself, which is skipped when the stream is null.
         */
        public void setData(LongInputStream in, long length, String type) {
            _in = in;
            if (_in != null) {
                in.setType(type);
            }
            _length = length;
            _type = type;
        }

        public InputStream stream() {

            return _in;
        }

        public long length() {

            return _length;
        }

        public String mimeType() {

            return _type;
        }

        /**
         * Copies exactly length() bytes from the stream into memory and decodes them with the
         * charset named by enc. Lengths above Integer.MAX_VALUE are rejected because the buffer
         * size is an int; for example, a length of 3,000,000,000 throws before any byte is read.
         */
        public String outputAsString(String enc) throws Throwable {

            if (this.length() > Integer.MAX_VALUE) {
                throw new Exception(
                        "Cannot generate such a large string: attempting to generate "
                                + this.length() + " byte(s). Limited to "
                                + Integer.MAX_VALUE + " bytes");
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream(
                    (int) this.length());
            StreamCopy.copy(stream(), os, this.length());
            return new String(os.toByteArray(), enc);
        }

        public void setMimeType(String type) {

            _type = type;
        }

        public void close() throws Throwable {

            _in.close();
        }
    }

    public static class Outputs {

        private List<Output> _outs;

        /**
         * Preallocates nbOut empty Output objects, so output(i) is valid for i from 0 to nbOut-1
         * and the service fills each one with setData.
         */
        public Outputs(int nbOut) {

            _outs = new ArrayList<Output>(nbOut);
            for (int i = 0; i < nbOut; i++) {
                _outs.add(new Output());
            }
        }

        public int size() {

            return _outs.size();
        }

        public Output output(int i) {

            return _outs.get(i);
        }

        /**
         * Closes the outputs in order; the first exception stops the rest from being closed.
         */
        public void close() throws Throwable {
            for (Output o : _outs) {
                o.close();
            }
        }
    }

    public static final Access ACCESS_ACCESS = new Access("ACCESS");

    public static final Access ACCESS_MODIFY = new Access("MODIFY");

    public static final Access ACCESS_ADMINISTER = new Access("ADMINISTER");

    /**
     * Non-distributed service. Will execute the service locally first and then
     * if it cannot find any, it forwards the calls to the peers.
     */
    public static final int EXECUTE_LOCAL = 1;

    /**
     * Distributed service. Iterates through peers and calls the service. The
     * iteration stops when the service is successfully executed on one peer.
     */
    public static final int EXECUTE_DISTRIBUTED_FIRST = 2;

    /**
     * Distributed service. The service is called on every peer.
     */
    public static final int EXECUTE_DISTRIBUTED_ALL = 3;

    public PluginService() {

    }

    public abstract String name();

    public abstract String description();

    public abstract Interface definition();

    public abstract Access access();

    /**
     * args holds the parsed request arguments, and the result document is written through w rather
     * than returned.
     */
    public abstract void execute(XmlDoc.Element args, Inputs inputs,
            Outputs outputs, XmlWriter w) throws Throwable;

    /**
     * Lower bound for the number of inputs for the service. 0 means there is no
     * input.
     */
    public int minNumberOfInputs() {

        return 0;
    }

    /**
     * Upper bound for the number of inputs for the service. 0 means there is no
     * input.
     */
    public int maxNumberOfInputs() {

        return 0;
    }

    /**
     * Lower bound for the number of outputs for the service. 0 means there is
     * no ouput.
     */
    public int minNumberOfOutputs() {

        return 0;
    }

    /**
     * Upper bound for the number of outputs for the service. 0 means there is
     * no output.
     */
    public int maxNumberOfOutputs() {

        return 0;
    }

    /*
     * should be implemented by subclasses for distributed services. if the
     * service is not distributed, do not implement, leave it to the default
     * implementation which says the service is executed locally.
     */
    public int executeMode() {

        return EXECUTE_LOCAL;
    }

    /**
     * Defaults to false; a subclass overrides this and canBeSuspended to declare support.
     */
    public boolean canBeAborted() {

        return false;
    }

    public boolean canBeSuspended() {

        return false;
    }

    /**
     * Callback that provides the caller with the user under which the service
     * is being executed. Can be null.
     * 
     */
    public PluginServiceUser user() {

        return null;
    }

    public static boolean callerIsAPeer() {

        return ServerPeer.callerIsAPeer();
    }

    /**
     * Returns the server's uuid as text via String.valueOf.
     */
    public static String serverIdentityAsString() {

        return String.valueOf(Server.uuid());
    }

    /**
     * Returns the route recorded for the current caller, as reported by ServerPeer.
     */
    public static String peerCallRoute() {

        return ServerPeer.callerRoute();
    }
}
