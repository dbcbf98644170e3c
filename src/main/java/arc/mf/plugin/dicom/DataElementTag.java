package arc.mf.plugin.dicom;

/**
 * A DICOM data element tag: its group and element numbers.
 */
public class DataElementTag {

    private int _group;
    private int _element;

    public DataElementTag(int group, int element) {
        _group = group;
        _element = element;
    }

    /**
     * The group number.
     */
    public int group() {
        return _group;
    }

    /**
     * The element number within the group.
     */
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

    @Override
    public String toString() {
        return String.format("(%04x,%04x)", _group, _element);
    }

}
