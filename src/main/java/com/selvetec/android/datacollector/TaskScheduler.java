/*
 * Starts automatic test runs and keeps their schedule. start() needs a network: it broadcasts a
 * remaining time of zero, then launches AutoTestService unless the app's ":remote" process already
 * appears among the running processes. startTimer() builds a new RealTimer from the auto-test
 * period preference, and stopTimer() tears it down and broadcasts Long.MAX_VALUE as the remaining
 * time. The ResultManager is held in a static field so the nested broadcast receiver, which has no
 * scheduler instance of its own, can submit results that arrive as intent extras.
 */
package com.selvetec.android.datacollector;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.selvetec.android.datacollector.background.AutoTestService;

import unnamed.AppPrefs;
import unnamed.BroadcastActions;
import unnamed.DeviceConfig;
import unnamed.FileLogger;
import unnamed.NetworkUtil;
import unnamed.ResultManager;
import unnamed.TaskExecutor;
import unnamed.TaskResult;
import unnamed.TimeListener;

public class TaskScheduler implements TimeListener {

	/**
	 * Static, so each new TaskScheduler replaces the manager that getResultManager() and
	 * HandlerAutoTestResultReceiver see; it stays null until the first constructor call.
	 */
	private static ResultManager resultManager = null;
	private Context context = null;
        private String remoteProcessName;
	private DeviceConfig deviceConfig = null;
	private TaskExecutor taskExecutor = null;
	private RealTimer timer = null;
	/**
	 * Holds the last value passed to updateLeftTime; stopTimer writes Long.MAX_VALUE here.
	 */
	private long leftTime = Long.MAX_VALUE;

	public TaskScheduler(Context context, ResultManager resultManager,
					DeviceConfig deviceConfig) {
		this.context = context;
		TaskScheduler.resultManager = resultManager;
		this.deviceConfig = deviceConfig;

		this.taskExecutor = new TaskExecutor(this.context, TaskScheduler.resultManager, this.deviceConfig);

		// The process name isServiceRunning looks for, e.g. a package named a.b gives
		// "a.b:remote".
		remoteProcessName = new StringBuilder(String.valueOf(this.context.getPackageName())).append(":remote").toString();
	}

         public static ResultManager getResultManager() {
                  return resultManager;
           }

	public void start() {
		if (NetworkUtil.isNetworkAvailable(this.context)) {
			// Zero is announced before the service check, so listeners see the countdown reach
			// zero even when no new service is started.
			updateLeftTime(0L);
			// A running ":remote" process is taken to mean the previous test has not finished, so
			// no second service is started.
			if (isServiceRunning()) {
				FileLogger.info("TaskScheduler", "上次测试尚未结束");
			} else {
				try {
					FileLogger.info("TaskScheduler", "start AutoTestService");
					Intent intent_service = new Intent(this.context, AutoTestService.class);
					// The device configuration travels as an intent extra, so DeviceConfig has to
					// be serializable or parcelable for putExtra to accept it.
					intent_service.putExtra("device_config", this.deviceConfig);
					this.context.startService(intent_service);
				} catch (Exception _e) {
					FileLogger.logThrowable("TaskScheduler", _e);
				}
			}
		}
	}

    @Override
    public void updateLeftTime(long leftTime) {
    	this.leftTime = leftTime;
    	// Every update is broadcast with the LeftTime extra, including the Long.MAX_VALUE sent by
    	// stopTimer.
    	Intent intent = new Intent(BroadcastActions.LEFT_TIME_ACTION);
    	intent.putExtra("LeftTime", leftTime);
    	this.context.sendBroadcast(intent);
    }

    public void startTimer() {
		FileLogger.info("TaskScheduler", "start");
		// Stopping first keeps this scheduler to at most one RealTimer, even when startTimer is
		// called repeatedly.
		stopTimer();
		if (AppPrefs.isAutoTest(this.context)) {
			FileLogger.info(
					"TaskScheduler",
					new StringBuilder("start RealTimer interval=")
							.append(AppPrefs.getAutotestPeriod(this.context))
							.append("min").toString());
			// The period preference is in minutes, and both timing arguments are that many minutes
			// in milliseconds, e.g. a period of 30 gives 1,800,000 ms.
			this.timer = new RealTimer(this.context, this, 60 * 1000
					* AppPrefs.getAutotestPeriod(this.context), 60 * 1000
					* AppPrefs.getAutotestPeriod(this.context));
			this.timer.start();
		}
	}

    public void stopTimer() {
		if (this.timer != null) {
			FileLogger.info("TaskScheduler", "stop RealTimer");
			this.timer.stop();
			this.timer = null;
			updateLeftTime(Long.MAX_VALUE);
		}
	}

	public TaskExecutor getTaskExecutor() {
		return this.taskExecutor;

	}

	public boolean isServiceRunning() {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = am
				.getRunningAppProcesses();
		// Only an exact match on the full process name counts, so the main app process never
		// matches.
		for (ActivityManager.RunningAppProcessInfo rinfo : runningProcessInfos) {
			if (rinfo.processName.equals(remoteProcessName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

	public static class HandlerAutoTestResultReceiver extends BroadcastReceiver
	{
	  public void onReceive(Context paramContext, Intent paramIntent)
	  {
	    FileLogger.info("TaskScheduler", "HandlerAutoTestResultReceiver");
	    // A result that arrives before any TaskScheduler has been constructed is dropped.
	    if (TaskScheduler.getResultManager() == null)
	      return;
	    TaskResult localTaskResult = (TaskResult)paramIntent.getSerializableExtra("result");
	    // The received result is marked successful before it is submitted, whatever it contains.
	    localTaskResult.setSuccess(true);
	    TaskScheduler.getResultManager().submitResult(localTaskResult);
	  }
	}
}
