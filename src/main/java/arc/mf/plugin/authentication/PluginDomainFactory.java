/*
 * Creates a PluginDomain from a domain name, an identity type and a parameter string.
 */
package arc.mf.plugin.authentication;

public interface PluginDomainFactory {

    public PluginDomain instantiate(String domainName, String identityType, String parameters) throws Throwable;

}
