/*
 * Each request is a JSON object carrying cmdid, session, client and device ids. It is enqueued on
 * ServerRequestManager with this object as its callback. The reply returns through onResponse,
 * which uses the request type to tell a read from a set and reports to the SettingCallback. The
 * cache is written only on errcode "0".
 */
package unnamed;

import com.galsaza.router.BaseApplication;
import com.galsaza.util.Logger;
import com.galsaza.util.config.IConfig;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and sets the bound router's WiFi name and password through the server (1103/1105). The
 * last values read or set are kept per router mac, for loadCachedInfo.
 */
public class SettingRequest implements ResponseCallback {

	final SettingCallback callback;
	/**
	 * Kept from submitSetting until its reply, so that once the server accepts them the cache
	 * stores the values that were sent. A second submit before the first reply replaces them.
	 */
	private String submitName;
	private String submitPass;

	public SettingRequest(SettingCallback callback) {
		this.callback = callback;
	}

	private JSONObject newParams(String cmdid) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("cmdid", cmdid);
		obj.put("sessionid", BaseApplication.getInstance().getSessionId());
		obj.put("sourceid", RequestUtils.getSourceId(BaseApplication.getInstance()));
		obj.put("deviceid", BaseApplication.getInstance().getBoundDeviceId());
		return obj;
	}

	private void send(String cmdid, RequestType type, JSONObject params) {
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().getServerUrl(cmdid);
		request.type = type;
		request.jsonParams = params;
		ServerRequestManager.getInstance().enqueue(request);
	}

	private void saveCache(String ssid, String password) {
		IConfig config = BaseApplication.getInstance().getPreferenceConfig();
		config.setString("wifiName_" + BaseApplication.getInstance().getMac(), ssid);
		config.setString("wifiPass_" + BaseApplication.getInstance().getMac(), password);
	}

	public void requestInfo() throws JSONException {
		send("1103", RequestType.REQUEST_TYPE_REQUEST_WIFI_INFO, newParams("1103"));
	}

	/** The values kept from the last read or set; with none kept yet they are requested. */
	public void loadCachedInfo() {
		IConfig config = BaseApplication.getInstance().getPreferenceConfig();
		// Only the name decides whether a cache exists. The password is read with "" as its
		// default.
		String ssid = config.getString("wifiName_" + BaseApplication.getInstance().getMac(), "");
		if (ssid.equals("")) {
			try {
				requestInfo();
			} catch (JSONException e) {
				// newParams failed, so no request was sent, and the caller gets errorCode -1
				// instead.
				callback.onInfoLoaded("", "", "-1");
			}
		} else {
			callback.onInfoLoaded(ssid, config.getString("wifiPass_" + BaseApplication.getInstance().getMac(), ""), "0");
		}
	}

	public void submitSetting(String ssid, String password) throws JSONException {
		submitName = ssid;
		submitPass = password;
		JSONObject params = newParams("1105");
		params.put("ssid", ssid);
		params.put("password", password);
		send("1105", RequestType.REQUEST_TYPE_SUBMIT_WIFI_SETTING, params);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData result = (ResponseData) response;
		// Any status other than 200 goes to onNetworkError whatever the request type, and the
		// cache is not touched.
		if (result.statusCode != HttpStatus.SC_OK) {
			callback.onNetworkError();
			return;
		}
		try {
			JSONObject rootObj = new JSONObject(result.responseBody);
			// A missing errcode throws here and ends in the -1 branch below. Example: errcode "3"
			// on a read gives onInfoLoaded("", "", "3").
			String errorCode = rootObj.getString("errcode");
			switch (result.requestType) {
			case REQUEST_TYPE_REQUEST_WIFI_INFO:
				if (errorCode.equals("0")) {
					saveCache(rootObj.getString("ssid"), rootObj.getString("password"));
					callback.onInfoLoaded(rootObj.getString("ssid"), rootObj.getString("password"), errorCode);
				} else {
					callback.onInfoLoaded("", "", errorCode);
				}
				break;
			case REQUEST_TYPE_SUBMIT_WIFI_SETTING:
				if (errorCode.equals("0"))
					saveCache(submitName, submitPass);
				callback.onSetResult(errorCode);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			Logger.e(this, "解析WiFi设置json参数失败");
			// Anything other than a read, including a submit, is reported through onSetResult.
			if (result.requestType == RequestType.REQUEST_TYPE_REQUEST_WIFI_INFO)
				callback.onInfoLoaded("", "", "-1");
			else
				callback.onSetResult("-1");
		}
	}
}
