// Stand-in for the server's DICOM asset engine factory: a named type of engine.
package arc.mf.modules.dicom.db;

import java.util.Map;

/**
 * Makes the engines of one type, and their configuration from arguments.
 */
public interface DicomAssetEngineFactory {

    public String type();

    public String description();

    public Map<String, String> arguments();

    public Object createConfiguration(Map<String, String> args) throws Throwable;

    public DicomAssetEngine instantate();

}
