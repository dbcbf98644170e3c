package arc.mf.plugin.authentication;

import arc.mf.authentication.DomainIdentityProvider;
import arc.xml.XmlDoc;
import arc.xml.XmlWriter;

import java.net.InetAddress;
import java.util.Date;
import java.util.List;

/**
 * Root class for domain objects that support user validation and lookup.
 */
public abstract class PluginDomain {

    private String _name;

    /**
     * The name the host registered this domain under.
     */
    public String name() {
        return _name;
    }

    /**
     * Called by the host when it registers the domain under a name.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * By default the maximum password age is ignored; a domain that enforces one must override
     * this.
     */
    protected void setMaxPasswordAge(long maxAge) throws Throwable {
        // Do nothing
    }

    /**
     * Return the authority for the domain. Null by default.
     * @return Authority
     */
    public PluginActorAuthority authority() {
        return null;
    }

    /**
     * Returns false by default. createUser still throws unless it is overridden too, so override
     * the two together.
     */
    public boolean canCreateUsers() throws Throwable {
        return false;
    }

    /**
     * Determine if group membership in the domain should translate to local
     * roles.
     */
    public boolean shouldMapGroupsToRoles() throws Throwable {
        return false;
    }

    /**
     * Return a list of users belonging to the domain base.
     * 
     * @param authctxt   The authenticated session with the domain base.
     * @param userFilter An optional filter on the user names or null for no
     *                   filtering.
     * @param idxStart   The index to the first user in the selected range.
     * @param chunkSize  The maximum number of items to return.
     * @return A list of users.
     */
    public abstract PluginUserList users(PluginAuthenticationContext authctxt, String userFilter, int idxStart,
            int chunkSize) throws Throwable;

    /**
     * Counterpart of users(); it takes the same authentication context and user filter.
     */
    public abstract PluginUserCount numberOfUsers(PluginAuthenticationContext authctxt, String userFilter)
            throws Throwable;

    /**
     * Find a user in the domain by its key.
     * 
     * @param authctxt The authenticated session with the domain base.
     * @param userKey   This key uniquely identifies the user within this 
     *            domain.
     * @return A plugin user object.
     */
    public abstract PluginUser findUser(PluginAuthenticationContext authctxt, String userKey) throws Throwable;

    /**
     * Determine if this domain requires a matching local user proxy to
     * instantiate.
     * @return	True if it requires the proxy
     */
    public boolean requiresLocalUserProxy() {
        return false;
    }

    /**
     * Both userExists overloads return false by default, so a domain that does not override them
     * reports that no user exists.
     */
    public boolean userExists(PluginAuthenticationContext authctxt, String userName) throws Throwable {
        return false;
    }
    
    public boolean userExists(PluginAuthenticationContext authctxt, PluginUserAttributes ua) throws Throwable {
        return false;
    }

    /**
     * Each mutating operation throws ExDomainOperationNotSupported by default; a subclass must
     * override every one it supports.
     */
    public PluginUser createUser(String userName, String password, Date passwordExpiry) throws Throwable {
        throw new ExDomainOperationNotSupported("create user");
    }

    public void renameUser(String nameFrom, String nameTo) throws Throwable {
        throw new ExDomainOperationNotSupported("rename user");
    }

    public void destroyUser(String userName) throws Throwable {
        throw new ExDomainOperationNotSupported("destroy user");
    }

    public void setUserPassword(InetAddress originatorIP, boolean isOriginPrivileged, String userName,
            String oldPassword, String newPassword, Date passwordExpiryDate) throws Throwable {
        throw new ExDomainOperationNotSupported("set user password");
    }

    public String resetUserPassword(InetAddress originatorIP, boolean originIsTrusted, String userName, Date passwordExpiryDate)
            throws Throwable {
        throw new ExDomainOperationNotSupported("reset user password");
    }

    /**
     * Retrieve the plain text password for a given user. Return null if no
     * password is available.
     * 
     * @return The password or null if no password is available
     */
    @SuppressWarnings("unused")
    public String getPasswordForUser(PluginAuthenticationContext authctxt, String userName) throws Throwable {
        // Null means no password is available, and it is what every domain returns unless this is
        // overridden.
        return null;
    }

    @SuppressWarnings("unused")
    public List<String> getUsersWithEmail(String email) throws Throwable {
        // Returns null rather than an empty list by default, so callers must handle null; the same
        // applies to getUsersWithAttribute.
        return null;
    }

    @SuppressWarnings("unused")
    public List<String> getUsersWithAttribute(String key, String value) throws Throwable {
        return null;
    }

    /**
     * Instantiate a PluginAuthenticationContext object that can be used to
     * authenticate future operations against this domain.
     * 
     * @param originatorIP       The originator IP.
     * @param isOriginPrivileged     Indicates if this comes from a local,
     *           trusted source.
     * @param userName     The user name provided by the connecting session.
     * @param password           The password provided by the connecting session
     *                           or null if this has already been validated.
     * @param checkPasswordExpiry If true then check if the password needs to be
     *                           changed.
     */
    public abstract PluginAuthenticationContext authenticate(InetAddress originatorIP, boolean isOriginPrivileged,
            String userName, String password, boolean checkPasswordExpiry) throws Throwable;

    /**
     * Both expiry operations throw with the same message text, "Expire user password".
     */
    public void expireUserPasswordNow(String userName) throws Throwable {
        throw new ExDomainOperationNotSupported("Expire user password");
    }

    public void expireAllUserPasswordsNow() throws Throwable {
        throw new ExDomainOperationNotSupported("Expire user password");
    }

    /**
     * By default, several users may share one email address.
     */
    public boolean allowUsersWithSameEmail() {
        return true;
    }

    /**
     * By default nothing is written here, so restore() has nothing to read back unless both are
     * overridden.
     */
    public void save(XmlWriter w) throws Throwable {
        // Do nothing
    }

    public void settings(XmlWriter w) throws Throwable {
        // Do nothing
    }

    public void restore(XmlDoc.Element ide) throws Throwable {
        // Do nothing
    }

    /**
     * Null by default, so callers must not assume a list.
     */
    public List<DomainIdentityProvider> providerList() throws Throwable {
        return null;
    }

    /**
     * Returns false by default, and userFromUid and uidFromUser then return null.
     */
    public boolean canMapPosixUidsToUsers() throws Throwable {
        return false;
    }

    public PluginUser userFromUid(long uid) throws Throwable {
        return null;
    }

    public Long uidFromUser(PluginUser user) throws Throwable {
        return null;
    }
}
