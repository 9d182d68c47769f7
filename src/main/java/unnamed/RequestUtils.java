/*
 * Static helpers used by request and reply code: they decode and clean reply text, give the
 * persisted client id, read the connected WiFi's BSSID and name, and check login input. None of
 * them keeps state, except getSourceId, which writes its id into the preference config once.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.galsaza.util.config.IConfig;
import com.galsaza.util.config.PreferenceConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 请求和应答用到的工具方法
 */
public class RequestUtils {

	/** 应答字节转字符串（UTF-8） */
	public static String decodeBody(byte[] body) {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}

	/** 去掉 BOM 和首尾空白，null 为 "" */
	public static String normalize(String text) {
		if (text == null)
			return "";
		// String.trim only drops characters up to U+0020, so a leading byte-order mark would
		// survive it and has to be cut first.
		if (text.startsWith("\uFEFF"))
			text = text.substring(1);
		return text.trim();
	}

	/** 本机的客户端标识（sourceid）：首次使用时生成并保存 */
	public static String getSourceId(Context context) {
		IConfig config = PreferenceConfig.getPreferenceConfig(context);
		if (!config.isLoadConfig())
			config.loadConfig();
		String id = config.getString("sourceId", "");
		// Empty means no id is stored yet. A new 32-character hex UUID with the dashes removed is
		// saved, so later calls and restarts return the same value.
		if (id.equals("")) {
			id = UUID.randomUUID().toString().replace("-", "");
			config.setString("sourceId", id);
		}
		return id;
	}

	private static WifiInfo getWifiInfo(Context context) {
		// The application context is used, so the lookup does not depend on the activity or
		// service passed in.
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return manager.getConnectionInfo();
	}

	/** 当前连接的 WiFi 路由器的 MAC（BSSID），未连接为 "" */
	public static String getWifiBssid(Context context) {
		WifiInfo info = getWifiInfo(context);
		String bssid = info == null ? null : info.getBSSID();
		return bssid == null ? "" : bssid;
	}

	/** 当前连接的 WiFi 名称（去掉引号） */
	public static String getSsid(Context context) {
		WifiInfo info = getWifiInfo(context);
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null)
			return "";
		// Android reports UTF-8 names wrapped in double quotes, so a quoted Home becomes Home. The
		// length check keeps a lone quote character from being cut to nothing.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
			ssid = ssid.substring(1, ssid.length() - 1);
		return ssid;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/** 去掉首尾空白，null 为 "" */
	public static String trimSpaces(String text) {
		return text == null ? "" : text.trim();
	}

	/** 用户名为手机号：1 开头的 11 位数字 */
	public static boolean isValidUserName(String userName) {
		return userName != null && userName.matches("1\\d{10}");
	}

	/** 密码长度 6 到 16 位 */
	public static boolean isPasswordLengthValid(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	/** 密码为 6 到 16 位字母或数字 */
	public static boolean isPassFormatValid(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	public static String readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Reads in 4096-byte chunks until read returns -1. On an IOException the bytes read
			// before it are still decoded and returned, so a partial body comes back as an
			// ordinary string.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
