// Stand-in for the server's DICOM data element tag: a group and an element number.
package arc.media.dicom;

/**
 * A DICOM data element tag of the server. Its numbers, equality and text are those of the
 * plugin's tag.
 */
public class DataElementTag extends arc.mf.plugin.dicom.DataElementTag {

    public DataElementTag(int group, int element) {
        super(group, element);
    }

}
