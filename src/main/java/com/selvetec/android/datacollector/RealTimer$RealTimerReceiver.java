package com.selvetec.android.datacollector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import unnamed.Logger2;
import com.selvetec.android.datacollector.RealTimer;

public class RealTimer$RealTimerReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    RealTimer localRealTimer = RealTimer.findByAction(paramIntent.getAction());
    if (localRealTimer == null)
      return;
    long l1 = SystemClock.elapsedRealtime();
    long l2 = RealTimer.getNextFireTime(localRealTimer) - l1;
    if (l2 <= 0L)
    {
      Logger2.info("RealTimer", "doWork");
      RealTimer.getListener(localRealTimer).start();
      RealTimer.setNextFireTime(localRealTimer, l1 + RealTimer.getMode(localRealTimer));
      return;
    }
    RealTimer.getListener(localRealTimer).updateLeftTime(l2);
  }
}
