/*
 * Calls the player's sendPosition once per second, polling every 10 ms until stopRequested is set
 * from another thread or a sleep is interrupted.
 */
package unnamed;

import android.util.Log;

final class PlayQosThread extends Thread
{
    private SurfacePlayer		parent;								//SurfacePlayer实例
    private long				interval_;							//统计时间间隔
    public volatile boolean				stopRequested;						//运行标志（为 true 时线程退出）

    PlayQosThread(SurfacePlayer parent, byte unused)
    {
        super();
        interval_ = 1000;
        stopRequested = false;
        this.parent = parent;
    }

    public final void run()
    {
        Log.i("SurfacePlayer","PlayQosThread running...");

        long e = System.currentTimeMillis();

        while (!stopRequested)
        {
            long ct = System.currentTimeMillis();

            if (ct-e>=interval_)
            {
                parent.sendPosition();	//上报QoS事件

                // Stepping e by interval_ instead of setting it to ct keeps ticks at fixed offsets
                // from the start. For example, a check at 1004 ms fires and sets e to 1000, so the
                // next tick fires at 2000 ms or later.
                e+= interval_;			//调整时间
            }
            else
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception ex)
                {
                    Log.e("SurfacePlayer","PlayQosThread sleep failed. msg:"+ex.getMessage());
                    break;
                }
            }
        }

        Log.i("SurfacePlayer", "PlayQosThread finish");
    }
}
