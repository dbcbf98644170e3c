// Stand-in for the server's identity module: the service (and its arguments) a token grants.
package arc.mf.modules.identity;

import arc.xml.XmlDoc;

/**
 * A service name and its arguments (may be null).
 */
public class IdentityService {

    private String _service;
    private XmlDoc.Element _args;

    public IdentityService(String service, XmlDoc.Element args) {
        _service = service;
        _args = args;
    }

    public String serviceName() {
        return _service;
    }

    public XmlDoc.Element args() {
        return _args;
    }
}
