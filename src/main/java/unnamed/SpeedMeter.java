/*
 * Times buffering sessions and measures received traffic for one playback test. startSession and
 * endSession bracket a buffering period: the first one is timed as the start delay, and later ones
 * add to the total buffering time and the buffer count. Byte counts come from Android's per-uid
 * receive counters, measured from the moment bindUid is called. reset must come before bindUid,
 * because it clears the uid and the byte baselines, and updateRate must set a nonzero rate before
 * calcRate or getAverageRate return anything but zero.
 */
package unnamed;

import android.net.TrafficStats;

public class SpeedMeter {
	
	private boolean running;
	private boolean firstSession;
	private int firstDuration;
	private int totalDuration;
	private int bufferCount;
	private long firstEndTime;
	private long startTime;
	private long endTime;
	private double smoothFactor;
	private double smoothedRate;
	private double rate;
	private double currentRate;
	private int uid;// uid
	private long startBytes;// 起始流量
	private long lastBytes;// 上次回调时的流量
	private long lastSampleTime;// 上次采样时间
	
	public void reset(){
		this.running = false;
		this.firstSession = true;
		this.firstDuration = 0;
		this.totalDuration = 0;
		this.bufferCount = 0;
		this.firstEndTime = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.smoothFactor = 5.0;
		this.smoothedRate = 0.0;
		this.rate = 0.0;
		this.currentRate = 0.0;
		this.uid = 0;
		this.startBytes = 0;
		this.lastBytes = 0;
		this.lastSampleTime = 0;
	}
	
	public void updateRate(double r){
		// Both smoothedRate and currentRate take the saturated value; each later session start or
		// end replaces currentRate with rate.
		this.smoothedRate = QualityCalc.saturate(this.smoothFactor, r);
		this.currentRate = this.smoothedRate;
	}
	
	public void bindUid(int m){
		uid = m;
		long start = TrafficStats.getUidRxBytes(uid);
		// UNSUPPORTED is treated as zero; later readings are then zero too, so no traffic is
		// counted.
		if(start == TrafficStats.UNSUPPORTED) start = 0;
		startBytes = start;
		lastBytes = startBytes;
		lastSampleTime = System.currentTimeMillis();
	}
	
	public void startSession(){
		// A start while already running is ignored, so repeated buffering-start events are counted
		// once.
		if(!running){
			startTime = System.currentTimeMillis();
			running = true;
			currentRate = rate;
			// The first session is the start delay, not a rebuffer, so only later starts raise
			// bufferCount.
			if(!firstSession){
				bufferCount ++;
			}
		}
	}

	public void endSession(){
		if(running){
			endTime = System.currentTimeMillis();
			running = false;
			currentRate = rate;
			// startTime 0 means no start was recorded, and such a session is not timed.
			if(startTime != 0){
				// Example: a start at 1000 ms and an end at 3500 ms give a duration of 2500.
				int duration = (int) (endTime - startTime);
				startTime = 0;
				if(firstSession){// 首次时长
					firstEndTime = endTime;
					firstDuration = duration;
					firstSession = false;
				} else {
					totalDuration += duration;
				}
			}
		}
	}
	
	/**
	 * While the first session is still running, this returns the time elapsed so far; otherwise it
	 * returns the stored value, which is 0 before any session.
	 */
	public int getFirstDuration(){
		if (!firstSession || !running)
			return firstDuration;
		else
			return (int) (System.currentTimeMillis() - startTime);
	}
	
	/**
	 * Elapsed time is added only for a later, non-first session that is in progress.
	 */
	public int getTotalDuration(){
		if (firstSession || !running)
			return totalDuration;
		else
			return totalDuration + (int) (System.currentTimeMillis() - startTime);
	}
	
	public int getBufferCount(){
		return bufferCount;
	}
	
	public double getAverageRate(){
		double ans = 0;
		if(this.smoothedRate != 0.0){
			double startDelaySeconds = getFirstDuration() / 1000.0;
			double downloadSeconds = getTotalDuration() / 1000.0;
			// This is the time since the first session ended, minus later buffering. Example: the
			// first session ended 10 s ago and there were 2 s of rebuffering, which gives 8 s.
			double pauseSeconds = (System.currentTimeMillis() - firstEndTime - getTotalDuration()) / 1000.0;
			int bufferCount = getBufferCount();
			ans = QualityCalc.estimateQuality(this.smoothedRate, startDelaySeconds, downloadSeconds, bufferCount, pauseSeconds, 0.0);
		}
		return ans;
	}
	
	public double calcRate(){
		double ans = 0.0;
		if(this.smoothedRate != 0.0){
			// Three states are handled: the first session running, a later session running, and
			// idle after the first session. Idle before any session ends gives 0, and rate is set
			// to 0.
			if(this.firstSession && this.running){
				double sec = getFirstDuration() / 1000.0;
				ans = QualityCalc.reduceFloor(this.smoothedRate, sec);
			} else if(!this.firstSession && this.running){
				double x = (System.currentTimeMillis() - this.startTime) / 1000.0;
				ans = QualityCalc.weightedDecay(this.smoothedRate, this.currentRate, x);
			} else if(!this.firstSession && !this.running){
				double x = (System.currentTimeMillis() - this.endTime) / 1000.0;
				ans = QualityCalc.applyDecayAndFade(this.smoothedRate, this.currentRate, x, 0.0);
			}
			// rate is stored so the next session start or end copies it into currentRate.
			rate = ans;
		}
		return ans;
	}
	
	/**
	 * 从绑定uid后，一共接收了多少流量
	 * @return 流量数
	 */
	public int getTotalBytes(){
		long end = TrafficStats.getUidRxBytes(uid);
		if(end == TrafficStats.UNSUPPORTED) end = 0;
		// A counter below the starting value returns 0 rather than a negative count.
		if(end < startBytes){
			return 0;
		}
		return (int)(end - startBytes);
	}

	public int getCurrentSpeed(){
		long totalRx = TrafficStats.getUidRxBytes(uid);
		if(totalRx == TrafficStats.UNSUPPORTED){
			totalRx = 0;
		}
		int ans = 0;
		long timeNow = System.currentTimeMillis();
		// This is bytes per second since the last sample that advanced. When no new bytes arrived,
		// the sample point stays put, so the next reading averages over the longer gap.
		if(totalRx > lastBytes && timeNow > lastSampleTime){
			// Example: 500000 new bytes over 2000 ms give 500000*1000/2000 = 250000.
			long rate = (totalRx - lastBytes)*1000/(timeNow - lastSampleTime);
			lastBytes = totalRx;
			lastSampleTime = timeNow;
			ans = (int) rate;
		}
		return ans;
	}
}
