package arc.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * An XML document: a tree of elements, each with a name, attributes, a value and child
 * elements.
 */
public class XmlDoc {

    /**
     * Thrown when XML text cannot be parsed.
     */
    public static class ExParseError extends Exception {
        private String _context;
        private String _document;
        private String _location;

        public ExParseError(String msg) {
            super(msg);
        }

        public ExParseError(String msg, Throwable cause) {
            super(msg, cause);
        }

        /**
         * Sets where the error was met, e.g. the caller's name.
         */
        public void setContext(String context) {
            _context = context;
        }

        /**
         * Sets the document that failed.
         */
        public void setDocument(String document) {
            _document = document;
        }

        /**
         * Sets the location of the error within the document.
         */
        public void setLocation(String location) {
            _location = location;
        }

        @Override
        public String getMessage() {
            String msg = super.getMessage();
            if (_context != null) {
                msg = _context + ": " + msg;
            }
            if (_location != null) {
                msg += " (at " + _location + ")";
            }
            return msg;
        }
    }

    /**
     * Thrown when an XSL stylesheet cannot be parsed.
     */
    public static class ExXslParseError extends ExParseError {
        public ExXslParseError(String msg) {
            super(msg);
        }
    }

    /**
     * An attribute: a name and a value.
     */
    public static class Attribute {
        private String _name;
        private String _value;

        public Attribute(String name, String value) {
            _name = name;
            _value = value;
        }

        public String name() {
            return _name;
        }

        public String value() {
            return _value;
        }

        public void setValue(String value) {
            _value = value;
        }
    }

    /**
     * An element: a name, attributes, a value and child elements.
     */
    public static class Element {
        private String _name;
        private String _value;
        private List<Attribute> _attrs;
        private List<Element> _elements;

        public Element(String name) {
            this(name, null);
        }

        public Element(String name, String value) {
            _name = name;
            _value = value;
        }

        /**
         * The element's name.
         */
        public String name() {
            return _name;
        }

        /**
         * The element's own text, or null.
         */
        public String value() {
            return _value;
        }

        public void setValue(String value) {
            _value = value;
        }

        /**
         * The value at a path below this element: "a/b" for a child element's value, "@x" or
         * "a/@x" for an attribute. Null when absent.
         */
        public String value(String path) {
            int idx = path.lastIndexOf('/');
            Element e = this;
            String last = path;
            if (idx != -1) {
                e = element(path.substring(0, idx));
                last = path.substring(idx + 1);
            }
            if (e == null) {
                return null;
            }
            if (last.startsWith("@")) {
                Attribute a = e.attribute(last.substring(1));
                return (a == null) ? null : a.value();
            }
            Element ce = e.element(last);
            return (ce == null) ? null : ce.value();
        }

        /**
         * All values found at the path (child elements of that name), or null when none.
         */
        public List<String> values(String path) {
            List<Element> es = elements(path);
            if (es == null) {
                if (path.contains("@")) {
                    String v = value(path);
                    if (v != null) {
                        List<String> vs = new ArrayList<String>(1);
                        vs.add(v);
                        return vs;
                    }
                }
                return null;
            }
            List<String> vs = new ArrayList<String>(es.size());
            for (Element e : es) {
                vs.add(e.value());
            }
            return vs;
        }

        /**
         * The attributes, or null when there are none.
         */
        public List<Attribute> attributes() {
            return _attrs;
        }

        /**
         * The named attribute, or null.
         */
        public Attribute attribute(String name) {
            if (_attrs != null) {
                for (Attribute a : _attrs) {
                    if (a.name().equals(name)) {
                        return a;
                    }
                }
            }
            return null;
        }

        /**
         * Adds an attribute, replacing the value of one of the same name.
         */
        public void add(Attribute a) {
            Attribute ea = attribute(a.name());
            if (ea != null) {
                ea.setValue(a.value());
                return;
            }
            if (_attrs == null) {
                _attrs = new ArrayList<Attribute>();
            }
            _attrs.add(a);
        }

