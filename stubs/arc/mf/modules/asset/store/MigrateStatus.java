// Stand-in for the server's data store migration status.
package arc.mf.modules.asset.store;

import java.util.Date;

/**
 * The state of a migration, with its time, information and byte counts.
 */
public class MigrateStatus {

    public static enum State {
        PENDING, BLOCKED, MIGRATING, PAUSED, RETRYING, FAILED, COMPLETED, UNCOMPLETED
    }

    public static final MigrateStatus MIGRATING = new MigrateStatus(State.MIGRATING, null, null, 0, 0);

    public static final MigrateStatus COMPLETED = new MigrateStatus(State.COMPLETED, null, null, 0, 0);

    private State _state;
    private Date _eventTime;
    private String _info;
    private long _migrated;
    private long _total;

    public MigrateStatus(State state, Date eventTime, String information, long bytesMigrated,
            long totalBytesToMigrate) {
        _state = state;
        _eventTime = eventTime;
        _info = information;
        _migrated = bytesMigrated;
        _total = totalBytesToMigrate;
    }

    public State state() {
        return _state;
    }

}
