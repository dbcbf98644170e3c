// Stand-in for the server's handler of data store migration status.
package arc.mf.modules.asset.store;

/**
 * Told each status of a migration.
 */
public interface MigrateHandler {

    public void migrated(MigrateStatus status);

}
