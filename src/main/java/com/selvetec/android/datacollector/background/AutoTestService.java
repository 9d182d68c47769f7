/*
 * Foreground service that runs one automated test pass per start request. onCreate prepares a
 * wake-lock helper and a low-importance notification. onStartCommand goes to the foreground, reads
 * a DeviceConfig from the device_config extra, builds a TaskExecutor, subscribes it to a
 * PhoneStateMonitor, and starts an AutoTestThread that is given this service. The static accessors
 * expose the config, worker and wake-lock helper to code holding the service, and waitForWorker
 * blocks that code until the worker stops. onDestroy stops the monitor and leaves the foreground.
 */
package com.selvetec.android.datacollector.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.selvetec.android.tester.core.browser.DataTestWebView;

import unnamed.AssetUtils;
import unnamed.AutoTestThread;
import unnamed.DeviceConfig;
import unnamed.PhoneStateMonitor;
import unnamed.TaskExecutor;
import unnamed.WakeLockHelper;

public class AutoTestService extends Service
{
  /**
   * Static, and overwritten by each onCreate; the worker, monitor and web view built in
   * onStartCommand all share it.
   */
  private static Context appContext;
  private Notification notification;
  private DeviceConfig deviceConfig;
  private WakeLockHelper wakeLockHelper;
  private TaskExecutor worker;
  private PhoneStateMonitor monitor;

  public static WakeLockHelper getWakeLockHelper(AutoTestService paramAutoTestService)
  {
    return paramAutoTestService.wakeLockHelper;
  }

  public static DeviceConfig getDeviceConfig(AutoTestService paramAutoTestService)
  {
    return paramAutoTestService.deviceConfig;
  }

  public static TaskExecutor getWorker(AutoTestService paramAutoTestService)
  {
    return paramAutoTestService.worker;
  }

  /**
   * After an initial 200 ms sleep, polls every 10 ms until the worker reports it is not running.
   * There is no timeout, and the worker must already be set by onStartCommand.
   */
  public static void waitForWorker(AutoTestService paramAutoTestService)
  {
    AssetUtils.sleep(200);
    while (true)
    {
      if (!paramAutoTestService.worker.isRunning())
        break;
      AssetUtils.sleep(10);
    }
  }

  public IBinder onBind(Intent paramIntent)
  {
    // The service is only started, never bound, so there is no binder.
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    Log.i("dev_log", "AutoTestService onCreate");
    appContext = getApplicationContext();
    this.wakeLockHelper = new WakeLockHelper(appContext);
    this.notification = new Notification();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // from API 26 a foreground notification needs a channel
    {
      ((NotificationManager)getSystemService("notification")).createNotificationChannel(new NotificationChannel("collector", "collector", NotificationManager.IMPORTANCE_LOW));
      this.notification = new Notification.Builder(this, "collector").setSmallIcon(getApplicationInfo().icon).build();
    }
    // Assigning the flag overwrites any flags the builder set; the foreground flag is then OR-ed
    // in.
    this.notification.flags = Notification.FLAG_NO_CLEAR;
    this.notification.flags = (Notification.FLAG_FOREGROUND_SERVICE | this.notification.flags);
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (this.monitor != null)
      this.monitor.stopListening();
    stopForeground(true);
  }

  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    Log.i("dev_log", "AutoTestService onStartCommand");
    // The service goes to the foreground before the config check, so a start with no config still
    // shows the notification.
    startForeground(1, this.notification);
    this.deviceConfig = ((DeviceConfig)paramIntent.getSerializableExtra("device_config"));
    if (this.deviceConfig == null)
    {
      Log.e("dev_log", "config null");
      // START_NOT_STICKY means the system does not recreate the service after killing it, so no
      // restart arrives without a config.
      return START_NOT_STICKY;
    }
    this.worker = new TaskExecutor(appContext, null, this.deviceConfig);
    // The worker gets this process's phone and network events, so that a call cancels its test.
    this.monitor = new PhoneStateMonitor(appContext);
    this.monitor.addListener(this.worker);
    this.monitor.startListening();
    Log.i("dev_log", "new DataTestWebView");
    // The user agent is read and discarded. The WebView is created here, on the main thread that
    // runs onStartCommand.
    DataTestWebView localDataTestWebView = new DataTestWebView(appContext);
    Log.i("dev_log", "getUserAgent");
    localDataTestWebView.getUserAgent();
    Log.i("dev_log", "new Thread");
    // Each start request launches a new thread and replaces the worker and monitor fields.
    new AutoTestThread(this).start();
    return START_NOT_STICKY;
  }
}
