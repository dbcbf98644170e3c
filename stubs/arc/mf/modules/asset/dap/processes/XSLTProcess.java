// Stand-in for the server's XSLT process: the cache of compiled stylesheet assets.
package arc.mf.modules.asset.dap.processes;

import arc.xml.XslTransformCache;

/**
 * The host's XSL transforms.
 */
public class XSLTProcess {

    /**
     * The cache of compiled stylesheets.
     */
    public static class Cache extends XslTransformCache {
    }

    public static final Cache CACHE = new Cache();
}
