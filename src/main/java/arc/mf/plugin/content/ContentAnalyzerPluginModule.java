/*
 * Plugin module that supplies its collection of content analyzers.
 */
package arc.mf.plugin.content;

import arc.mf.plugin.PluginModule;

import java.util.Collection;

public interface ContentAnalyzerPluginModule extends PluginModule {
	
	public Collection<PluginContentAnalyzer> analyzers();
}
