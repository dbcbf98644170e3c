/*
 * Plugin module that supplies the collection of metadata transformers it provides.
 */
package arc.mf.plugin.transform;

import arc.mf.plugin.PluginModule;

import java.util.Collection;

public interface MetadataTransformerPluginModule extends PluginModule {
	
	public Collection<PluginMetadataTransformer> metadataTransformers();

}
