/*
 * Supplies an engine type's name, description and arguments, builds its configuration, and
 * instantiates engines.
 */
package arc.mf.plugin.dicom;

import java.util.Map;

public interface DicomAssetEngineFactory {

	public String type();

	public String description();

	public Map<String, String> arguments();

	public Object createConfiguration(Map<String, String> args) throws Throwable;

	public DicomAssetEngine instantate();
}
