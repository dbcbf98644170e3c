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
 * XSL stylesheets, compiled once per location and kept for reuse.
 */
public class XslTransformCache {

    private Map<String, Templates> _templates = new ConcurrentHashMap<String, Templates>();

    /**
     * A new transformer for the stylesheet at the path, read (with its imports) through the
     * resolver and compiled on first use.
     */
    public Transformer transformer(String path, URIResolver resolver) throws Throwable {
        Templates t;
        try {
            // Keyed by where the resolver finds the stylesheet, since one path may name others.
            Source s = resolver.resolve(path, null);
            t = _templates.get(s.getSystemId());
            if (t == null) {
                TransformerFactory tf = TransformerFactory.newInstance();
                tf.setURIResolver(resolver);
                t = tf.newTemplates(s);
                _templates.put(s.getSystemId(), t);
            }
        } catch (TransformerException te) {
            throw new XmlDoc.ExXslParseError(te.getMessageAndLocation());
        }
        Transformer tt = t.newTransformer();
        tt.setURIResolver(resolver);
        return tt;
    }
}
