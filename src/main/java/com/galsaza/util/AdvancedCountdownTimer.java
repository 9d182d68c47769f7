/*
 * Counts whole seconds on the main thread. start(3) calls onTick(3, 0), (2, 1) and (1, 2) a second
 * apart, then onFinish a second after the last tick; start(0) finishes at once.
 */
package com.galsaza.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 按秒倒计时：start(seconds) 之后每秒回调 onTick(剩余秒数, 已过秒数)，到 0 时回调 onFinish
 */
public abstract class AdvancedCountdownTimer
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int remaining;
	private int total;

	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			if (remaining <= 0)
			{
				onFinish();
				return;
			}
			onTick(remaining, total - remaining);
			remaining--;
			handler.postDelayed(this, 1000);
		}
	};

	public final void start(int seconds)
	{
		// Clears any pending tick, so a restart never leaves two chains running.
		cancel();
		total = seconds;
		remaining = seconds;
		handler.post(tick);
	}

	public final void cancel()
	{
		handler.removeCallbacks(tick);
	}

	public abstract void onFinish();

	public abstract void onTick(int remaining, int elapsed);
}
