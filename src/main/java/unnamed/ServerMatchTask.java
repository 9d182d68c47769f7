/*
 * Runs a server-match request on its own thread. It fills ServerMatchParams from the saved
 * location, the saved base cell, the current network, the operator and the stored IP. It then
 * installs the request as the executor's current task and runs it through doTask, whose success
 * path saves the matched server. running is set to false at the end, even after a failure.
 */
package unnamed;

final class ServerMatchTask extends Thread {
    private final TaskListener callback;
    private TaskExecutor executor;

    ServerMatchTask(TaskExecutor taskExecutor,TaskListener listener) {
        this.executor = taskExecutor;
        this.callback = listener;
    }

    public final void run() {

        try {

            ServerMatchRequestTask requestTask = null;
            FileLogger.info("TaskExecutor", "do_server_match_task");
            ServerMatchParams params = new ServerMatchParams();
            LocationInfo loc = AppPrefs.loadLocation(this.executor.context);
            // With no saved location, an empty one is used so the request can still be sent.
            if (loc == null) {
                loc = new LocationInfo();
            }

            params.setCustomParam(loc.getAddress());
            params.setCity(loc.getCity());
            params.setDistrict(loc.getDistrict());
            params.setLatitude(loc.getLatitude());
            params.setLongitude(loc.getLongitude());
            params.setProvince(loc.getProvince());
            // Element 0 is used as the LAC and element 1 as the CID.
            int[] elements = AppPrefs.getBaseCell(this.executor.context);
            params.setLac(elements[0]);
            params.setCid(elements[1]);

            params.setNetwork(NetworkUtil.getNetworkInfo(this.executor.context).getType());
            params.setMobileOperId(NetworkUtil.getNetworkOperator(this.executor.context));
            params.setIp(AppPrefs.getRealIp(this.executor.context));
            requestTask = new ServerMatchRequestTask(params);
            requestTask.setListener(this.callback);
            this.executor.currentTask = requestTask;
            // Runs the request synchronously on this thread; the listener receives the request's
            // events.
            this.executor.doTask();
        } catch (Exception e) {
            FileLogger.logThrowable("TaskExecutor", e);
        }
        this.executor.running = false;
    }
}
