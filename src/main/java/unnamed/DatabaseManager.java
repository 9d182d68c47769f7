/*
 * Runs all database work on one background thread. open() creates the executor and queues the
 * opening of the database, insertResult queues inserts, and close() queues closing the helper
 * behind those inserts before shutting the executor down. open() must therefore run before
 * insertResult or close.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DatabaseManager {

	/**
	 * The tables that every database built here contains; the set is filled once, when the class
	 * loads.
	 */
	private static final Set registeredTables = new HashSet();

	static {
		registeredTables.add(new HistoryTable());
	}

	SQLiteDatabase database;
	SpeedTestDbHelper helper;
	private ExecutorService executor;

	public DatabaseManager(Context context) {

		// Builds version 2 of collector.db from the registered tables.
		DatabaseConfig config = new DatabaseConfig(2, "collector.db", registeredTables);
		this.helper = new SpeedTestDbHelper(context, config);
	}

	public Future insertResult(HistoryRecord record) {
		InsertResultTask task = new InsertResultTask(this, record);
		return this.executor.submit(task);
	}

	public void open() {
		this.executor = Executors.newSingleThreadExecutor();
		OpenDatabaseTask task = new OpenDatabaseTask(this);
		this.executor.submit(task);
	}

	public void close() {
		// Closed on the executor, after the inserts queued before it.
		this.executor.submit(new Runnable() {
			public void run() {
				helper.close();
			}
		});
		this.executor.shutdown();
	}
}
