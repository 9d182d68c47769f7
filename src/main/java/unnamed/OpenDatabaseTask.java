/*
 * Opens the writable database on the manager's executor and stores it in the manager, where
 * inserts queued later read it.
 */
package unnamed;

import java.util.concurrent.Callable;

final class OpenDatabaseTask implements Callable {
    private DatabaseManager manager;

    OpenDatabaseTask(DatabaseManager manager) {
        this.manager = manager;
    }

    public final Object call() {
        this.manager.database = this.manager.helper.getWritableDatabase();
        return this.manager.database;
    }
}
