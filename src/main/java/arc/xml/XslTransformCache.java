package arc.xml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;

/**
 * XSL stylesheets, compiled once per path and kept for reuse.
 */
public class XslTransformCache {

    private Map<String, Templates> _templates = new ConcurrentHashMap<String, Templates>();

    /**
     * A new transformer for the stylesheet at the path, read (with its imports) through the
     * resolver and compiled on first use.
     */
    public Transformer transformer(String path, URIResolver resolver) throws Throwable {
        Templates t = _templates.get(path);
        if (t == null) {
            TransformerFactory tf = TransformerFactory.newInstance();
            tf.setURIResolver(resolver);
            try {
                Source s = resolver.resolve(path, null);
                t = tf.newTemplates(s);
            } catch (TransformerException te) {
                throw new XmlDoc.ExXslParseError(te.getMessageAndLocation());
            }
            _templates.put(path, t);
        }
        Transformer tt = t.newTransformer();
        tt.setURIResolver(resolver);
        return tt;
    }
}
