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
    if (Build.VERSION.SDK_INT >= 26) // from API 26 a foreground notification needs a channel
    {
      ((NotificationManager)getSystemService("notification")).createNotificationChannel(new NotificationChannel("collector", "collector", 2));
      this.notification = new Notification.Builder(this, "collector").setSmallIcon(getApplicationInfo().icon).build();
    }
    this.notification.flags = 0x20;
    this.notification.flags = (0x40 | this.notification.flags);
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
