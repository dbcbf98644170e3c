// Stand-in for the server's expression context: the XML element an expression runs against, held
// for the current thread.
package arc.function;

import arc.xml.XmlDoc;

/**
 * The element that the expressions of the current thread run against.
 */
public class XElementContext {

    private static final ThreadLocal<XElementContext> _current = new ThreadLocal<XElementContext>();

    private XmlDoc.Element _e;

    public XElementContext(XmlDoc.Element e) {
        _e = e;
    }

    /**
     * Sets the context of the current thread.
     */
    public static void set(XElementContext ctx) {
        _current.set(ctx);
    }

    /**
     * Clears the context of the current thread.
     */
    public static void clear() {
        _current.remove();
    }

}
