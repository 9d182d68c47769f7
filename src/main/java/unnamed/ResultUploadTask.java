/*
 * Processes one result off the calling thread. When data collection is enabled and the result is a
 * speed test, it builds a text report and uploads it to the server that was tested. When a
 * database manager exists, it then stores a history row and broadcasts TEST_RESULT_ACTION. All
 * shared state comes from ResultManager's static fields.
 */
package unnamed;

import android.content.Intent;

final class ResultUploadTask extends Thread {
    private final TaskResult result;

    ResultUploadTask(ResultManager resultManager, TaskResult result) {
        this.result = result;
    }

    public final void run() {
        try {
            if (AppPrefs.isDataCollect(ResultManager.context)) {
                long time = System.currentTimeMillis();
                DeviceInfo deviceInfo = ResultManager.dataSource.getDeviceInfo();
                LocationInfo locationInfo = ResultManager.dataSource.getLastLocation();
                // A missing last location is replaced by an empty LocationInfo so the report can
                // still be built.
                if (locationInfo == null) {
                    locationInfo = new LocationInfo();
                }
                ReportRecord reportRecord = ResultManager.dataSource.getCellInfo();
                String log = "";
                log = log + ResultManager.logFormatter.buildDeviceLog(deviceInfo, locationInfo, reportRecord, time);
                if ((this.result instanceof SpeedTestResult)) {
                    SpeedTestResult speedTestResult = (SpeedTestResult) this.result;
                    log = log + ResultManager.logFormatter.buildResultLog(speedTestResult);
                    log = log + ResultManager.logFormatter.buildEndMarker();
                    String url = "http://" + speedTestResult.getServer().hostIp + ":" + speedTestResult.getServer().port + "/dataServer/uploadData";
                    ResultManager.logUploader.setUploadUrl(url);
                    ResultManager.logUploader.uploadLog(this.result.getTaskType(), time, log);
                }
            }
            // This step runs whether or not an upload happened, so every result is recorded. The
            // broadcast is sent right after the insert is queued, without waiting for the insert
            // to finish.
            if (ResultManager.databaseManager != null) {
                ResultManager.databaseManager.insertResult(new HistoryRecord(this.result));
                Intent intent = new Intent(BroadcastActions.TEST_RESULT_ACTION);
                ResultManager.context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            FileLogger.logThrowable("TestResultHandler", e);
        }
    }
}
