/*
 * Chooses whether waiting stops at submission or at completion.
 */
package arc.mf.plugin.store;

public enum PluginMigrateWaitFor {
	SUBMITTED,
	COMPLETED
}
