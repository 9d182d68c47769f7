/*
 * Watchdog that polls every 10 ms and ends a player test when the first of several configured
 * limits is reached: a timeout counted from this thread's start, a playback position, a buffering
 * total, or a buffering count. A limit is off when its config value is zero or negative. The
 * limits are checked in that order, so only one fires per poll. Every branch that fires reports
 * through the player, calls sendComplete once and leaves the loop.
 */
package unnamed;

import android.util.Log;

final class OperateThread extends Thread
{
    private SurfacePlayer		parent;							//SurfacePlayer实例
    public volatile boolean				stopRequested;					//运行标志（为 true 时线程退出）

    OperateThread(SurfacePlayer parent, byte unused)
    {
        super();
        stopRequested = false;
        this.parent = parent;
    }

    public final void run()
    {
        Log.i("SurfacePlayer","OperateThread running...");

        //记录开始时间，后续判定超时用
        long timeout_check_start = System.currentTimeMillis();

        while (!stopRequested)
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

            //Timeout
            if (parent.testConfig.timeoutMs>0 && (System.currentTimeMillis()-timeout_check_start)>=parent.testConfig.timeoutMs)
            {
                // The outcome depends on how far startup got. If playback has not started, warning
                // 1000 is sent. If it started but is not prepared, failure 4 is sent, or download
                // speed and render done are sent instead when restartOnTimeout is set. If it is
                // prepared, only render done is sent.
                if (!parent.started)
                {
                    parent.sendWarning(1000, "unknown");
                }
                else if (!parent.isPrepared())
                {
                    if (!parent.testConfig.restartOnTimeout)
                    {
                        parent.sendFailure(4, "Buffer Timeout");
                    }
                    else
                    {
                        parent.sendDownloadSpeed();
                        parent.sendRenderDone();
                    }
                }
                else
                {
                    parent.sendRenderDone();
                }

                parent.sendComplete();
                break;
            }
            //秒表发送结束事件
            else if (parent.testConfig.maxPositionMs>0 && parent.player!=null && parent.player.getCurrentPosition()>=parent.testConfig.maxPositionMs)
            {
                parent.sendDownloadSpeed();
                parent.sendRenderDone();
                parent.sendComplete();
                break;
            }
            //缓冲占比检测，超过则中止测试
            else if (parent.testConfig.bufferTimeRatio>0 && parent.meter.getTotalDuration()>=parent.testConfig.bufferTimeRatio)
            {
                // stopOnBufferPercent picks the failure that is reported: 5 with a percentage
                // message when it is set, otherwise 4 with the same buffer-timeout message that
                // the timeout branch uses.
                boolean over_percent = parent.testConfig.stopOnBufferPercent;
                parent.sendFailure(over_percent ? 5 : 4, over_percent ? "Exceed the percentage of buffering" : "Buffer Timeout");
                parent.sendComplete();
                break;
            }
            //缓冲次数检测，超过则中止测试
            else if (parent.testConfig.bufferLimit>0 && parent.meter.getBufferCount()>=parent.testConfig.bufferLimit)
            {
                parent.sendFailure(6, "Exceed the number of buffering");
                parent.sendComplete();
                break;
            }
        }

        Log.i("SurfacePlayer", "OperateThread finish");
    }
}
