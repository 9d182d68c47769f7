/*
 * Resets a forgotten password in two server calls that share one request builder and one response
 * handler. A click on the code button checks the phone and sends the code request; a success reply
 * shows the sent count and starts the countdown timer. A click on submit checks phone, code and
 * both passwords, then opens a confirmation dialog, and submitFindPass sends the reset request
 * with the fields as they stand. Both replies come back to onResponse, which tells them apart by
 * request type; a successful reset closes the screen.
 */
package com.galsaza.router.activities;

import android.graphics.drawable.Drawable;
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

import unnamed.AlertDialogBuilder;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.FindBackPassCountdownTimer;
import unnamed.FindBackPassNoopClickListener;
import unnamed.FindBackPassSubmitClickListener;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

/**
 * Finds back a password: a verification code is sent to the phone (5010), then the code and the
 * new password are submitted (5012).
 */
public class FindBackPassActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private EditText phoneEdit;
	private EditText verCodeEdit;
	private ShowPassEditText passEdit;
	private ShowPassEditText repeatPassEdit;
	private Button verCodeButton;
	private Drawable verCodeBackground;
	private Button submitButton;
	/**
	 * Created in initView with this activity and started with 60 only after the server accepted a
	 * code request; onDestroy cancels it.
	 */
	private FindBackPassCountdownTimer timer;

	/**
	 * Lets code outside the class reach the private code button.
	 */
	public static Button getVerCodeButton(FindBackPassActivity activity) {
		return activity.verCodeButton;
	}

	/**
	 * Puts the code button back into the state initView found: the original label, clickable
	 * again, and the background saved in verCodeBackground.
	 */
	public static void resetVerCodeButton(FindBackPassActivity activity) {
		activity.verCodeButton.setText(activity.getResources().getString(R.string.str_get_verification_code));
		activity.verCodeButton.setClickable(true);
		activity.verCodeButton.setBackground(activity.verCodeBackground);
	}

	/**
	 * Static entry for the reset request; it sends whatever the fields hold at that moment and
	 * does not repeat the checks in onClick.
	 */
	public static void submitFindPass(FindBackPassActivity activity) throws JSONException {
		activity.sendRequest("5012", RequestType.REQUEST_TYPE_FIND_PASS);
	}

	/**
	 * The body always carries cmdid, sourceid and phone, plus the code and the SHA-256 of the new
	 * password only for the reset type. The loading HUD shown first stays until onResponse
	 * replaces it with a success, an error or a dismiss.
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
		if (type == RequestType.REQUEST_TYPE_FIND_PASS) {
			jo.put("vercode", verCodeEdit.getText().toString());
			jo.put("newpasswd", EncryptionUtils.SHA256(passEdit.getText()));
		}
		request.jsonParams = jo;
		ServerRequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData) response;
		// Any HTTP status other than 200 ends here without reading the body.
		if (res.statusCode != 200) {
			Logger.e(this, " 网络请求不通，错误信息：" + res.errorMessage);
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_http_request_error));
			return;
		}
		try {
			JSONObject resJson = new JSONObject(res.responseBody);
			// errcode is compared as a string, so only "0" is success; a reply without errcode
			// throws and ends in the catch as operation failed.
			if (!resJson.getString("errcode").equals("0")) {
				SimpleHudManager.getInstance().showError(this, resJson.optString("errmsg"));
			} else if (res.requestType == RequestType.REQUEST_TYPE_FIND_PASS_GET_VER_CODE) {
				SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_ver_code_sent, resJson.optString("sendnum")));
				timer.start(60);
			} else {
				SimpleHudManager.getInstance().dismiss();
				ToastUtil.showToastShort(this, getResources().getString(R.string.str_pass_reset));
				back();
			}
		} catch (JSONException e) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_operate_failed));
		}
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString();
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_get_ver_code:
			// An invalid phone stops here, before the HUD and any request.
			if (!RequestUtils.isValidUserName(phone)) {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_name_valid));
				return;
			}
			try {
				sendRequest("5010", RequestType.REQUEST_TYPE_FIND_PASS_GET_VER_CODE);
			} catch (JSONException e) {
				Logger.e(this, "组装服务器Json参数失败");
			}
			break;
		case R.id.btn_submit:
			// The checks run in order and only the first failing one is shown: phone, non-blank
			// code after trimming spaces, password format, then equality with the repeat field.
			String pass = passEdit.getText();
			if (!RequestUtils.isValidUserName(phone)) {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_user_name_valid));
			} else if (RequestUtils.trimSpaces(verCodeEdit.getText().toString()).equals("")) {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_ver_code_empty));
			} else if (!RequestUtils.isPassFormatValid(pass)) {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_pass_format_error));
			} else if (!pass.equals(repeatPassEdit.getText())) {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_repeat_pass_error));
			} else {
				// Nothing is sent here; the request goes out only through the dialog's positive
				// listener.
				new AlertDialogBuilder(this).build().setMessage(getResources().getString(R.string.str_sure_to_reset_pass))
						.setNegativeButton(getResources().getString(R.string.str_cancel), new FindBackPassNoopClickListener(this))
						.setPositiveButton(getResources().getString(R.string.str_sure_no_space), new FindBackPassSubmitClickListener(this))
						.show();
			}
			break;
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
		verCodeButton = (Button) findViewById(R.id.btn_get_ver_code);
		// Saved before anything changes it so resetVerCodeButton can restore the original
		// background.
		verCodeBackground = verCodeButton.getBackground();
		passEdit = (ShowPassEditText) findViewById(R.id.et_pass);
		repeatPassEdit = (ShowPassEditText) findViewById(R.id.et_pass_repeat);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Prefills the phone from the userName extra of the starting intent.
		phoneEdit.setText(getIntent().getStringExtra("userName"));
		timer = new FindBackPassCountdownTimer(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_back_pass);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so it does not keep running after the screen is destroyed.
		timer.cancel();
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		verCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
