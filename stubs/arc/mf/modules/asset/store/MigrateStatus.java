// Stand-in for the server's data store migration status.
package arc.mf.modules.asset.store;

import java.util.Date;

/**
 * The state of a migration.
 */
public class MigrateStatus {

    public static enum State {
        PENDING, BLOCKED, MIGRATING, PAUSED, RETRYING, FAILED, COMPLETED, UNCOMPLETED
    }

    public static final MigrateStatus MIGRATING = new MigrateStatus(State.MIGRATING, null, null, 0, 0);

    public static final MigrateStatus COMPLETED = new MigrateStatus(State.COMPLETED, null, null, 0, 0);

    private State _state;

    /**
     * The time, information and byte counts are not kept by this stand-in.
     */
    public MigrateStatus(State state, Date eventTime, String information, long bytesMigrated,
            long totalBytesToMigrate) {
        _state = state;
    }

    public State state() {
        return _state;
    }

}
