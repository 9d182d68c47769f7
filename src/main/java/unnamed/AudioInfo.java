/*
 * Audio fields filled by UrlParser.parseMetaInfo from the response's Audio object.
 */
package unnamed;

public class AudioInfo {
	public int channels;
	public double audioDataRate;
	public double audioSampleRate;
	public double audioSampleSize;
	public boolean stereo;
	public int audioCodecId;

	public AudioInfo(UrlParser urlParser) {
		super();
	}
}
