/*
 * Lets the user edit the router's WiFi name and password. onCreate creates a SettingRequest bound
 * to this activity and shows a loading HUD. The request reports back through the SettingCallback
 * methods: onInfoLoaded fills the fields, and onSetResult handles a submit. The static getters
 * expose the fields to the listener classes that handle the submit and back buttons. A successful
 * save moves to WiFiRebootActivity.
 */
package com.galsaza.router.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.widget.ShowPassEditText;

import org.json.JSONException;

import unnamed.RequestUtils;
import unnamed.SettingBackListener;
import unnamed.SettingCallback;
import unnamed.SettingRequest;
import unnamed.SimpleHudManager;
import unnamed.SubmitListener;

public class WiFiSettingActivity extends BaseActivity implements
		SettingCallback {
	private EditText wifiNameEdit = null;
	private ShowPassEditText wifiPassEdit = null;

	private Button submitButton = null;
	private String currentWifiName = "";
	private String currentWifiPass = "";
	private SettingRequest settingRequest = null;

	public static EditText getWifiNameEdit(WiFiSettingActivity activity) {
		return activity.wifiNameEdit;
	}

	public static ShowPassEditText getWifiPassEdit(WiFiSettingActivity activity) {
		return activity.wifiPassEdit;
	}

	public static String getCurrentWifiName(WiFiSettingActivity activity) {
		return activity.currentWifiName;
	}

	public static String getCurrentWifiPass(WiFiSettingActivity activity) {
		return activity.currentWifiPass;
	}

	public static SettingRequest getSettingRequest(WiFiSettingActivity activity) {
		return activity.settingRequest;
	}

	@Override
	public void onNetworkError() {
		SimpleHudManager.getInstance().showError(this,
				getResources().getString(R.string.str_network_error));
	}

	@Override
	public void onSetResult(String errorcode) {
		// Any code other than "0" shows the failure message and keeps the user on this screen.
		if (!errorcode.equals("0")) {
			SimpleHudManager.getInstance().showError(this,
					getResources().getString(R.string.str_wifi_setting_failed));
		} else {
			// On success the reboot screen opens, NetWorkSetupActivity is closed, and back()
			// returns a result and closes this screen.
			SimpleHudManager.getInstance().dismiss();
			startActivity(this, WiFiRebootActivity.class);
			finishActivity(NetWorkSetupActivity.class);
			back();
		}
	}

	@Override
	public void onInfoLoaded(String ssid, String password, String errorCode) {
		SimpleHudManager.getInstance().dismiss();
		// With a non-"0" code the HUD is still dismissed, but the fields stay empty and both
		// current values remain "".
		if (errorCode.equals("0")) {
			currentWifiName = ssid;
			currentWifiPass = password;
			wifiNameEdit.setText(ssid);
			wifiPassEdit.setText(password);
		}
	}

	@Override
	public void back() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("relay", "action_except_relay");
		i.putExtras(b);
		setResult(RESULT_OK, i);
		super.back();
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		wifiNameEdit = (EditText)findViewById(R.id.et_wifi_name);
		// The name is limited to 16 characters and the password to 30; setFilters replaces any
		// filters set in the layout.
		wifiNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		wifiPassEdit = (ShowPassEditText)findViewById(R.id.et_wifi_pass);
		wifiPassEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		submitButton = (Button)findViewById(R.id.btn_submit);
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setting);
		settingRequest = new SettingRequest(this);
		SimpleHudManager.getInstance().showLoading(this,
				getResources().getString(R.string.str_requesting), true);
		
		// When the stored MAC differs from the one RequestUtils reports, the settings are fetched
		// from the server. Otherwise the cached values are used.
		if (!getBaseApplication().getMac().equals(RequestUtils.getWifiBssid(this))) {
			// A JSONException while building the request is only printed.
			try {
				settingRequest.requestInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			settingRequest.loadCachedInfo();
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new SettingBackListener(this));
		submitButton.setOnClickListener(new SubmitListener(this));
	}

}
