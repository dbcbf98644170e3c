// Stand-in for the server's identity module: the identity tokens it has issued, kept in memory.
package arc.mf.modules.identity;

import arc.utils.RandomId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issued identity tokens and their contexts.
 */
public class Identity {

    private static final Map<String, IdentityContext> _tokens = new ConcurrentHashMap<String, IdentityContext>();

    /**
     * Issues a new token for the context.
     */
    public static String create(IdentityContext ctx) {
        String token = RandomId.generate(48);
        _tokens.put(token, ctx);
        return token;
    }

    /**
     * The context of the token, or null if the token is not known.
     */
    public static IdentityContext context(String token) {
        if (token == null) {
            return null;
        }
        return _tokens.get(token);
    }
}
