/*
 * Runs one speed test on its own thread. It marks the executor as running and not cancelled,
 * builds SpeedTestParams from the saved server and the current network, and prepares ping,
 * download and upload tasks that share those parameters. A SpeedTestStagesTask combines the three
 * and becomes the executor's current task, so cancelTask can reach it while doTask runs it here.
 * running is set to false on exit, even after a failure.
 */
package unnamed;

final class SpeedTestTask extends Thread {
    private final TaskListener pingCallback;
    private final TaskListener downloadCallback;
    private final TaskListener uploadCallback;
    private final TaskListener finishCallback;
    private TaskExecutor executor;

    SpeedTestTask(TaskExecutor taskExecutor, TaskListener pingListener, TaskListener downloadListener, TaskListener uploadListener, TaskListener finishListener) {
        this.executor = taskExecutor;
        this.pingCallback = pingListener;
        this.downloadCallback = downloadListener;
						this.uploadCallback = uploadListener;
						this.finishCallback = finishListener;
		}

		public final void run() {

        try {
            this.executor.running = true;
            this.executor.cancelled = false;
            SpeedTestStagesTask stagesTask = null;
            FileLogger.info("TaskExecutor", "do_speedtest_task");
            SpeedTestParams config = new SpeedTestParams();
            // A null saved server fails at the first field access below, and the catch block logs
            // it.
            ServerInfo server = AppPrefs.loadServer(executor.context);
            config.setServer(server);
            config.setNetworkType(NetworkUtil.getNetworkInfo(executor.context).getType());
            config.setTestType(NetworkUtil.getNetworkType(executor.context));
            config.setNetworkOperator(NetworkUtil.getNetworkOperator(executor.context));

            PingConfig ping_config = new PingConfig();
            // Pings the server's host IP on its speed-test port with 3 probes of 64 bytes and a
            // timeout setting of 3 seconds.
            ping_config.setTarget(server.hostIp);
            ping_config.setCount(3);
            ping_config.setTimeoutSeconds(3);
            ping_config.setPacketSize(64);
            ping_config.setEnabled(true);
            // A non-numeric port throws NumberFormatException, which is logged and ends the test
            // before any stage runs.
            ping_config.setPort(Integer.parseInt(server.port));
            PingTask ping_task = new PingTask(ping_config);
            ping_task.setListener(this.pingCallback);
            // true selects the download direction and false selects the upload direction, both
            // against the same parameters.
            SpeedUpDownTask download_task = new SpeedUpDownTask(config, true);
            download_task.setListener(this.downloadCallback);
            SpeedUpDownTask upload_task = new SpeedUpDownTask(config, false);
            upload_task.setListener(this.uploadCallback);
            stagesTask = new SpeedTestStagesTask(config, ping_task, download_task, upload_task);
            stagesTask.setListener(this.finishCallback);
            this.executor.currentTask = stagesTask;

            this.executor.doTask();
        } catch (Exception e) {
            FileLogger.logThrowable("TaskExecutor", e);
        }

        this.executor.running = false;
    }
}
