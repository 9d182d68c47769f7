/*
 * Builds a TestConfig from the params and starts the SurfacePlayer on it. The config carries the
 * URL and the timeout in ms, with every sampling, retry, connection and priority value at 0. The
 * player is built with a VideoStatsHandler holding this task, and the static accessors give
 * package code the task's stats, lock and player.
 */
package unnamed;

import android.util.Log;

/**
 * play blocks the caller in lock.wait() until another thread notifies lock, then returns videoStats.
 */
public class VideoPlayerTask extends BaseTask {
	private Object lock;
	private SurfacePlayer player;

	private VideoStats videoStats;
	
	/**
	 * No param is given at construction; play receives it through createResult.
	 */
	protected VideoPlayerTask() {
		super(null);
		lock = new Object();
		player = new SurfacePlayer(new VideoStatsHandler(this));
	}

	static VideoStats getVideoStats(VideoPlayerTask task) {
		return task.videoStats;
	}

	static Object getLock(VideoPlayerTask task) {
		return task.lock;
	}

	static SurfacePlayer getPlayer(VideoPlayerTask task) {
		return task.player;
	}

	@Override
	public TaskResult createResult(TaskParam param) {
		return play((VideoPlayerParams)param);
	}
	
public VideoStats play(VideoPlayerParams param)
{
	Log.i("VideoPlayer", "run");
	
	// A new VideoStats on each call, with host and url both set to the full URL string.
	videoStats = new VideoStats();
	videoStats.setHost(param.getUrl());
    videoStats.setUrl(param.getUrl());
	
	TestConfig config = new TestConfig();
	
	config.enabled = true;
	config.url =  param.getUrl();
	config.timeoutMs = param.getTimeout();
	config.sampleInterval = 0;
	config.sampleCount = 0;
	config.autoRetry = false;
	config.connections = 0;
	config.retryCount = 0;
	config.verbose = false;
	config.priority = 0;
	
	player.startTest(config);
	
	
	synchronized (lock) {
		try {
		lock.wait();
		} catch (InterruptedException e) {
			// An interrupt marks videoStats failed and keeps the thread's interrupt status.
			e.printStackTrace();
			videoStats.setErrorCode(999);
			Thread.currentThread().interrupt();
		}
	}
	return videoStats;
}
}
