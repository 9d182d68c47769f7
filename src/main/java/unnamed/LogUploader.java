/*
 * Posts one report as a JSON body to the upload URL and returns true only when the server replies
 * with HTTP 200. The zip and log file names in the body are built from the given time. The log
 * text is escaped with JSONObject.quote, so quotes and newlines in it keep the body valid JSON.
 */
package unnamed;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class LogUploader {

	private String uploadUrl = HttpUtil.resolveHost("http://203.0.113.54:8080//dataServer/uploadData");

	public LogUploader(Context context) {
		// nothing to done
	}

	public void setUploadUrl(String url) {
		this.uploadUrl = url;
	}

	public boolean uploadLog(int type, long time, String log_detail) {
		boolean result = false;
		String zipname = TimeUtil.formatFileTime(time) + "_1026_Mbcollect_band_100000.zip";
		String logname = "Mbcollect_band_100000_"
				+ TimeUtil.formatFileTime(time) + ".dat";
		String log_content = "{" + "\"logType\":\"mobileTestSpeed\",\""
				+ "zipname\":\"" + zipname + "\",\"" + "logname\":\"" + logname
				+ "\",\"" + "logContent\":" + JSONObject.quote(log_detail) + "}";
		HttpResult result2 = HttpUtil.httpPost(this.uploadUrl,
				log_content);
		if (result2.replyCode == HttpURLConnection.HTTP_OK) {
			result = true;
		}
		return result;
	}
}
