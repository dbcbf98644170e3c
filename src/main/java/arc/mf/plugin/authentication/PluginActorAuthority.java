package arc.mf.plugin.authentication;

/**
 * This class identifies an Actor authority for remote authentication. It
 * encapsulates a protocol and authority id pair.
 * @see PluginUserAttributes
 *
 */
public class PluginActorAuthority {
	/**
	 * Both values are stored exactly as given, and either may be null.
	 */
	private String _protocol;
	private String _id;

	/**
	 * Create a new instance.
	 * @param protocol	The authority protocol.
	 * @param id		The authority ID.
	 */
	public PluginActorAuthority(String protocol, String id) {
		_protocol = protocol;
		_id = id;
	}

	/**
	 * Whether the authority is local to the current server. Always false here.
	 * @return	True if and only if the authority is same as the current server
	 */
	public boolean isLocalAuthority() {
		// The base class never reports a local authority; subclasses can override this.
		return false;
	}

	/**
	 * Whether the authority is known to the rest of the current authentication
	 * sub-system. Always false here.
	 * @return true if the authority is internal to the authentication subsystem
	 */
	public boolean isInternalAuthority() { return false; }

	/**
	 * Returns the authority protocol.
	 * @return	Protocol
	 */
	public String protocol() {
		return _protocol;
	}

	/**
	 * Returns the authority ID.
	 * @return	ID
	 */
	public String id() {
		return _id;
	}

	public String toString() {
		// With a null protocol only the id is returned. Otherwise the result is "protocol:id", for
		// example "saml" and "idp1" give "saml:idp1".
		if (protocol() == null) {
			return id();
		} else {
			return protocol() + ":" + id();
		}
	}
}
