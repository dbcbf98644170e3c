/*
 * Converts a plugin migration status into the module's MigrateStatus and passes it to the wrapped
 * handler. A null handler or a null status makes the call do nothing.
 */
package arc.mf.plugin.store;

import arc.mf.modules.asset.store.MigrateHandler;
import arc.mf.modules.asset.store.MigrateStatus;

/**
 * Forwards plugin migration status to the underlying migrate handler.
 */
public class PluginMigrateHandler {
	private MigrateHandler _mh;

	public PluginMigrateHandler(MigrateHandler mh) {
		_mh = mh;
	}

	public void migrated(PluginMigrateStatus ms) {
		if (_mh == null || ms == null) {
			return;
		}
		// MIGRATING and COMPLETED reuse the shared MigrateStatus constants. Every other state
		// builds a new status that carries only the state, with no time, information or byte
		// counts, so the progress figures in ms are never forwarded. A state that matches no
		// branch sends nothing.
		if (ms.state() == PluginMigrateStatus.State.MIGRATING) {
			_mh.migrated(MigrateStatus.MIGRATING);
		} else if (ms.state() == PluginMigrateStatus.State.COMPLETED) {
			_mh.migrated(MigrateStatus.COMPLETED);
		} else if (ms.state() == PluginMigrateStatus.State.PENDING) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.PENDING,null,null,0,0));
		} else if (ms.state() == PluginMigrateStatus.State.BLOCKED) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.BLOCKED,null,null,0,0));
		} else if (ms.state() == PluginMigrateStatus.State.PAUSED) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.PAUSED,null,null,0,0));
		} else if (ms.state() == PluginMigrateStatus.State.RETRYING) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.RETRYING,null,null,0,0));
		} else if (ms.state() == PluginMigrateStatus.State.FAILED) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.FAILED,null,null,0,0));
		} else if (ms.state() == PluginMigrateStatus.State.UNCOMPLETED) {
			_mh.migrated(new MigrateStatus(MigrateStatus.State.UNCOMPLETED,null,null,0,0));
		}
	}

}
