/*
 * Runs registration as a chain of server calls through one request builder and one response
 * handler. A code click checks the phone and sends the code request; a register click checks the
 * inputs and sends the code check, and a success reply to the check sends the register request by
 * itself without another click. A success reply to that stores the phone as userName in the
 * preferences, replaces any open logon screen with a new one and closes this screen.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.widget.ShowPassEditText;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.EncryptionUtils;
import com.galsaza.util.extend.app.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

/**
 * Registers an account under a phone number: a code is sent to the phone (5004), checked (5006),
 * then the account is registered (5008) and the logon screen opens with the name filled in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private EditText phoneEdit;
	private EditText verCodeEdit;
	private ShowPassEditText passEdit;
	private ShowPassEditText repeatPassEdit;
	private Button verCodeButton;
	private Button registerButton;

	/**
	 * Fields depend on the type: phone always, the code for every type but the code request, and
	 * the SHA-256 of the password only for the register request. For example, the code check sends
	 * cmdid 5006, sourceid, phone and vercode, but no password. Values are read when the request
	 * is built, so the register step uses the fields as they are when the check reply arrives.
	 */
	private void sendRequest(String cmdid, RequestType type) throws JSONException {
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
		JsonRequest request = new JsonRequest(this);
		request.url = getBaseApplication().getServerUrl(cmdid);
		request.type = type;
		JSONObject jo = new JSONObject();
		jo.put("cmdid", cmdid);
		jo.put("sourceid", RequestUtils.getSourceId(this));
		jo.put("phone", phoneEdit.getText().toString());
		if (type != RequestType.REQUEST_TYPE_GET_VER_CODE)
			jo.put("vercode", verCodeEdit.getText().toString());
		if (type == RequestType.REQUEST_TYPE_REGISTER)
			jo.put("passwd", EncryptionUtils.SHA256(passEdit.getText()));
		request.jsonParams = jo;
		ServerRequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData) response;
		// A non-200 status at any step stops the chain; the user must press register again to
		// restart from the code check.
		if (res.statusCode != 200) {
			Logger.e(this, " 网络请求不通，错误信息：" + res.errorMessage);
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_http_request_error));
			return;
		}
		try {
			JSONObject resJson = new JSONObject(res.responseBody);
			// An error reply stops the chain at its step and shows the server's message, empty
			// when errmsg is missing.
			if (!resJson.getString("errcode").equals("0")) {
				SimpleHudManager.getInstance().showError(this, resJson.optString("errmsg"));
				return;
			}
			switch (res.requestType) {
			// Only a message is shown; the code is then entered by hand.
			case REQUEST_TYPE_GET_VER_CODE:
				SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_ver_code_sent, resJson.optString("sendnum")));
				break;
			// 验证码正确，提交注册
			case REQUEST_TYPE_VALIDATE_CODE:
				sendRequest("5008", RequestType.REQUEST_TYPE_REGISTER);
				break;
			// 注册成功，回到登录页面并填好用户名
			case REQUEST_TYPE_REGISTER:
				SimpleHudManager.getInstance().dismiss();
				ToastUtil.showToastShort(this, getResources().getString(R.string.str_register_success));
				// Saved under userName before the new logon screen is started.
				getPreferenceConfig().setString("userName", phoneEdit.getText().toString());
				// Any logon screen already open is finished first so only the new one remains.
				finishActivity(LogonActivity.class);
				startActivity(this, LogonActivity.class);
				back();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed));
		}
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString();
		String pass = passEdit.getText();
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_get_ver_code:
				if (!RequestUtils.isValidUserName(phone))
					SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_name_valid));
				else
					sendRequest("5004", RequestType.REQUEST_TYPE_GET_VER_CODE);
				break;
			case R.id.btn_register:
				// Only the first failing check is shown, in the order phone, non-blank code,
				// password format, matching repeat; all must pass before the code check is sent.
				if (!RequestUtils.isValidUserName(phone)) {
					SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_name_valid));
				} else if (RequestUtils.trimSpaces(verCodeEdit.getText().toString()).equals("")) {
					SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_ver_code_empty));
				} else if (!RequestUtils.isPassFormatValid(pass)) {
					SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_format_error));
				} else if (!pass.equals(repeatPassEdit.getText())) {
					SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_repeat_pass_error));
				} else {
					sendRequest("5006", RequestType.REQUEST_TYPE_VALIDATE_CODE);
				}
				break;
			}
		} catch (JSONException e) {
			Logger.e(this, "组装服务器Json参数失败");
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
		verCodeButton = (Button) findViewById(R.id.btn_get_ver_code);
		passEdit = (ShowPassEditText) findViewById(R.id.et_pass);
		repeatPassEdit = (ShowPassEditText) findViewById(R.id.et_pass_repeat);
		registerButton = (Button) findViewById(R.id.btn_register);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		verCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}
}
