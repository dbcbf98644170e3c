// Stand-in for the server's identity module: the MAC algorithms that identity hashes and signatures use.
package arc.mf.modules.identity;

/**
 * A MAC algorithm, by name, with the JDK's name for it.
 */
public enum IdentityMacAlgorithm {
    HMAC_SHA1("HmacSHA1"), HMAC_SHA256("HmacSHA256"), HMAC_SHA512("HmacSHA512");

    private final String _jca;

    IdentityMacAlgorithm(String jca) {
        _jca = jca;
    }

    /**
     * The name of the algorithm in javax.crypto.
     */
    public String jcaName() {
        return _jca;
    }

    /**
     * The algorithm with the given name (its own or the JDK's, in any case), or null if none.
     */
    public static IdentityMacAlgorithm value(String name) {
        for (IdentityMacAlgorithm a : values()) {
            if (a.name().equalsIgnoreCase(name) || a._jca.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }
}
