/*
 * Parsed reply of the url-parsing service: title, quality, playable urls, and the media, audio and
 * video details.
 */
package unnamed;

import java.util.ArrayList;

public class MetaInfo {
	public int quality;
	public String title;
	public int urlCount;
	/**
	 * Raw list of url strings; SurfacePlayer plays element 0.
	 */
	public ArrayList urls = new ArrayList();
	public MediaInfo mediaInfo;
	public AudioInfo audioInfo;
	public VideoInfo videoInfo;

	public MetaInfo(UrlParser urlParser) {
		super();
		mediaInfo = new MediaInfo(urlParser);
		audioInfo = new AudioInfo(urlParser);
		videoInfo = new VideoInfo(urlParser);
	}
}
