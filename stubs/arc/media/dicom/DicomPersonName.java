// Stand-in for the server's DICOM person name value: a full name and its parts.
package arc.media.dicom;

/**
 * A person name held in a server data element map. Its parts and text are those of the plugin's
 * person name.
 */
public class DicomPersonName extends arc.mf.plugin.dicom.DicomPersonName {

    public DicomPersonName(String fullName, String prefix, String first, String middle, String last,
            String suffix) {
        super(fullName, prefix, first, middle, last, suffix);
    }

}
