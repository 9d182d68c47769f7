/*
 * Wraps one partial wake lock, created once per helper, so an auto test keeps the CPU running
 * while the screen may be off. Calls to start and stop act on that same lock and pair up.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while an auto test runs: start acquires a partial wake lock, stop releases it.
 */
public class WakeLockHelper
{
  private PowerManager.WakeLock wakeLock;

  public WakeLockHelper(Context context)
  {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "collector:autotest");
  }

  public void start()
  {
    this.wakeLock.acquire();
  }

  public void stop()
  {
    this.wakeLock.release();
  }
}
