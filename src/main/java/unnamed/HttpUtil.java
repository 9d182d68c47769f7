/*
 * GET and POST both go through request, which opens a connection with ten-second connect and read
 * timeouts, sends the body as UTF-8 when one is given, and reads the whole reply into an
 * HttpResult. Errors are caught and flagged in that result instead of being thrown. Every call
 * ends with one log line.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求，在任务线程中调用。
 */
public class HttpUtil {

    /**
     * 把地址中的"203.0.113."换成系统属性testnet.prefix（默认"203.0.113"）加"."，
     * 例如testnet.prefix=127.0.113时"http://203.0.113.10:9000/"变成"http://127.0.113.10:9000/"。
     */
    public static String resolveHost(String host) {
        return host.replace("203.0.113.", System.getProperty("testnet.prefix", "203.0.113") + ".");
    }

    public static HttpResult httpGet(String url) {
        return request("GET", url, null);
    }

    public static HttpResult httpPost(String url, String body) {
        return request("POST", url, body);
    }

    private static HttpResult request(String method, String url, String body) {
        HttpResult res = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // GET passes a null body, so no output stream is opened and the request carries no
            // body.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            res.replyCode = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so reply holds the
            // server's error body; when that stream is null, reply stays "".
            InputStream is = res.replyCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                res.reply = bos.toString("UTF-8");
            }
        } catch (Exception e) {
            FileLogger.logThrowable("HttpUtil", e);
            res.exception = true;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        // This line is logged even after an exception, in which case the code can still read 0.
        FileLogger.info("HttpUtil", method + " " + url + " code=" + res.replyCode + " reply=" + res.reply);
        return res;
    }
}
