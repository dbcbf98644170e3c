/*
 * Holds a domain, a user name and a password exactly as given, and always reports
 * DOMAIN_USER_PASSWORD as its type. The values are never checked.
 */
package arc.mf.plugin.store;

public class PluginStoreObjectDomainUserPasswordAuthentication implements PluginStoreObjectAuthentication {
	
	private String _domain;
	private String _user;
	private String _password;
	
	public PluginStoreObjectDomainUserPasswordAuthentication(String domain, String user, String password) {
		_domain = domain;
		_user = user;
		_password = password;
	}

	@Override
	public Type type() {
		return Type.DOMAIN_USER_PASSWORD;
	}
	
	public String domain() {
		return _domain;
	}
	
	public String user() {
		return _user;
	}
	
	public String password() {
		return _password;
	}

}
