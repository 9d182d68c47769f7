/*
 * logon records the name and password, builds the 5002 body with a SHA-256 hash of the password,
 * and enqueues a JsonRequest that reports back to onResponse. onResponse sorts the reply into
 * exactly one callback. Non-200 statuses and parse errors become onRequestError, and a non-zero
 * errcode becomes onFailure. An accepted logon stores the session state before onSuccess is
 * called.
 */
package unnamed;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.model.entity.AbnormalLoginEntity;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.EncryptionUtils;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录（5002）：成功后保存账号、会话和用户 ID，结果通过 LogonCallback 返回
 */
public class LogonRequest implements ResponseCallback {

	final LogonCallback callback;
	private String userName;
	private String userPass;

	public LogonRequest(LogonCallback callback) {
		this.callback = callback;
	}

	public void logon(String userName, String userPass) throws JSONException {
		// Kept in fields because onResponse saves them, so one instance should carry one logon at
		// a time; a second logon call before the reply overwrites them.
		this.userName = userName;
		this.userPass = userPass;
		BaseApplication app = BaseApplication.getInstance();
		JsonRequest request = new JsonRequest(this);
		request.url = app.getServerUrl("5002");
		request.type = RequestType.REQUEST_TYPE_LOGIN;
		JSONObject body = new JSONObject();
		body.put("cmdid", "5002");
		body.put("sourceid", RequestUtils.getSourceId(app));
		body.put("username", userName);
		body.put("passwd", EncryptionUtils.SHA256(userPass));
		body.put("model", RequestUtils.getModel());
		request.jsonParams = body;
		ServerRequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData data = (ResponseData) response;
		if (data.statusCode != HttpStatus.SC_OK) {
			Logger.e(this, "登录请求失败：" + data.errorMessage);
			callback.onRequestError();
			return;
		}
		try {
			JSONObject reply = new JSONObject(data.responseBody);
			if (!reply.getString("errcode").equals("0")) {
				// optString gives "" when the reply has no errmsg.
				callback.onFailure(reply.optString("errmsg"));
				return;
			}
			BaseApplication app = BaseApplication.getInstance();
			app.setSessionId(reply.getString("sessionid"));
			// A reply without userid throws after sessionid has already been stored, and the catch
			// below then reports onRequestError.
			app.setUserId(reply.getString("userid"));
			app.getPreferenceConfig().setString("userName", userName);
			app.getPreferenceConfig().setString("userPass", userPass);
			// 服务器报告该账号上次在其他设备登录
			if (reply.has("abnormaltime"))
				app.setAbnormalLoginEntity(new AbnormalLoginEntity(reply.getString("abnormaltime"), reply.optString("abnormaldevice")));
			callback.onSuccess();
		} catch (JSONException e) {
			Logger.e(this, "解析登录应答失败");
			callback.onRequestError();
		}
	}
}
