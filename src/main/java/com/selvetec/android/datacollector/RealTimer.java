/*
 * Runs a countdown on a repeating wakeup alarm that broadcasts to RealTimerReceiver every 3 s. The
 * receiver finds the timer by the intent's action in the static registry. Once nextFireTime is
 * reached it calls the listener's start() and moves nextFireTime on by interval; before that it
 * reports the remaining time. The constructor registers the timer, start() schedules the alarm,
 * and stop() cancels it and unregisters.
 */
package com.selvetec.android.datacollector;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.FileLogger;
import unnamed.TimeListener;
import unnamed.TimeUtil;

public class RealTimer
{
    private String action = "RealTimer_ACTION";
    private Context context;
    private TimeListener listener = null;
    private int initialDelay = 0;
	private int interval = 0;
	/**
	 * Milliseconds on the elapsed-realtime clock; stays 0 until start() sets it.
	 */
	private long nextFireTime = 0;
    
    /**
     * Static and shared by every instance, mapping each action string to its timer; only stop()
     * removes an entry.
     */
    private static Map registry = new HashMap();
        
	public RealTimer(Context context, TimeListener timeListener, int initialDelay, int interval)
	{
		this.context = context;
		listener = timeListener;
		this.initialDelay = initialDelay;
		this.interval = interval;
		// The timestamp suffix gives each timer its own action. Two timers built with the same
		// timestamp share one, and the later replaces the earlier in registry.
		action = (new StringBuilder(String.valueOf(action))).append(TimeUtil.getTimestamp()).toString();
		FileLogger.info("RealTimer", (new StringBuilder("RealTimer ")).append(action).toString());
		registry.put(action, this);
	}
	
	public void start()
	{
		FileLogger.info("RealTimer", "start");
		Intent intent = new Intent(context, RealTimerReceiver.class);
		intent.setAction(action);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
		// The per-timer action makes this PendingIntent distinct even though every timer uses
		// request code 0.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		nextFireTime = SystemClock.elapsedRealtime() + (long)initialDelay;
		// Alarm type 2 is ELAPSED_REALTIME_WAKEUP. It fires every 3000 ms from 3 s after start
		// regardless of initialDelay, which only sets nextFireTime, so 10000 at elapsed 50000
		// gives 60000.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000, 3000, pendingIntent);
	}
	
	public void stop()
	{
		FileLogger.info("RealTimer", "stop");
		// Must match the intent used in start() so the same alarm is cancelled
		Intent intent = new Intent(context, RealTimerReceiver.class);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager)context.getSystemService("alarm")).cancel(pendingIntent);
		// Broadcasts already delivered after this find no timer, so onReceive returns without
		// calling the listener.
		registry.remove(action);
	}
	
    public static long getNextFireTime(RealTimer realTimer)
    {		
    	return realTimer.nextFireTime;
    }
    
    public static void setNextFireTime(RealTimer realTimer, long fireTime)
    {		
    	realTimer.nextFireTime = fireTime;
    }

    /**
     * Returns the timer registered for action, or null if none.
     */
    public static RealTimer findByAction(String action)
	{
		// A linear scan over all entries; a null action matches no key and yields null.
		Iterator iterator = registry.entrySet().iterator();
		
		RealTimer realTimer = null;
		while(iterator.hasNext())
		{
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
			String oneAction = (String)entry.getKey();
			if(oneAction.equals(action))
			{
				realTimer = (RealTimer)entry.getValue();
			}
		}
		
		return realTimer;
	}
	
	public static TimeListener getListener(RealTimer timer)
	{
		return timer.listener;
	}

	public static int getInterval(RealTimer realTimer)
	{
		return realTimer.interval;
	}

	public static class RealTimerReceiver extends BroadcastReceiver
	{
	  public void onReceive(Context paramContext, Intent paramIntent)
	  {
	    RealTimer timer = RealTimer.findByAction(paramIntent.getAction());
	    if (timer == null)
	      return;
	    long now = SystemClock.elapsedRealtime();
	    // Example: nextFireTime 60000, tick at 53000 gives leftTime 7000, which goes to
	    // updateLeftTime; a tick at 62000 gives -2000, so the listener fires.
	    long leftTime = RealTimer.getNextFireTime(timer) - now;
	    if (leftTime <= 0L)
	    {
	      FileLogger.info("RealTimer", "doWork");
	      RealTimer.getListener(timer).start();
	      // Counted from this tick rather than the previous target, so lateness of up to one 3 s
	      // tick carries into each later firing.
	      RealTimer.setNextFireTime(timer, now + RealTimer.getInterval(timer));
	      return;
	    }
	    RealTimer.getListener(timer).updateLeftTime(leftTime);
	  }
	}
}
