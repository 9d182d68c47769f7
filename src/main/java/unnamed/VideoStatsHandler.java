/*
 * Turns the player's messages into one VideoStats record for a single VideoPlayerTask. Each
 * message id picks one field to set, and where the message's obj is used it is cast to the type
 * that id carries. The handler is bound to the main looper, so every update runs on the main
 * thread while play() waits on the task's lock from another thread. Message 1006 stops the player
 * and notifies that lock, which lets play() return the filled stats.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives SurfacePlayer's messages on the main looper and fills the running VideoPlayerTask's
 * VideoStats; on message 1006 (test complete) it ends the test and wakes play().
 */
final class VideoStatsHandler extends Handler
{
    private VideoPlayerTask task;
    private long startTime;

    VideoStatsHandler(VideoPlayerTask task)
    {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg)
    {
        VideoStats stats = VideoPlayerTask.getVideoStats(task);
        switch (msg.what)
        {
            case 1:     // 开始测试
                startTime = System.currentTimeMillis();
                break;
            case 3:     // 已准备好播放
                stats.setVideoName(((PreQosInfo) msg.obj).title);
                break;
            case 5:     // 首帧
                stats.setFirstPacketDelay(System.currentTimeMillis() - startTime);
                break;
            case 7:     // 每秒统计
                PlaybackStats playback = (PlaybackStats) msg.obj;
                stats.setPlayDuration(playback.time);
                // Keeps the highest per-second speed seen so far: speeds of 300, 800 and 500 leave
                // 800 as the peak.
                if (playback.speed > stats.getPeakSpeed())
                    stats.setPeakSpeed(playback.speed);
                break;
            case 9:     // 平均速率
                stats.setAvgSpeed(((DownloadSpeedEvent) msg.obj).speed);
                break;
            case 2:     // 失败
            case 101:   // 错误
                // Both failure ids set the same error code, so the stats do not record which of
                // the two ids arrived.
                stats.setErrorCode(999);
                break;
            case 1006:  // 测试结束
                VideoPlayerTask.getPlayer(task).stopTest();
                synchronized (VideoPlayerTask.getLock(task))
                {
                    VideoPlayerTask.getLock(task).notify();
                }
                break;
        }
    }
}
