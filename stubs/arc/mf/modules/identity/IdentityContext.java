// Stand-in for the server's identity module: what an identity token stands for.
package arc.mf.modules.identity;

import java.security.MessageDigest;

/**
 * The secret key of a token, the user (of a domain) it acts for and, optionally, the service it
 * grants.
 */
public class IdentityContext {

    private byte[] _key;
    private String _domain;
    private String _user;
    private IdentityService _service;

    public IdentityContext(byte[] key, String domain, String user, IdentityService service) {
        _key = key;
        _domain = domain;
        _user = user;
        _service = service;
    }

    public String domain() {
        return _domain;
    }

    public String user() {
        return _user;
    }

    /**
     * The service the token grants, or null.
     */
    public IdentityService service() {
        return _service;
    }

    /**
     * A new signature of the prefix, data and postfix under the secret key.
     */
    public byte[] generateNewAuthSignature(byte[] prefix, byte[] postfix, byte[] data, IdentityMacAlgorithm alg)
            throws Throwable {
        return IdentityHash.generateNewHashKey(_key, prefix, postfix, data, alg);
    }

    /**
     * True if the signature is the hash of the reference under the secret key.
     */
    public boolean verifyAuthSignature(byte[] reference, byte[] signature, IdentityMacAlgorithm alg)
            throws Throwable {
        if (alg == null) {
            return false;
        }
        return MessageDigest.isEqual(IdentityHash.hash(_key, reference, alg), signature);
    }
}
