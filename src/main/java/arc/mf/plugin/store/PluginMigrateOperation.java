package arc.mf.plugin.store;

/**
 * Represents the state of an asset store migration operation.
 * 
 */
public interface PluginMigrateOperation {

	/**
	 * Get the current status
	 * 
	 * @param requery Whether to requery the current state.
	 */
	public PluginMigrateStatus status(boolean requery) throws Throwable;

	/**
	 * Set the priority of the migration.
	 * 
	 * @param priority
	 *            The priority of the job.
	 */
	public boolean setPriority(int priority) throws Throwable;

	/**
	 * Cancels this migration. Like setPriority, it returns the implementation's boolean result.
	 */
	public boolean cancel() throws Throwable;

}
