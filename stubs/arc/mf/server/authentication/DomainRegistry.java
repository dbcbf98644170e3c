// Stand-in for the server's authentication domains: plugin domains registered by name.
package arc.mf.server.authentication;

import arc.mf.plugin.authentication.PluginDomain;
import arc.mf.plugin.authentication.PluginDomainFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's domains, each made by a PluginDomainFactory and registered under its name.
 */
public class DomainRegistry {

    private static final Map<String, PluginDomain> _domains = new HashMap<String, PluginDomain>();
    private static final Map<String, Long> _userIds = new HashMap<String, Long>();

    /**
     * Creates a domain with the factory and registers it under the name, replacing any other.
     */
    public static synchronized PluginDomain create(String name, String identityType, String parameters,
            PluginDomainFactory factory) throws Throwable {
        PluginDomain d = factory.instantiate(name, identityType, parameters);
        d.setName(name);
        _domains.put(name, d);
        return d;
    }

    /**
     * The named domain, or null if none.
     */
    public static synchronized PluginDomain domain(String name) {
        return _domains.get(name);
    }

    /**
     * The id of a user, the same each time for the same domain and name.
     */
    public static synchronized long userId(String domain, String user) {
        return _userIds.computeIfAbsent(domain + ":" + user, k -> (long) _userIds.size() + 1);
    }
}
