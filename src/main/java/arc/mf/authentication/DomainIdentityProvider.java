/*
 * Holds four strings describing an identity provider of a domain: id, label, description and short
 * name. The constructor and setters store the values as given, with no checks, so any may be null,
 * and the accessors return whatever was last stored.
 */
package arc.mf.authentication;

public class DomainIdentityProvider {
    private String _id;
    private String _label;
    private String _description;
    private String _shortname;

    public DomainIdentityProvider(String id, String label, String description, String shortname) {
        _id = id;
        _label = label;
        _description = description;
        _shortname = shortname;
    }

    public String id() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String label() {
        return _label;
    }

    public void setLabel(String label) {
        this._label = label;
    }

    public String description() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public String shortname() {
        return _shortname;
    }

    public void setShortname(String shortname) {
        this._shortname = shortname;
    }


}
