// Stand-in for the server's DICOM engine context: the ordered chain of engine types of a DICOM
// server, with one engine of each type made on first use.
package arc.mf.modules.dicom.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chain of engine types, each configured from its arguments.
 */
public class DicomEngineContext {

    private List<String> _types;
    private Map<String, Map<String, String>> _args;
    private Map<String, DicomAssetEngine> _engines = new HashMap<String, DicomAssetEngine>();

    /**
     * @param args
     *            The arguments of each type, given in the order of the chain.
     */
    public DicomEngineContext(Map<String, Map<String, String>> args) {
        _types = new ArrayList<String>(args.keySet());
        _args = args;
    }

    /**
     * The type after the given one in the chain, or null if it is the last or not in the chain.
     */
    public String nextEngineTypeAfter(String type) {
        int i = _types.indexOf(type);
        if (i == -1 || i + 1 == _types.size()) {
            return null;
        }
        return _types.get(i + 1);
    }

    /**
     * The engine of the given type, or null if the type is not in the chain.
     */
    public synchronized DicomAssetEngine engine(String type) throws Throwable {
        if (!_types.contains(type)) {
            return null;
        }
        DicomAssetEngine e = _engines.get(type);
        if (e == null) {
            e = DicomAssetEngineRegistry.instantiate(type, _args.get(type), this);
            _engines.put(type, e);
        }
        return e;
    }

}
