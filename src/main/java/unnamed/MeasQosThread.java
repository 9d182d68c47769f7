/*
 * Reports playback statistics to the player once per second, passing the milliseconds elapsed
 * since the loop began. It polls every 10 ms until stopRequested is set or a sleep is interrupted.
 */
package unnamed;

import android.util.Log;

final class MeasQosThread extends Thread
{
    private SurfacePlayer		parent;								//SurfacePlayer实例
    private long				interval_;							//统计时间间隔
    public volatile boolean				stopRequested;						//运行标志（为 true 时线程退出）

    MeasQosThread(SurfacePlayer parent, byte unused)
    {
        super();
        interval_ = 1000;
        stopRequested = false;
        this.parent = parent;
    }

    public final void run()
    {
        Log.i("SurfacePlayer","MeasQosThread running...");

        long s, e;
        s = e = System.currentTimeMillis();

        while (!stopRequested)
        {
            long ct = System.currentTimeMillis();

            if (ct-e>=interval_)
            {
                parent.sendPlaybackStats(ct-s);	//上报QoS事件

                // Stepping e by interval_ rather than setting it to ct keeps reports on the
                // start-time grid. For example, a check at 1003 ms reports 1003 and sets e to
                // 1000, so the next report fires at 2000 ms or later.
                e+= interval_;				//调整时间
            }
            else
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (Exception ex)
                {
                    Log.e("SurfacePlayer","MeasQosThread sleep failed. msg:"+ex.getMessage());
                    break;
                }
            }
        }

        Log.i("SurfacePlayer", "MeasQosThread finish");
    }
}
