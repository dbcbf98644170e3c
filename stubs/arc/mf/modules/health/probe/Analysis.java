// Stand-in for the server's health probe analysis: the verdict on a probe report and its data.
package arc.mf.modules.health.probe;

import arc.xml.XmlDoc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Whether a probe report is ok, with the data the analyzer added.
 */
public class Analysis {

    private boolean _ok;
    private List<XmlDoc.Element> _data;

    public Analysis(boolean ok) {
        _ok = ok;
    }

    public boolean ok() {
        return _ok;
    }

    /**
     * The data added, or null when none was added.
     */
    public List<XmlDoc.Element> data() {
        return _data;
    }

    /**
     * Appends the given elements to the data.
     */
    public void addData(Collection<XmlDoc.Element> data) {
        if (_data == null) {
            _data = new ArrayList<XmlDoc.Element>();
        }
        _data.addAll(data);
    }

}
