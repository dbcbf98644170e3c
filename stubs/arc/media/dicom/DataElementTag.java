// Stand-in for the server's DICOM data element tag: a group and an element number.
package arc.media.dicom;

/**
 * A DICOM data element tag of the server.
 */
public class DataElementTag {

    private int _group;
    private int _element;

    public DataElementTag(int group, int element) {
        _group = group;
        _element = element;
    }

    public int group() {
        return _group;
    }

    public int element() {
        return _element;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataElementTag)) {
            return false;
        }
        DataElementTag t = (DataElementTag) o;
        return t._group == _group && t._element == _element;
    }

    @Override
    public int hashCode() {
        return (_group << 16) | (_element & 0xffff);
    }

}
