/*
 * Runs one measurement task at a time and turns its outcome into a result. ServerMatchTask and
 * SpeedTestTask install a task in currentTask and call doTask on their own threads. While the task
 * runs, telephony callbacks record cell and network switches or cancel it. Afterwards doTask
 * writes the switch counts and descriptions into the result. It then either saves a matched
 * server, submits the result to the ResultManager or, when there is no manager, broadcasts it
 * within the package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TaskExecutor implements TelephonyEventListener {

	Context context = null;
	private ResultManager resultManager = null;
	private DeviceConfig deviceConfig= null;

	/**
	 * SpeedTestTask sets this, and both task threads clear it when they finish; isRunning reads
	 * it.
	 */
	boolean running = false;
	boolean cancelled = false;

	/**
	 * The task being executed; cancelTask can reach it only between its installation and the
	 * return of execute().
	 */
	Task currentTask = null;
	/**
	 * Synchronized lists, because switch callbacks add entries while doTask reads them. Both lists
	 * are cleared when each task starts, so the counts cover only that task.
	 */
	private List<NetworkSwitch> networkSwitches = Collections
			.synchronizedList(new ArrayList<NetworkSwitch>());
	private List<CellSwitch> cellSwitches = Collections
			.synchronizedList(new ArrayList<CellSwitch>());

	public TaskExecutor(Context context, ResultManager resultManager, DeviceConfig deviceConfig) {
		this.context = context;
		this.resultManager = resultManager;
		this.deviceConfig = deviceConfig;
	}

	public void startServerMatch(TaskListener listener) {
		ServerMatchTask serverMatchTask = new ServerMatchTask(this, listener);
		serverMatchTask.start();
	}

	public void startSpeedTest(TaskListener pingListener, TaskListener downloadListener, TaskListener uploadListener,
					TaskListener finishListener) {
		SpeedTestTask speedTestTask = new SpeedTestTask(this,  pingListener, downloadListener, uploadListener, finishListener);
		speedTestTask.start();
	}

	public boolean isRunning() {
		return running;
	}

	public void doTask() {
		FileLogger.info("TaskExecutor", "do_task----------");
		this.networkSwitches.clear();
		this.cellSwitches.clear();
		this.currentTask.execute();
		TaskResult result = this.currentTask.getResult();
		this.currentTask = null;
		result.setCellSwitchCount(this.cellSwitches.size());
		String str1 = "";
		// Loops over a copy, so switches that callbacks add during the loop do not disturb it.
		Iterator<CellSwitch> iterator_cell = new ArrayList<CellSwitch>(this.cellSwitches).iterator();
		while (iterator_cell.hasNext()) {
			CellSwitch log = iterator_cell.next();
			// Each entry reads "小区切换 <time>;" (cell switch), so two switches give two such entries
			// back to back.
			str1 = new StringBuilder(String.valueOf(str1)).append("小区切换 ")
					.append(log.timestamp).append(";").toString();
		}
		result.setDetail(str1);
		FileLogger.info("TaskExecutor", new StringBuilder("小区切换 "
				+ this.cellSwitches.size() + " " + str1).toString());
		result.setNetworkSwitchCount(this.networkSwitches.size());
		String str2 = "";
		Iterator<NetworkSwitch> iterator_network = new ArrayList<NetworkSwitch>(this.networkSwitches)
				.iterator();
		while (iterator_network.hasNext()) {
			NetworkSwitch log = iterator_network.next();
			// Each entry gives the time and the names of the from and to network types, in the
			// form "网络切换 <time>从<from>到<to>;".
			str2 = new StringBuilder(String.valueOf(str2))
					.append("网络切换 ")
					.append(log.timestamp)
					.append("从")
					.append(NetworkUtil.getNetworkTypeName(log.fromNetwork))
					.append("到")
					.append(NetworkUtil.getNetworkTypeName(log.toNetwork))
					.append(";").toString();
		}

		result.setExtra(str2);
		FileLogger.info("TaskExecutor", new StringBuilder("网络切换 "
				+ this.networkSwitches.size() + " " + str2).toString());
		FileLogger.info("TaskExecutor",
				new StringBuilder("processResult:").append(
						result.getErrorCode()).toString());
		// Only results with error code 0 go further; failed results are counted and logged but
		// never saved or submitted.
		if (result.getErrorCode() == 0) {
			// Type 33 results are treated as server-match results: the matched server is saved,
			// and SpeedTestTask later loads it, instead of the result being submitted.
			if (result.getTaskType() == 33) {
				ServerMatchResult serverMatchResult = (ServerMatchResult) result;
				FileLogger.info("TaskExecutor", new StringBuilder(
						"saveSpeedServer:").append(
						serverMatchResult.getServer().toString()).toString());
				AppPrefs.saveServer(context, serverMatchResult.getServer());
			} else if (resultManager != null) {
				FileLogger.info("TaskExecutor", "submit result");
				resultManager.submitResult(result);
			} else {
				FileLogger.info("TaskExecutor", "sendBroadcast result");
				Intent localIntent = new Intent(
						"intent.action.autotest.HandlerAutoTestResultReceiver");
				localIntent.putExtra("result", result);
				// The broadcast is limited to this app's package.
				localIntent.setPackage(context.getPackageName());
				context.sendBroadcast(localIntent);
			}
		}
	}

	@Override
	public void onStateChanged(int state) {
		FileLogger.info("TaskExecutor", "onException:"
				+ state);
		// While the network type is 4, states 101, 103, 104, 106, 107 and 108 are ignored. State
		// 102 is always ignored, and any other state cancels the current task.
		if (NetworkUtil.getNetworkInfo(context).getType() == 4
				&& ((state == 101) || (state == 103) || (state == 104)
					|| (state == 106) || (state == 107) || (state == 108))) {
			FileLogger.info("TaskExecutor", "ignore as cur_net is WIFI");
		} else if (state == 102) {
			FileLogger.info("TaskExecutor",
					"ignore as devtag not checkcode");
		} else {
			cancelTask(state);
		}
	}

	public void cancelTask(int code) {
		// The flag is set even when no task is installed, so a cancel that arrives between tasks
		// stays recorded until SpeedTestTask resets it.
		this.cancelled = true;
		Task task = this.currentTask;
		if (task != null) {
			FileLogger.info("TaskExecutor", "cancelTask code="
					+ code);
			task.cancel(code);
		}
	}

	@Override
	public void onNetworkSwitch(int fromNetwork, int toNetwork) {
		FileLogger.info("TaskExecutor", "onNetworkSwitch from "
				+ fromNetwork + " to " + toNetwork);
		// Switches seen while the current network type is 4 are not recorded.
		if (NetworkUtil.getNetworkInfo(context).getType() == 4) {
			FileLogger.info("TaskExecutor", "ignore as cur_net is WIFI");
		} else {
			NetworkSwitch log = new NetworkSwitch(this);
			log.timestamp = TimeUtil.currentTimeString();
			log.fromNetwork = fromNetwork;
			log.toNetwork = toNetwork;
			this.networkSwitches.add(log);
		}
	}

	@Override
	public void onCellChanged() {
		FileLogger.info("TaskExecutor", "onCellSwitch");
		if (NetworkUtil.getNetworkInfo(context).getType() == 4) {
			FileLogger.info("TaskExecutor", "ignore as cur_net is WIFI");
		} else {
			CellSwitch log = new CellSwitch(this);
			log.timestamp = TimeUtil.currentTimeString();
			this.cellSwitches.add(log);
		}
	}
}
