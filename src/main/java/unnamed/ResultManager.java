/*
 * Entry point for finished test results. The constructor stores its collaborators in static fields
 * that ResultUploadTask reads directly, so every upload uses the most recent instance's context,
 * data source and database manager. submitResult hands each result to its own new thread.
 */
package unnamed;

import android.content.Context;

public class ResultManager {

	static Context context = null;
	static DeviceMonitor dataSource = null;
	static DatabaseManager databaseManager = null;
	static LogFormatter logFormatter = null;
	static LogUploader logUploader = null;

	public ResultManager(Context context, DeviceMonitor dataSource,
					DatabaseManager databaseManager) {

		ResultManager.context = context;
		ResultManager.dataSource = dataSource;
		ResultManager.databaseManager = databaseManager;
		ResultManager.logFormatter = new LogFormatter(this.context);
		ResultManager.logUploader = new LogUploader(this.context);
	}



	public void submitResult(TaskResult result) {
		ResultUploadTask uploadTask = new ResultUploadTask(this, result);
		uploadTask.start();
	}

	public void onStart() {

	}

	public void onStop() {

	}
}
