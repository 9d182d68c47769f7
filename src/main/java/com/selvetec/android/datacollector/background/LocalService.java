/*
 * Foreground service that owns the lifecycle of the CollectorSystem singleton. Members are created
 * in onCreate, the system starts on the first start request, and it stops in onDestroy.
 * onStartCommand goes to the foreground and then defers to the default implementation, which calls
 * onStart, where the started flag keeps repeated requests from starting the system again.
 */
package com.selvetec.android.datacollector.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.CollectorSystem;

public class LocalService extends Service
{
  private Notification notification;
  /**
   * Reset in onCreate and onDestroy, and set after the first start.
   */
  private boolean started;

  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    this.started = false;
    this.notification = new Notification();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // from API 26 a foreground notification needs a channel
    {
      ((NotificationManager)getSystemService("notification")).createNotificationChannel(new NotificationChannel("collector", "collector", NotificationManager.IMPORTANCE_LOW));
      this.notification = new Notification.Builder(this, "collector").setSmallIcon(getApplicationInfo().icon).build();
    }
    // The assignment overwrites any flags the builder set; the foreground flag is then OR-ed in.
    this.notification.flags = Notification.FLAG_NO_CLEAR;
    this.notification.flags = (Notification.FLAG_FOREGROUND_SERVICE | this.notification.flags);
    CollectorSystem.getInstance(getApplicationContext()).createMembers(getApplicationContext());
  }

  public void onDestroy()
  {
    CollectorSystem.getInstance(getApplicationContext()).stop();
    this.started = false;
    stopForeground(true);
    super.onDestroy();
  }

  public void onStart(Intent paramIntent, int paramInt)
  {
    if (this.started)
      return;
    CollectorSystem.getInstance(getApplicationContext()).start();
    this.started = true;
  }

  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    startForeground(1, this.notification);
    return super.onStartCommand(paramIntent, paramInt1, paramInt2);
  }
}
