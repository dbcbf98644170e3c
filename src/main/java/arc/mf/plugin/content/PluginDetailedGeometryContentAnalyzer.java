/*
 * Optional analyzer capability: writes detailed geometry for an input through a GeometryWriter.
 */
package arc.mf.plugin.content;

import arc.geo.io.GeometryWriter;

public interface PluginDetailedGeometryContentAnalyzer {

	public boolean detailedGeometry(PluginContentAnalyzer.Input in, String asset_namespace, GeometryWriter w)
	        throws Throwable;
}
