/*
 * Holds one process-wide set of speed-test components, a device monitor, a result manager and a
 * task executor, built once and started or stopped together. The task executor is registered with
 * the monitor's phone monitor. start and stop run the monitor and result manager in opposite
 * orders.
 */
package com.talrivex.speedTest.impl;

import android.content.Context;

import unnamed.AppPrefs;
import unnamed.DeviceMonitor;
import unnamed.FileLogger;
import unnamed.ResultManager;
import unnamed.TaskExecutor;

public class TalrivexSystem {

	/** 只允许单个实例运行 **/
	private static TalrivexSystem instance = null;
	private TaskExecutor taskExecutor;
	private DeviceMonitor monitor;
	private ResultManager testResultHandler;
	private Context context;

	private TalrivexSystem(Context context) {
		super();
		this.context = context;
		// The log file is set up before the first info call.
		FileLogger.initLogFile(context, "speedtest.txt");
		FileLogger.info("TalrivexSystem", "new TalrivexSystem");
		AppPrefs.saveAutoTest(context, false);
		AppPrefs.saveDataCollect(context, true);
		createMembers(context);
	}

	/**
	 * Only the first call's context is used. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static TalrivexSystem getInstance(Context context) {
		if (instance == null) {
			instance = new TalrivexSystem(context);
		}
		return instance;
	}

	/**
	 * 系统组件初始化
	 */
	public void createMembers(Context context) {
		FileLogger.info("TalrivexSystem", "createMembers");
		monitor = new DeviceMonitor(this.context);
		
		testResultHandler = new ResultManager(this.context, monitor, null);
		taskExecutor = new TaskExecutor(context, testResultHandler, null);
		// The monitor and executor must both exist before the executor can be registered, which
		// fixes the creation order above.
		monitor.getPhoneMonitor().addListener(taskExecutor);

	}

	public DeviceMonitor getMonitor() {
		return monitor;
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public ResultManager getTestResultHandler() {
		return testResultHandler;
	}

	public void start() {
		FileLogger.info("TalrivexSystem", "start");
		monitor.start();
		testResultHandler.onStart();

	}

	public void stop() {
		FileLogger.info("TalrivexSystem", "stop");
		testResultHandler.onStop();
		monitor.stop();
	}

}
