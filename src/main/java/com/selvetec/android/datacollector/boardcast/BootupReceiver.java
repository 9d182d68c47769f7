/*
 * Starts LocalService when its registered broadcast arrives, after a three-second pause on the
 * receiver's thread. If the pause is interrupted, the interruption is printed and the service
 * still starts.
 */
package com.selvetec.android.datacollector.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvetec.android.datacollector.background.LocalService;

public class BootupReceiver extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    try
    {
      Thread.sleep(3000L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    Intent localIntent = new Intent(paramContext, LocalService.class);
    paramContext.startService(localIntent);
  }
}
