package arc.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes XML elements: push opens an element, pop closes it, add writes a whole element. What
 * is written is kept as a tree under a root element.
 */
public class XmlWriter {

    /**
     * The form in which dates are written.
     */
    private static final String DATE_FORMAT = "dd-MMM-yyyy HH:mm:ss";

    private XmlDoc.Element _root;
    private List<XmlDoc.Element> _stack = new ArrayList<XmlDoc.Element>();

    public XmlWriter() {
        this("result");
    }

    /**
     * @param rootName The name of the root element that holds what is written.
     */
    public XmlWriter(String rootName) {
        _root = new XmlDoc.Element(rootName);
        _stack.add(_root);
    }

    /**
     * The root element holding everything written so far.
     */
    public XmlDoc.Element root() {
        return _root;
    }

    private XmlDoc.Element current() {
        return _stack.get(_stack.size() - 1);
    }

    private static XmlDoc.Element element(String name, String[] attrs, String value) {
        XmlDoc.Element e = new XmlDoc.Element(name, value);
        if (attrs != null) {
            // Attributes are given as name, value pairs; a pair with a null value is left out.
            for (int i = 0; i + 1 < attrs.length; i += 2) {
                if (attrs[i + 1] != null) {
                    e.add(new XmlDoc.Attribute(attrs[i], attrs[i + 1]));
                }
            }
        }
        return e;
    }

    /**
     * Opens an element; what follows is written inside it until pop.
     */
    public void push(String name) throws Throwable {
        push(name, null, null);
    }

    /**
     * Opens an element with attributes given as name, value pairs.
     */
    public void push(String name, String[] attrs) throws Throwable {
        push(name, attrs, null);
    }

    /**
     * Opens an element with attributes and a value.
     */
    public void push(String name, String[] attrs, String value) throws Throwable {
        XmlDoc.Element e = element(name, attrs, value);
        current().add(e);
        _stack.add(e);
    }

    /**
     * Closes the element opened by the last push.
     */
    public void pop() throws Throwable {
        if (_stack.size() == 1) {
            throw new Exception("XmlWriter.pop: no element is open");
        }
        _stack.remove(_stack.size() - 1);
    }

    /**
     * Writes an element with a value.
     */
    public void add(String name, String value) throws Throwable {
        add(name, null, value);
    }

    /**
     * Writes an element with attributes and a value.
     */
    public void add(String name, String[] attrs, String value) throws Throwable {
        current().add(element(name, attrs, value));
    }

    /**
     * Writes an element with a date value.
     */
    public void add(String name, Date value) throws Throwable {
        add(name, null, (value == null) ? null : formatDate(value));
    }

    /**
     * Writes an element with a value given as any object (its string form).
     */
    public void add(String name, Object value) throws Throwable {
        if (value instanceof Date) {
            add(name, (Date) value);
        } else {
            add(name, null, (value == null) ? null : value.toString());
        }
    }

    /**
     * Writes an element: itself when includeSelf is true, otherwise only its children.
     */
    public void add(XmlDoc.Element e, boolean includeSelf) throws Throwable {
        if (includeSelf) {
            current().add(e);
        } else if (e.elements() != null) {
            for (XmlDoc.Element ce : e.elements()) {
                current().add(ce);
            }
        }
    }

    /**
     * A date in the form written by add.
     */
    public static String formatDate(Date d) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(d);
    }
}
