/*
 * Fetches and decodes the url-parsing service's JSON reply. parseUrl hands the request to a new
 * HttpUrlParser on each call and keeps it in a field that cancel forwards to. checkResult tests
 * the top-level status field. parseMetaInfo fills a MetaInfo from the MetaData, Audio, Video,
 * Title, Quality, UrlCount and Urls keys.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UrlParser {

	private BaseUrlParser mUrlParserHelper;

	// 解析url，结果为空时返回空字符串
	public String parseUrl(String originUrl, int quality, int timeOutMs) {
		// A fresh helper is created per call, so cancel reaches only the most recent request.
		mUrlParserHelper = new HttpUrlParser();
		String result = mUrlParserHelper.parseUrl(originUrl, quality, timeOutMs);
		// A null result from a helper becomes empty, so callers only need to test for an empty
		// string.
		if (result == null || result.equals("")) {
			return "";
		}
		return result;
	}

	public void cancel() {
		if (mUrlParserHelper != null) {
			mUrlParserHelper.cancel();
		}
	}

	// 判断返回结果中的status是否为ok
	public boolean checkResult(String result) {
		if (result == null || result.equals("")) {
			return false;
		}
		JSONTokener jsonParser = new JSONTokener(result);
		String status = "";
		try {
			// A reply whose top level is not a JSON object fails this cast; the second handler
			// catches that and returns false.
			JSONObject root = (JSONObject) jsonParser.nextValue();
			// getString throws JSONException when status is missing, which also gives false.
			status = root.getString("status");
			if (status.equals("ok")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException jsonEx) {
			Log.e("UrlParser", "check request result failed. msg:" + jsonEx);
			return false;
		} catch (Exception ex) {
			Log.e("UrlParser", "check request result failed2. msg:" + ex);
			return false;
		}
	}

	// 把json格式的响应内容解析为元信息，解析失败时返回已解析的部分
	public MetaInfo parseMetaInfo(String UrlResponse) {
		if (UrlResponse == null || UrlResponse.equals("")) {
			return null;
		}
		// Fields are read in order, so a missing or mistyped key leaves it and every later field
		// at its default. Example: with no Video object, title stays null, quality stays 0 and
		// urls stays empty.
		MetaInfo metaInfo = new MetaInfo(this);

		JSONTokener jsonParser = new JSONTokener(UrlResponse);
		try {
			JSONObject root = (JSONObject) jsonParser.nextValue();

			JSONObject metaData = root.getJSONObject("MetaData");
			metaInfo.mediaInfo.duration = metaData.getDouble("Duration");
			metaInfo.mediaInfo.totalDataRate = metaData.getDouble("TotalDataRate");
			metaInfo.mediaInfo.totalSize = metaData.getInt("TotalSize");
			metaInfo.mediaInfo.hasVideo = metaData.getBoolean("hasVideo");
			metaInfo.mediaInfo.hasAudio = metaData.getBoolean("hasAudio");

			JSONObject audio = root.getJSONObject("Audio");
			metaInfo.audioInfo.audioDataRate = audio.getDouble("AudioDataRate");
			metaInfo.audioInfo.audioSampleRate = audio.getDouble("AudioSampleRate");
			metaInfo.audioInfo.audioSampleSize = audio.getDouble("AudioSampleSize");
			metaInfo.audioInfo.stereo = audio.getBoolean("Stereo");
			metaInfo.audioInfo.channels = audio.getInt("Channels");
			metaInfo.audioInfo.audioCodecId = audio.getInt("CodecId");

			JSONObject video = root.getJSONObject("Video");
			metaInfo.videoInfo.width = video.getDouble("Width");
			metaInfo.videoInfo.height = video.getDouble("Height");
			metaInfo.videoInfo.videoDataRate = video.getDouble("VideoDataRate");
			metaInfo.videoInfo.frameRate = video.getDouble("FrameRate");
			metaInfo.videoInfo.videoCodecId = video.getInt("CodecId");

			metaInfo.title = root.getString("Title");
			metaInfo.quality = root.getInt("Quality");
			metaInfo.urlCount = root.getInt("UrlCount");

			JSONArray urls = root.getJSONArray("Urls");
			for (int i = 0; i < urls.length(); i++) {
				String url = urls.getString(i);
				metaInfo.urls.add(url);
			}
		} catch (JSONException jsonEx) {
			Log.e("UrlParser", "meta info parse failed. msg:" + jsonEx);
		} catch (Exception ex) {
			Log.e("UrlParser", "meta info parse failed2. msg:" + ex);
		}
		// Any non-empty input returns a non-null MetaInfo, even when nothing parsed; only null or
		// empty input returns null.
		return metaInfo;
	}

}
