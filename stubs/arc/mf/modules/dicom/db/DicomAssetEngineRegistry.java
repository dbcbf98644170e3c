// Stand-in for the server's registry of DICOM asset engine factories, kept in memory by type.
package arc.mf.modules.dicom.db;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine factories by type; the host makes its engines from them.
 */
public class DicomAssetEngineRegistry {

    private static final Map<String, DicomAssetEngineFactory> _factories = new HashMap<String, DicomAssetEngineFactory>();

    /**
     * Registers a factory under its type, replacing any factory of that type.
     */
    public static synchronized void register(DicomAssetEngineFactory f) {
        _factories.put(f.type(), f);
    }

    private static synchronized DicomAssetEngineFactory factory(String type) {
        return _factories.get(type);
    }

    /**
     * Makes an engine of the given type, configured from the arguments in the given context.
     */
    public static DicomAssetEngine instantiate(String type, Map<String, String> args, DicomEngineContext ec)
            throws Throwable {
        DicomAssetEngineFactory f = factory(type);
        if (f == null) {
            throw new Exception("No DICOM asset engine of type: " + type);
        }
        DicomAssetEngine e = f.instantate();
        e.setConfiguration(f.createConfiguration(args), ec);
        return e;
    }

}
