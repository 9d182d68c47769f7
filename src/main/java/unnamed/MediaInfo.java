/*
 * Whole-media fields filled by UrlParser.parseMetaInfo from the MetaData object.
 */
package unnamed;

public class MediaInfo {
	public double duration;
	public double totalDataRate;
	public int totalSize;
	public boolean hasVideo;
	public boolean hasAudio;

	public MediaInfo(UrlParser urlParser) {
		super();
	}
}
