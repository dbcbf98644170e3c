package arc.mf.plugin.store;

import java.util.Date;

/**
 * Represents the status of an asset store migration request.
 * 
 */
public class PluginMigrateStatus {

	/**
	 * Shared instances carry no event time, no information and zero byte counts. A caller that
	 * needs those must construct its own status.
	 */
	public static final PluginMigrateStatus COMPLETED = new PluginMigrateStatus(
			State.COMPLETED, null, null, 0, 0);

	public static final PluginMigrateStatus MIGRATING = new PluginMigrateStatus(
			State.MIGRATING, null, null, 0, 0);

	public static enum State {
		PENDING, BLOCKED, MIGRATING, PAUSED, RETRYING, FAILED, COMPLETED, UNCOMPLETED
	}

	private State _state;
	private Date _eventTime;
	private String _info;
	private long _progress;
	private long _total;

	/**
	 * Values are stored as given, with no checks. For example, bytesMigrated may exceed
	 * totalBytesToMigrate, and the shared instances use 0 and 0.
	 */
	public PluginMigrateStatus(State state, Date eventTime, String information,
			long bytesMigrated, long totalBytesToMigrate) {
		_state = state;
		_eventTime = eventTime;
		_info = information;
		_progress = bytesMigrated;
		_total = totalBytesToMigrate;
	}

	/**
	 * The current state of this migrate request.
	 * 
	 * @return The current state
	 */
	public State state() {
		return _state;
	}

	/**
	 * The time at which the migration event occurred.
	 * 
	 * @return event time.
	 */
	public Date eventTime() {
		return _eventTime;
	}

	/**
	 * Additional information regarding this job status.
	 * 
	 * @return information regarding the job.
	 */
	public String information() {
		return _info;
	}

	/**
	 * The number of bytes already migrated to destination store.
	 * 
	 * @return bytes already migrated
	 */
	public long bytesMigrated() {
		return _progress;
	}

	/**
	 * Returns the total number of bytes that need to be migrated.
	 * 
	 * @return total number of bytes that need to be migrated
	 */
	public long totalBytesToMigrate() {
		return _total;
	}

}
