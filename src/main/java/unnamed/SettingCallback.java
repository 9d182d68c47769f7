/*
 * SettingRequest passes "0" for success and "-1" when it cannot build or parse the JSON.
 */
package unnamed;

/**
 * WiFi名称和密码请求的结果回调
 */
public interface SettingCallback {
	void onNetworkError();

	void onSetResult(String errorcode);

	void onInfoLoaded(String ssid, String password, String errorCode);
}
