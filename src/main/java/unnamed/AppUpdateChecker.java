/*
 * Sends the 5000 version-check request with the installed versionName, then reports through the
 * callback whether the server's newversion is newer. callback and version are kept in fields
 * between checkUpdate and onResponse, so a second check before the reply replaces them.
 */
package unnamed;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.model.entity.AppUpdateEntity;
import com.galsaza.util.AndroidVersionCheckUtils;
import com.galsaza.util.Logger;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用版本检查（5000），在登录前调用，不带 sessionid。结果通过 AppUpdateCallback 返回
 */
public class AppUpdateChecker implements ResponseCallback {

	private AppUpdateCallback callback;
	private String version;

	public void checkUpdate(AppUpdateCallback callback) throws JSONException {
		this.callback = callback;
		BaseApplication app = BaseApplication.getInstance();
		version = AndroidVersionCheckUtils.getVersionName(app);
		JsonRequest request = new JsonRequest(this);
		request.url = app.getServerUrl("5000");
		request.type = RequestType.REQUEST_TYPE_APP_VERSION_CHECK;
		JSONObject body = new JSONObject();
		body.put("cmdid", "5000");
		body.put("sourceid", RequestUtils.getSourceId(app));
		body.put("version", version);
		request.jsonParams = body;
		ServerRequestManager.getInstance().enqueue(request);
	}

	/** 按点分隔的数字逐段比较，newVersion 较大时返回 true */
	private static boolean isNewer(String newVersion, String version) {
		// "1.10" against "1.9" compares 10 with 9 and returns true; "1.2" against "1.2.0" pads the
		// missing part with 0 and returns false. A non-numeric part, or the "" that getVersionName
		// returns on failure, throws NumberFormatException, which onResponse turns into
		// onCheckFailed.
		String[] a = newVersion.split("\\.");
		String[] b = version.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData data = (ResponseData) response;
		if (data.statusCode != HttpStatus.SC_OK) {
			callback.onCheckFailed();
			return;
		}
		try {
			JSONObject reply = new JSONObject(data.responseBody);
			// errcode must be the string "0"; any other code counts as a failure.
			if (!reply.getString("errcode").equals("0")) {
				callback.onCheckFailed();
				return;
			}
			String newVersion = reply.getString("newversion");
			if (isNewer(newVersion, version)) {
				// forceupgrade "1" marks the update as forced; any other value does not.
				callback.onCheckDone(true, new AppUpdateEntity(newVersion, reply.getString("info"), reply.getString("url"),
						reply.getString("forceupgrade").equals("1")));
			} else {
				callback.onCheckDone(false, null);
			}
		} catch (JSONException | NumberFormatException e) {
			Logger.e(this, "解析版本检查应答失败");
			callback.onCheckFailed();
		}
	}
}
