// Stand-in for the server's asset resolver: asset paths read from files within a namespace.
package arc.mf.modules.asset;

import arc.streams.LongFileInputStream;
import arc.streams.LongInputStream;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves asset paths in a namespace (may be null) to their content.
 */
public class AssetURIResolver implements URIResolver {

    private Namespace _ns;

    public AssetURIResolver(Namespace ns) {
        _ns = ns;
    }

    /**
     * A new stream of the content of the asset at the path; the caller closes it.
     */
    public LongInputStream resolve(String assetPath) throws Throwable {
        return new LongFileInputStream(file(assetPath));
    }

    /**
     * The asset at href as a source of its file (for XSL stylesheets and their imports): its
     * system id is the file's location; no stream is opened.
     */
    public Source resolve(String href, String base) throws TransformerException {
        try {
            return new StreamSource(file(href));
        } catch (Throwable t) {
            throw new TransformerException(t.getMessage());
        }
    }

    private File file(String assetPath) throws Throwable {
        File f = Namespace.file(_ns, assetPath);
        if (!f.isFile()) {
            throw new Exception("Asset '" + assetPath + "' does not exist");
        }
        return f;
    }
}
