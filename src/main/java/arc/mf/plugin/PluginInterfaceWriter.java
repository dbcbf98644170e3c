/*
 * Builds a plugin service interface definition by nesting elements on a stack of open elements.
 * push creates an element under the current open one, or at the top level when none is open, and
 * makes it current until pop. addElement and addAttribute attach to the current element without
 * opening anything. E.g. push a, addElement b, pop, then addElement c gives a with child b, and c
 * beside a at the top level.
 */
package arc.mf.plugin;

import arc.mf.plugin.dtype.Type;
import arc.mf.plugin.dtype.XmlDocType;

import java.util.EmptyStackException;
import java.util.Stack;

public class PluginInterfaceWriter {

    public static class ExNotDocumentType extends RuntimeException {

        public ExNotDocumentType(String path, Type type) {
            super("Cannot add elements to: " + path
                    + ": it is not a 'document' type: found type: "
                    + type.name());
        }
    }

    private PluginService.Interface _defn;
    /**
     * Created on the first push, so a null stack and an empty one both mean no element is open.
     */
    private Stack<PluginService.Interface.Element> _es;

    public PluginInterfaceWriter() {
        this(new PluginService.Interface());
    }

    public PluginInterfaceWriter(PluginService.Interface defn) {
        _defn = defn;
    }

    private PluginService.Interface.Element elementNe() {
        if (_es == null) {
            return null;
        }
        if (_es.isEmpty()) {
            return null;
        }
        return _es.peek();
    }

    public PluginService.Interface.Element element() {

        PluginService.Interface.Element current = elementNe();
        if (current == null) {
            throw new EmptyStackException();
        }
        return current;
    }

    public PluginService.Interface.Element push(String name, String description,
            int minOccurs, int maxOccurs) {

        return push(name, XmlDocType.DEFAULT, description, minOccurs, maxOccurs);
    }

    public PluginService.Interface.Element push(String name, Type type,
            String description, int minOccurs, int maxOccurs) {

        PluginService.Interface.Element newElement = new PluginService.Interface.Element(
                name, type, description, minOccurs, maxOccurs);
        // The parent is read before the new element is pushed, so the element is added to the
        // previously open one.
        PluginService.Interface.Element parent = elementNe();
        if (parent == null) {
            _defn.add(newElement);
        } else {
            parent.add(newElement);
        }
        if (_es == null) {
            _es = new Stack<PluginService.Interface.Element>();
        }
        _es.push(newElement);
        return newElement;
    }

    public PluginService.Interface.Element addElement(String name, Type type,
            String description, int minOccurs, int maxOccurs) {

        PluginService.Interface.Element parent = elementNe();
        if (parent != null) {
            // Only an open element of the default document type may take children here; with
            // nothing open the element goes to the top level.
            if (!parent.type().equals(XmlDocType.DEFAULT)) {
                throw new ExNotDocumentType(parent.name(), parent.type());
            }
        }
        PluginService.Interface.Element newElement = new PluginService.Interface.Element(
                name, type, description, minOccurs, maxOccurs);
        if (parent == null) {
            _defn.add(newElement);
        } else {
            parent.add(newElement);
        }
        return newElement;
    }

    public PluginService.Interface.Attribute addAttribute(String name,
            Type type, String description, int minOccurs) {

        // Attributes need an open element; element throws EmptyStackException when none is open.
        PluginService.Interface.Element owner = element();
        PluginService.Interface.Attribute attribute = new PluginService.Interface.Attribute(
                name, type, description, minOccurs);
        owner.add(attribute);
        return attribute;
    }

    /**
     * Throws EmptyStackException both before any push and, through Stack.pop, when every element
     * has been popped.
     */
    public void pop() {
        if (_es == null) {
            throw new EmptyStackException();
        }
        _es.pop();
    }

    public void popAll() {
        if (_es == null) {
            return;
        }
        _es.clear();
    }

    public PluginService.Interface definition() {
        return _defn;
    }
}
