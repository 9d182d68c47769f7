/*
 * Video fields filled by UrlParser.parseMetaInfo from the response's Video object.
 */
package unnamed;

public class VideoInfo {
	public double width;
	public double height;
	public double videoDataRate;
	public double frameRate;
	public int videoCodecId;

	public VideoInfo(UrlParser urlParser) {
		super();
	}
}
