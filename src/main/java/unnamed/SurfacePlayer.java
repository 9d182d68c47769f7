/*
 * Runs one video playback test with Android's MediaPlayer and reports progress to a Handler as
 * numbered messages. startTest resets the flags and the SpeedMeter, binds the meter to this app's
 * uid and starts RequestMetaInfoThread; onMetaInfoReady then sets the player's data source. The
 * MediaPlayer callbacks then drive the test. onPrepared starts the meter, OperateThread and
 * MeasQosThread and begins playback. onInfo brackets buffering sessions and starts PlayQosThread
 * at the first rendered frame. onCompletion or onError ends the test with a completion message.
 * stopTest stops every worker thread and resets the player for reuse.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

public class SurfacePlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback {
	
	/**
	 * Reused across tests; startTest overwrites it with copyFrom.
	 */
	TestState testConfig;// 测试参数
	Handler handler;
	SpeedMeter meter;// 流量计
	MediaPlayer player;
	UrlParser parser;
	/**
	 * At most one of each worker thread runs, because every place that starts one first calls its
	 * stop helper. The request thread is stopped through parser.cancel and the other three through
	 * their stopRequested flag, each followed by join.
	 */
	private RequestMetaInfoThread requestThread;
	MetaInfo metaInfo;// 解析结果
	private PlayQosThread statThread;
	private OperateThread operateThread;
	private MeasQosThread measQosThread;
	private boolean testing;// 是否正在测试
	private boolean prepared;// 是否已准备好播放
	boolean started;// 是否已发送开始
	private boolean finished;
	private boolean errored;
	private int timeoutMs;
    private boolean waitingForRender;// 是否还在等待首帧渲染
    private boolean initialBuffering;// 是否处于首次缓冲

	public SurfacePlayer(Handler handler) {
		this.handler = handler;
		this.testConfig = new TestState();
		this.meter = new SpeedMeter();
		// One MediaPlayer is created per SurfacePlayer and reused across tests through reset in
		// stopTest.
		this.player = new MediaPlayer();
		this.parser = new UrlParser();
	}

	/**
	 * waitingForRender and initialBuffering start true, so the first rendered frame and the first
	 * buffering end are each handled once per test.
	 */
	private void resetFlags(){
		testing = false;
		prepared = false;
		started = false;
		finished = false;
		errored = false;
        waitingForRender = true;
        initialBuffering = true;
	}
	
	private void sendSpeed(int value) {
		SpeedReport obj = new SpeedReport();
		obj.code = value;
		// The speed is the meter's estimate from getAverageRate, which stays 0 until updateRate
		// has set a rate.
		obj.speed = (float) meter.getAverageRate();
		// obtainMessage takes a pooled Message, and sendToTarget posts it to the handler's thread,
		// so the receiver runs later on that thread.
		Message msg = handler.obtainMessage(10, obj);
		msg.sendToTarget();
	}

	final void sendError(int type, int stage, int errorCode, String message) {
		ErrorDetail obj2 = new ErrorDetail();
		obj2.type = type;
		obj2.stage = stage;
		obj2.errorCode = errorCode;
		obj2.message = message;
		handler.obtainMessage(101, obj2).sendToTarget();
	}

	void sendFailure(int code, String message) {
		ErrorEvent obj = new ErrorEvent();
		obj.code = code;
		obj.message = message;
		handler.obtainMessage(2, obj).sendToTarget();
	}

	/**
	 * getCurrentSpeed and calcRate both change meter state (the sample point and rate), so each
	 * report affects the next one.
	 */
	void sendPlaybackStats(long time) {
		PlaybackStats stats = new PlaybackStats();
		stats.time = (int) time;
		stats.bytes = meter.getTotalBytes();
		stats.bufferTime = meter.getTotalDuration();
		stats.currentSpeed = meter.getCurrentSpeed();
		stats.speed = (float) meter.calcRate();
		stats.bufferCount = meter.getBufferCount();
		handler.obtainMessage(7, stats).sendToTarget();
	}

	final void sendComplete() {
		Message msg = handler.obtainMessage(1006);
		msg.sendToTarget();
	}

	final void sendWarning(int code, String message) {
		WarningEvent obj = new WarningEvent();
		obj.code = code;
		obj.message = message;
		handler.obtainMessage(6, obj).sendToTarget();
	}

	// 只上报速率，不带消息内容
	void sendSpeedResult(int code, String message) {
		sendSpeed(code);
	}

	private void stopMetaThread(){
		if(requestThread != null){
			try {
				// The cancel request goes to the parser's current helper before join waits for the
				// thread to exit.
				parser.cancel();
				requestThread.join();
			} catch (Exception e) {
				Log.e("SurfacePlayer",
						"mRequestMetaInfoThread stop failed. msg:"
								+ e.getMessage());
			}
			requestThread = null;
		}
	}
	
	private void stopOperateThread(){
		if(operateThread != null){
			// The stop flag is set first, then join blocks the caller until the thread exits. The
			// field is cleared even if join is interrupted, and the other two helpers below follow
			// the same pattern.
			operateThread.stopRequested = true;
			try {
				operateThread.join();
			} catch (Exception e) {
				Log.e("SurfacePlayer",
						"OperateThread stop failed. msg:"
								+ e.getMessage());
			}
			operateThread = null;
		}
	}
	
	private void stopMeasThread(){
		if(measQosThread != null){
			measQosThread.stopRequested = true;
			try {
				measQosThread.join();
			} catch (Exception ex) {
				Log.e("SurfacePlayer", "MeasQosThread stop failed. msg:"
						+ ex.getMessage());
			}
			measQosThread = null;
		}
	}
	
	private void stopPlayQosThread(){
		if(statThread != null){
			statThread.stopRequested = true;
			try {
				statThread.join();
			} catch (Exception ex) {
				Log.e("SurfacePlayer", "PlayQosThread stop failed. msg:"
						+ ex.getMessage());
			}
			statThread = null;
		}
	}

	void sendStateMessage() {
		handler.obtainMessage(1001).sendToTarget();
	}
	
	final void sendDownloadSpeed() {
		DownloadSpeedEvent obj = new DownloadSpeedEvent();
		obj.speed = (float) meter.getAverageRate();
		Message msg = handler.obtainMessage(9, obj);
		msg.sendToTarget();
	}

	final void sendRenderDone() {
		Message msg = handler.obtainMessage(15);
		msg.sendToTarget();
	}

	boolean isFinished() {
		return false;
	}

	boolean isPrepared() {
		return prepared;
	}

	/**
	 * Called by RequestMetaInfoThread once the metadata holds a url: plays its first url.
	 */
	void onMetaInfoReady() {
		try {
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnPreparedListener(this);
			// An empty urls list throws here; the catch turns that into error 101 and a completion
			// message.
			player.setDataSource((String) metaInfo.urls.get(0));
			// prepareAsync returns at once, and onPrepared continues the test on the player's
			// callback.
			player.prepareAsync();
		} catch (Exception e) {
			sendError(40, 3, 1000, "Play failed. msg:" + e.getMessage());
			sendComplete();
		}
	}

	/**
	 * Ends a test: stops the worker threads and resets the media player for the next test.
	 */
	public void stopTest() {
		// Each stop helper skips a thread that was never started, so stopTest can be called at any
		// point.
		this.stopMetaThread();
		this.stopOperateThread();
		this.stopMeasThread();
		this.stopPlayQosThread();
		this.testing = false;
		// reset returns the player to the idle state, so setDataSource can be called again in the
		// next test.
		this.player.reset();
	}

	void sendPosition() {
		PositionEvent event = new PositionEvent();
		event.position = player.getCurrentPosition();
		handler.obtainMessage(8, event).sendToTarget();
	}
	
	public void startTest(TestConfig cfg){
		Log.i("SurfacePlayer", "StartTest");
		this.testConfig.copyFrom(cfg);
		// A null url becomes empty, so later string use does not throw.
		if (this.testConfig.url == null) {
			this.testConfig.url = "";
		}
		this.resetFlags();
		this.testing = true;
		this.meter.reset();
		// Binding after reset makes the byte counters start from this moment.
		this.meter.bindUid(android.os.Process.myUid());
		// Message code 1 is sent before the request thread starts, so the handler receives it
		// before any message from that thread.
		this.handler.obtainMessage(1).sendToTarget();
		// Any request thread left from an earlier test is stopped first.
		this.stopMetaThread();
		this.requestThread = new RequestMetaInfoThread(this,
				(byte) 0);
		this.requestThread.start();
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("SurfacePlayer", "onCompletion");
		// The measurement threads are stopped before reporting. Then the final speed, render-done
		// and completion messages go out in that order.
		this.stopMeasThread();
		this.stopPlayQosThread();
		this.stopOperateThread();
		this.sendDownloadSpeed();
		this.sendRenderDone();
		this.sendComplete();
	}

	@Override
	public boolean onError(MediaPlayer mp, int errType, int errSubType) {
		String msg = "";
		Log.i("SurfacePlayer", "onError what:" + errType + " extra:"
				+ errSubType);
		// Known error constants map to their names; any other value leaves msg empty.
		if (errType == MediaPlayer.MEDIA_ERROR_IO) {
			msg = "MEDIA_ERROR_IO";
		} else if (errType == MediaPlayer.MEDIA_ERROR_MALFORMED) {
			msg = "MEDIA_ERROR_MALFORMED";
		} else if (errType == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
			msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
		} else if (errType == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			msg = "MEDIA_ERROR_SERVER_DIED";
		} else if (errType == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
			msg = "MEDIA_ERROR_TIMED_OUT";
		} else if (errType == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			msg = "MEDIA_ERROR_UNKNOWN";
		} else if (errType == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
			msg = "MEDIA_ERROR_UNSUPPORTED";
		}
		// The report depends on how far the test got. Not testing sends a failure (code 2), not
		// prepared sends an error (101), and prepared with no frame yet rendered sends a warning
		// (6). Otherwise it sends speed result 0 (code 10).
		if (!this.testing) {
			this.sendFailure(1000, msg);
		} else if (!this.prepared) {
			this.sendError(40, 3, 1000, msg);
		} else if (!this.started) {
			this.sendWarning(1000, msg);
		} else {
			this.sendSpeed(0);
		}
		this.sendComplete();
		// Returning true keeps MediaPlayer from also calling onCompletion, which would complete twice.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int type, int status) {
		Log.i("SurfacePlayer", "onInfo what:" + type + " extra:" + status);
		// onPrepared already started the first meter session, so this start is ignored then, and
		// the first buffering end closes the start-delay session.
		if (type == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			Log.i("SurfacePlayer", "Buffering start");
			meter.startSession();
            // Messages 11 and 12 mark rebuffering only; the initial buffering start and end are
            // not reported.
            if (!this.initialBuffering) {
                this.handler.obtainMessage(11).sendToTarget();
            }
		} else if (type == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			Log.i("SurfacePlayer", "Buffering end");
			meter.endSession();
            if (this.initialBuffering) {
                this.initialBuffering = false;
            } else {
                this.handler.obtainMessage(12).sendToTarget();
            }
		} else if (type == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
			Log.i("SurfacePlayer", "Video rendering start");
            // Only the first rendered frame counts: it marks the test started, sends code 5 and
            // starts PlayQosThread.
            if (waitingForRender) {
                waitingForRender = false;
                this.started = true;
                this.handler.obtainMessage(5).sendToTarget();
                stopPlayQosThread();
                statThread = new PlayQosThread(this, (byte) 0);
                statThread.start();
            }
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("SurfacePlayer", "onPrepared");
		int width = this.player.getVideoWidth();
		int height = this.player.getVideoHeight();
		// A zero width or height skips the whole start, so media without a video size never begins
		// playback here.
		if (height != 0 && width != 0) {
			this.prepared = true;
			this.meter.startSession();
			PreQosInfo preQosInfo = new PreQosInfo();
			preQosInfo.duration = this.player.getDuration();
			// This block is the only place the meter gets a nonzero rate. Without metaInfo, the
			// report carries only the duration, and every speed the meter reports stays 0.
			if (this.metaInfo != null) {
				preQosInfo.width = (int) this.metaInfo.videoInfo.width;
				preQosInfo.height = (int) this.metaInfo.videoInfo.height;
                preQosInfo.frameRate = (int) this.metaInfo.videoInfo.frameRate;
                // Example: a totalDataRate of 1.5 becomes a dataRate of 1500.
                preQosInfo.dataRate = (int) (this.metaInfo.mediaInfo.totalDataRate * 1000);
				preQosInfo.quality = this.metaInfo.quality;
				preQosInfo.title = this.metaInfo.title;
				preQosInfo.url = ((String) this.metaInfo.urls.get(0));
				meter.updateRate(this.metaInfo.mediaInfo.totalDataRate);
			}
			this.handler.obtainMessage(3, preQosInfo).sendToTarget();
			this.stopOperateThread();
			this.operateThread = new OperateThread(this,
					(byte) 0);
			this.operateThread.start();

			this.stopMeasThread();
			this.measQosThread = new MeasQosThread(this,
					(byte) 0);
			this.measQosThread.start();
			// Playback starts only after both threads are running.
			mp.start();
		}
		Log.i("SurfacePlayer", "width:" + width + " height:" + height);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	        int height) {
		Log.i("SurfacePlayer", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("SurfacePlayer", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("SurfacePlayer", "surfaceDestroyed");
	}

}
