package arc.xml;

import arc.dtype.DataType;
import arc.dtype.XmlDocType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The definition of an XML document: a tree of element and attribute definitions, each with its
 * data type and occurrence bounds. check() tells whether a document meets the definition.
 */
public class XmlDocDefinition {

    /**
     * Thrown when a document does not meet its definition.
     */
    public static class ExInvalidDocument extends Exception {

        public ExInvalidDocument(String path, String reason) {

            super("XML element " + path + ": " + reason);
        }
    }

    /**
     * Default information that a data type may use when constructed from a definition.
     */
    public static class Defaults {

    }

    /**
     * What element and attribute definitions share: a name, a type and bounds (the description
     * that callers give is not kept: nothing here reads it).
     */
    public static abstract class Node {

        private String _name;
        private DataType _type;
        private int _minOccurs;
        private int _maxOccurs;

        protected Node(String name, DataType type, String description, int minOccurs, int maxOccurs) {

            _name = name;
            _type = type;
            _minOccurs = minOccurs;
            _maxOccurs = maxOccurs;
        }

        /**
         * The element's or attribute's name.
         */
        public String name() {

            return _name;
        }

        /**
         * The type that the value must be accepted by.
         */
        public DataType type() {

            return _type;
        }

        /**
         * The fewest occurrences allowed (0 when optional).
         */
        public int minOccurs() {

            return _minOccurs;
        }

        /**
         * The most occurrences allowed.
         */
        public int maxOccurs() {

            return _maxOccurs;
        }

        /**
         * Refuses a value its type does not accept.
         */
        protected void checkValue(String path, String value) throws ExInvalidDocument {

            try {
                _type.value(value);
            } catch (Throwable t) {
                throw new ExInvalidDocument(path, t.getMessage());
            }
        }
    }

    /**
     * The definition of an attribute. An attribute occurs at most once.
     */
    public static class Attribute extends Node {

        /**
         * An attribute, required when minOccurs is 1.
         */
        public Attribute(String name, DataType type, String description, int minOccurs) {

            super(name, type, description, minOccurs, 1);
        }
    }

    /**
     * The definition of an element: its attributes and child elements.
     */
    public static class Element extends Node {

        private List<Attribute> _attrs = new Vector<Attribute>();
        private List<Element> _elements = new Vector<Element>();
        private boolean _ignoreDescendants = false;
        private boolean _recurse = false;
        private boolean _validateAllTypes = true;

        /**
         * An element occurring minOccurs to maxOccurs times.
         */
        public Element(String name, DataType type, String description, int minOccurs, int maxOccurs) {

            super(name, type, description, minOccurs, maxOccurs);
        }

        /**
         * Adds the definition of an attribute of this element.
         */
        public void add(Attribute a) {

            _attrs.add(a);
        }

        /**
         * Adds the definition of a child element.
         */
        public void add(Element e) {

            _elements.add(e);
        }

        /**
         * If set, the element's child elements are not checked: any are allowed.
         */
        public void setIgnoreDescendants(boolean ignore) {

            _ignoreDescendants = ignore;
        }

        /**
         * If set, the element may hold elements of its own name and definition, to any depth.
         */
        public void setRecurse(boolean recurse) {

            _recurse = recurse;
        }

        /**
         * If cleared, the values in and below this element are not checked against their types;
         * only the structure is.
         */
        public void setValidateAllTypes(boolean validate) {

            _validateAllTypes = validate;
        }

        private void check(String path, XmlDoc.Element e, boolean validate) throws ExInvalidDocument {

            validate = validate && _validateAllTypes;
            path = path + "/" + name();
            List<XmlDoc.Attribute> as = e.attributes();
            if (as != null) {
                for (XmlDoc.Attribute a : as) {
                    Attribute ad = null;
                    for (Attribute d : _attrs) {
                        if (d.name().equals(a.name())) {
                            ad = d;
                            break;
                        }
                    }
                    if (ad == null) {
                        throw new ExInvalidDocument(path, "attribute '" + a.name() + "' is not defined");
                    }
                    if (validate) {
                        ad.checkValue(path + "/@" + a.name(), a.value());
                    }
                }
            }
            for (Attribute d : _attrs) {
                if (d.minOccurs() > 0 && e.value("@" + d.name()) == null) {
                    throw new ExInvalidDocument(path, "attribute '" + d.name() + "' is required");
                }
            }
            if (validate && !(type() instanceof XmlDocType)) {
                // An empty element has a null value: its type checks it as empty text.
                checkValue(path, e.value() == null ? "" : e.value());
            }
            if (!_ignoreDescendants) {
                checkElements(path, e.elements(), _elements, _recurse ? this : null, validate);
            }
        }
    }

    /**
     * Checks child elements against definitions: each must be defined (or, for a recursive
     * parent, be of the parent's name) and meet its definition, and each definition must occur
     * within its bounds. Where several definitions share a name, the first one met is used.
     */
    private static void checkElements(String path, List<XmlDoc.Element> es, List<Element> defs, Element self,
            boolean validate) throws ExInvalidDocument {

        Map<Element, Integer> counts = new HashMap<Element, Integer>();
        if (es != null) {
            for (XmlDoc.Element e : es) {
                List<Element> candidates = new Vector<Element>();
                for (Element d : defs) {
                    if (d.name().equals(e.name())) {
                        candidates.add(d);
                    }
                }
                if (self != null && self.name().equals(e.name())) {
                    candidates.add(self);
                }
                if (candidates.isEmpty()) {
                    throw new ExInvalidDocument(path + "/" + e.name(), "not defined");
                }
                ExInvalidDocument first = null;
                for (Element d : candidates) {
                    try {
                        d.check(path, e, validate);
                        counts.merge(d, 1, Integer::sum);
                        first = null;
                        break;
                    } catch (ExInvalidDocument ex) {
                        if (first == null) {
                            first = ex;
                        }
                    }
                }
                if (first != null) {
                    throw first;
                }
            }
        }
        for (Element d : defs) {
            int n = counts.getOrDefault(d, 0);
            if (n < d.minOccurs()) {
                throw new ExInvalidDocument(path + "/" + d.name(), "occurs " + n + " times, at least "
                        + d.minOccurs() + " required");
            }
            if (n > d.maxOccurs()) {
                throw new ExInvalidDocument(path + "/" + d.name(), "occurs " + n + " times, at most "
                        + d.maxOccurs() + " allowed");
            }
        }
    }

    private List<Element> _elements = new Vector<Element>();

    /**
     * Adds a top level element definition.
     */
    public void add(Element e) {

        _elements.add(e);
    }

    /**
     * Checks the child elements of the given document (such as a service's "args" element; null
     * for none) against the top level definitions: required elements and attributes present, no
     * element more often than its maximum, nothing undefined, and each value accepted by its type.
     * Throws ExInvalidDocument, naming the offending element, if the document does not meet the
     * definition.
     */
    public void check(XmlDoc.Element doc) throws Throwable {

        checkElements("", doc == null ? null : doc.elements(), _elements, null, true);
    }
}
