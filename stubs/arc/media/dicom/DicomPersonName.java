// Stand-in for the server's DICOM person name value: a full name and its parts.
package arc.media.dicom;

/**
 * A person name held in a server data element map.
 */
public class DicomPersonName {

    private String _fullName;
    private String _prefix;
    private String _first;
    private String _middle;
    private String _last;
    private String _suffix;

    public DicomPersonName(String fullName, String prefix, String first, String middle, String last,
            String suffix) {
        _fullName = fullName;
        _prefix = prefix;
        _first = first;
        _middle = middle;
        _last = last;
        _suffix = suffix;
    }

    public String fullName() {
        return _fullName;
    }

    public String prefix() {
        return _prefix;
    }

    public String first() {
        return _first;
    }

    public String middle() {
        return _middle;
    }

    public String last() {
        return _last;
    }

    public String suffix() {
        return _suffix;
    }

}
