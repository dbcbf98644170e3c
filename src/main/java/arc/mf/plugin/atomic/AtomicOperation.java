/*
 * Callback run inside a transaction; returning true asks AtomicTransaction to run it again in a
 * fresh transaction.
 */
package arc.mf.plugin.atomic;

import arc.mf.plugin.ServiceExecutor;

public interface AtomicOperation {

    boolean execute(ServiceExecutor executor) throws Throwable;

}
