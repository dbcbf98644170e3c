/*
 * Creates data store instances from a tag and an option map, and describes an implementation and
 * the arguments it accepts.
 */
package arc.mf.plugin.store;

import java.util.List;
import java.util.Map;

public interface PluginDataStoreFactory {
	PluginDataStore instantiate(String tag, Map<String, String> options)
			throws Throwable;

	String description(String impl);

	List<PluginDataStoreArgument> arguments();

}
