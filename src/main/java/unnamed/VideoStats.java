/*
 * Result record for a video test, reported as task type 2. The setters store measured values. The
 * three error-text overrides fall back to video details when the parent's text is empty. The hint
 * becomes the video name and the message becomes the first-packet delay in milliseconds. The
 * description lists the name, delay, average speed and play duration, then getSwitchSummary's
 * text.
 */
package unnamed;

public class VideoStats extends TaskResult {
	private int errorCode2 = 0;
	private String message = "Success";
	private String videoName = "";	// 视频名称
	private String host = "";
	private String url = "";	// 视频url
	private String ip = "";	// 视频url的ip
	private long firstPacketDelay = 0;	// 首包时延
	private long connectTime = 0;
	private int bufferCount = 0;
	private long playDuration = 0;	// 播放时长
	private int retryCount = 0;
	private float avgSpeed = 0;	// 平均速率
	private float peakSpeed = 0;	// 峰值速率
	private float minSpeed = 0;
	private float lastSpeed = 0;
	
	@Override
	public int getTaskType() { return 2; }
	
	public void setHost(String m){
		host = m;
	}
	public void setUrl(String m){
		url = m;
	}
	public void setVideoName(String m){
		videoName = m;
	}
	public void setFirstPacketDelay(long m){
		firstPacketDelay = m;
	}
	public void setPlayDuration(long m){
		playDuration = m;
	}
	public void setAvgSpeed(float m){
		avgSpeed = m;
	}
	public void setPeakSpeed(float m){
		peakSpeed = m;
	}
	
	@Override
	public String getErrorHint() {
		String ans = super.getErrorHint();
		if(ans.isEmpty()) ans = videoName;
		return ans;
	}

	@Override
	public String getErrorMessageOrEmpty() {
		String ans = super.getErrorMessageOrEmpty();
		// Example: a delay of 350 gives "350ms".
		if(ans.isEmpty()) ans = getFirstPacketDelay() + "ms";
		return ans;
	}
	
	@Override
	public String getErrorDescription() {
		String ans = super.getErrorDescription();
		if(ans.isEmpty()){
			StringBuilder sb = new StringBuilder();
			// Each line is label, value, unit and newline; the switch summary is appended after
			// the last newline with no separator of its own.
			sb.append("页面名称:").append(videoName).append("\n");
			sb.append("首包时延:").append(firstPacketDelay).append("ms\n");
			sb.append("平均速度:").append(avgSpeed).append("Mbps\n");
			sb.append("播放时长:").append(playDuration).append("ms\n");
			sb.append(getSwitchSummary());
			ans = sb.toString();
		}
		return ans;
	}
	
	public long getFirstPacketDelay() {
		return firstPacketDelay;
	}
	
	public float getAvgSpeed(){
		return avgSpeed;
	}
	
	public float getPeakSpeed(){
		return peakSpeed;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("video name : ").append(videoName).append("\n");
		sb.append("video ip : ").append(ip).append("\n");
		sb.append("video url : ").append(url).append("\n");
		sb.append("avg speed : ").append(getAvgSpeed()).append("Mb/s\n");
		sb.append("peak speed : ").append(getPeakSpeed()).append("Mb/s");
		return sb.toString();
	}

}
