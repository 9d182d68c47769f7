/*
 * Checks the typed credentials locally before any network call, then drives a progress HUD from
 * the request's outcome. The HUD shows loading while the request runs, is dismissed on success,
 * and is replaced by an error on failure. One alert dialog built in initView is reused for every
 * validation message.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.widget.ShowPassEditText;
import com.galsaza.util.Logger;

import org.json.JSONException;

import unnamed.AlertDialogBuilder;
import unnamed.RequestUtils;
import unnamed.LogonDialogOkClickListener;
import unnamed.LogonRequest;
import unnamed.SimpleHudManager;
import unnamed.LogonCallback;

/**
 * Login screen. Input is checked locally, then sent by LogonRequest, and the result comes
 * back through the LogonCallback methods.
 */
public class LogonActivity extends BaseActivity implements View.OnClickListener, LogonCallback {
	private String userName;
	private String password;
	private Button logonButton;
	private Button registerButton;
	private Button findBackPassButton;
	private EditText userNameEdit;
	private ShowPassEditText passwordEdit;
	private AlertDialogBuilder dialog;
	/**
	 * Static accessor that lets code outside the class reach a given activity's private shared
	 * dialog.
	 */
	public static AlertDialogBuilder getDialog(LogonActivity activity) {
		return activity.dialog;
	}

	/**
	 * Creates a new LogonRequest for each attempt, with this activity as its callback. A
	 * JSONException propagates to onClick, where it is only logged.
	 */
	private void requestLogon() throws JSONException {
		LogonRequest sender = new LogonRequest(this);
		sender.logon(userName, password);
	}

	@Override
	public void onFailure(String message) {
		SimpleHudManager.getInstance().showError(this, message);
	}

	@Override
	public void onSuccess() {
		SimpleHudManager.getInstance().dismiss();
		startActivity(this, MainDesktopActivity.class);
		back();
	}

	/**
	 * Unlike onFailure, which shows the message it receives, this shows a fixed HTTP-request-error
	 * string.
	 */
	@Override
	public void onRequestError() {
		SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_http_request_error));
	}

	@Override
	protected void initView() {
		logonButton = (Button) findViewById(R.id.btn_logon);
		registerButton = (Button) findViewById(R.id.btn_register);
		findBackPassButton = (Button) findViewById(R.id.btn_find_back_pass);
		userNameEdit = (EditText) findViewById(R.id.et_user_name);
		passwordEdit = (ShowPassEditText) findViewById(R.id.et_user_pass);
		// Prefills the user name from the "userName" preference and falls back to an empty field.
		userNameEdit.setText(getBaseApplication().getPreferenceConfig().getString("userName", ""));
		dialog = new AlertDialogBuilder(this).build().setCancelable(true).setPositiveButton(getResources().getString(R.string.str_sure_no_space), new LogonDialogOkClickListener(this)
		);
	}

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen; it calls exitApp.
		exitApp();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_logon:
			userName = userNameEdit.getText().toString();
			password = passwordEdit.getText();
			// The checks run in order and stop at the first failure: a blank user name after
			// trimming spaces, then a name rejected by isValidUserName, then a blank password. For
			// example, a name of only spaces fails the first check and never reaches the format
			// check.
			if (RequestUtils.trimSpaces(userName).equals("")) {
				dialog.setMessage(getResources().getString(R.string.str_user_name_empty));
				dialog.show();
			} else if(!RequestUtils.isValidUserName(userName)) {
				dialog.setMessage(getResources().getString(R.string.str_user_name_valid));
				dialog.show();
			} else if(RequestUtils.trimSpaces(password).equals("")) {
				dialog.setMessage(getResources().getString(R.string.str_user_pass_empty));
				dialog.show();
			} else {
				try {
					SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_logon_ing), true);
					requestLogon();
				} catch (JSONException e) {
					Logger.e(this, "组装服务器参数Json出错");
				}
			}
			break;
		case R.id.btn_register:
			startActivity(this, RegisterActivity.class);
			break;
		case R.id.btn_find_back_pass:
			Bundle bundle = new Bundle();
			// Passes the raw, unvalidated field text so the recovery screen can start with it.
			bundle.putString("userName", userNameEdit.getText().toString());
			startActivity(this, FindBackPassActivity.class, bundle);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
	}

	@Override
	protected void registerListener() {
		logonButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findBackPassButton.setOnClickListener(this);
	}
}
