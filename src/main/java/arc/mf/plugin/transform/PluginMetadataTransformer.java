/*
 * Contract for a metadata transformer: it names itself and its MIME types, turns an XML element
 * into a requested output type using parameters, and looks up, filters and removes named transform
 * profiles.
 */
package arc.mf.plugin.transform;

import arc.xml.XmlDoc;

import java.util.List;

public interface PluginMetadataTransformer {

	public String[] mimeTypes();

	public String name();

	public TransformResult transform(String outputType, XmlDoc.Element se, List<TransformParameter> params) throws Throwable;

	public List<TransformProfile> profiles() throws Throwable;

	public List<TransformProfile> profiles(String supportedInputType, String supportedOutputType) throws Throwable;
	
	public TransformProfile profile(String name) throws Throwable;
	
	public void removeProfile(String name) throws Throwable;
	
}
