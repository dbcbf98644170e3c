/*
 * Wraps the module's engine context so plugin engines can look up other configured engines by
 * type.
 */
package arc.mf.plugin.dicom;

public class DicomEngineContext {

	private arc.mf.modules.dicom.db.DicomEngineContext _ec;

	public DicomEngineContext(arc.mf.modules.dicom.db.DicomEngineContext ec) {
		_ec = ec;
	}

	public String nextEngineTypeAfter(String type) {
		return _ec.nextEngineTypeAfter(type);
	}

	/**
	 * A module engine that already implements the plugin interface is returned as is; otherwise
	 * the registry unwraps an EngineBridge or wraps it in a PluginEngineBridge.
	 */
	public DicomAssetEngine engine(String type) throws Throwable {
		if (_ec == null) {
			return null;
		}
		arc.mf.modules.dicom.db.DicomAssetEngine dae = _ec.engine(type);
		if (dae == null) {
			return null;
		}
		if (dae instanceof DicomAssetEngine) {
			return (DicomAssetEngine) dae;
		}
		return DicomAssetEngineRegistry.convertToPluginEngine(dae);
	}

}