        /**
         * The child elements, or null when there are none.
         */
        public List<Element> elements() {
            return _elements;
        }

        /**
         * The first element at the path ("a" or "a/b"), or null.
         */
        public Element element(String path) {
            List<Element> es = elements(path);
            return (es == null) ? null : es.get(0);
        }

        /**
         * The elements at the path ("a" or "a/b"), or null when none.
         */
        public List<Element> elements(String path) {
            List<Element> cur = new ArrayList<Element>(1);
            cur.add(this);
            for (String n : path.split("/")) {
                List<Element> next = new ArrayList<Element>();
                for (Element e : cur) {
                    if (e._elements != null) {
                        for (Element ce : e._elements) {
                            if (ce.name().equals(n)) {
                                next.add(ce);
                            }
                        }
                    }
                }
                if (next.isEmpty()) {
                    return null;
                }
                cur = next;
            }
            return cur;
        }

        /**
         * Adds a child element.
         */
        public void add(Element e) {
            if (_elements == null) {
                _elements = new ArrayList<Element>();
            }
            _elements.add(e);
        }

        /**
         * Adds a child element with a value.
         */
        public Element add(String name, String value) {
            Element e = new Element(name, value);
            add(e);
            return e;
        }

        /**
         * Adds all the given child elements.
         */
        public void addAll(Collection<Element> es) {
            if (es != null) {
                for (Element e : es) {
                    add(e);
                }
            }
        }

        /**
         * Writes this element as XML text.
         */
        public void toString(StringBuilder sb) {
            sb.append('<').append(_name);
            if (_attrs != null) {
                for (Attribute a : _attrs) {
                    sb.append(' ').append(a.name()).append("=\"");
                    escape(sb, a.value(), true);
                    sb.append('"');
                }
            }
            if (_value == null && _elements == null) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            escape(sb, _value, false);
            if (_elements != null) {
                for (Element e : _elements) {
                    e.toString(sb);
                }
            }
            sb.append("</").append(_name).append('>');
        }

        /**
         * This element as XML text.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            toString(sb);
            return sb.toString();
        }
    }

    /**
     * Escapes text for XML content or attribute values.
     */
    static void escape(StringBuilder sb, String s, boolean attr) {
        if (s == null) {
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append(attr ? "&quot;" : "\"");
                break;
            default:
                sb.append(c);
            }
        }
    }

    /**
     * Parses XML text into its root element.
     */
    public static Element parse(String xml) throws Throwable {
        return parse(new StringReader(xml));
    }

    /**
     * Parses XML text from a reader into its root element.
     */
    public static Element parse(Reader r) throws Throwable {
        return parse(new InputSource(r));
    }

    private static Element parse(InputSource src) throws Throwable {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(null);
            return element(db.parse(src).getDocumentElement());
        } catch (SAXParseException e) {
            ExParseError pe = new ExParseError(e.getMessage(), e);
            pe.setLocation("line " + e.getLineNumber() + ", column " + e.getColumnNumber());
            throw pe;
        }
    }

    private static Element element(org.w3c.dom.Element de) {
        Element e = new Element(de.getTagName());
        NamedNodeMap as = de.getAttributes();
        for (int i = 0; i < as.getLength(); i++) {
            Attr a = (Attr) as.item(i);
            e.add(new Attribute(a.getName(), a.getValue()));
        }
        StringBuilder text = null;
        NodeList ns = de.getChildNodes();
        for (int i = 0; i < ns.getLength(); i++) {
            Node n = ns.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                e.add(element((org.w3c.dom.Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (text == null) {
                    text = new StringBuilder();
                }
                text.append(n.getNodeValue());
            }
        }
        if (text != null) {
            String v = (e.elements() != null) ? text.toString().trim() : text.toString();
            if (v.length() > 0) {
                e.setValue(v);
            }
        }
        return e;
    }
}
