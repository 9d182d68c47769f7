/*
 * Sends the original url, quality and timeout to a fixed parsing web service as an HTTP GET and
 * returns the response body as one string. The call blocks until the body is read or a timeout
 * hits, so it runs off the main thread. Any failure is logged and yields an empty string.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUrlParser extends BaseUrlParser {

	private String serviceUrl = HttpUtil.resolveHost("http://203.0.113.10:63939/Service.asmx/VideoSiteParse?");
	private HttpURLConnection httpConn = null;

	// 请求解析服务, 阻塞函数, 需要在子线程中使用
	@Override
	public String parseUrl(String originUrl, int quality, int timeOutMs) {
		String result = "";

		if (serviceUrl.equals("")) {
			Log.i("UrlParser", "Webservice path is null. Don't parse.");
			return result;
		}

		BufferedReader rd = null;
		try {
			String urlNameString = serviceUrl + "url="
					+ URLEncoder.encode(originUrl, "utf-8");
			urlNameString += "&quality=" + quality;
			urlNameString += "&timeout_ms=" + timeOutMs;
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			httpConn = (HttpURLConnection) realUrl.openConnection();
			// The same timeOutMs bounds the connect and each read separately, so a slow reply can
			// take longer than timeOutMs in total.
			httpConn.setConnectTimeout(timeOutMs);
			httpConn.setReadTimeout(timeOutMs);

			// 设置通用的请求属性
			httpConn.setRequestProperty("accept", "*/*");
			httpConn.setRequestProperty("connection", "Keep-Alive");
			// 建立实际的连接
			httpConn.connect();

			// 定义 BufferedReader输入流来读取URL的响应
			rd = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				// Line breaks are dropped while joining, so a multi-line body becomes one line.
				result += line;
			}
		} catch (Exception e) {
			// Text read before an exception is discarded, so callers get either the full body or
			// an empty string.
			result = "";
			Log.e("UrlParser", "request meta info failed. msg:" + e);
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (rd != null) {
					rd.close();
				}
			} catch (Exception e2) {

			}
		}
		return result;
	}

	@Override
	public void cancel() {
	}

}
