/*
 * Shows the router's current WAN type and opens the screen for each type or for WiFi. onCreate
 * reads the isFromIndex flag and starts a query through NetTypeManager; its reply in
 * onResult(code, entity) sets the label and keeps the entity. Each setup screen is started for a
 * result with that flag and entity, and a successful change, or a WiFi return with the relay
 * marker, runs the query again so the label follows the router.
 */
package com.galsaza.router.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.router.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.router.manager.netconfigure.NetTypeStaticIpEntity;

import unnamed.NetTypeCallback;
import unnamed.NetTypeManager;
import unnamed.SimpleHudManager;

/**
 * 网络设置界面：显示当前上网方式，进入DHCP、PPPoE、静态IP和WiFi设置
 */
public class NetWorkSetupActivity extends BaseActivity implements View.OnClickListener, NetTypeCallback {
	/**
	 * One request code serves all setup screens; onActivityResult tells the outcomes apart only by
	 * the returned extras.
	 */
	private static final int REQUEST_SETUP = 1;
	/**
	 * 从loading页面进入则为true，下级界面以isFromLoading读取
	 */
	private boolean fromIndex = false;
	private TextView netTypeText = null;
	private Button dhcpButton = null;
	private Button pppoeButton = null;
	private Button staticIpButton = null;
	private Button wifiSettingButton = null;
	/**
	 * 当前上网方式的参数，交给对应的设置界面
	 */
	private NetTypeEntity netTypeEntity = null;

	/**
	 * From the loading page the mac check is skipped and the router is asked directly.
	 */
	private void requestNetType() {
		// The loading HUD is dismissed at the start of onResult, whatever comes back.
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_requesting), true);
		new NetTypeManager(this).checkBind(fromIndex);
	}

	/**
	 * The entity is whatever the last query stored, null before any reply; each setup screen
	 * prefills only when it is of its own type.
	 */
	private void startSetup(Class<? extends BaseActivity> activityClass) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromLoading", fromIndex);
		bundle.putParcelable("entity", netTypeEntity);
		startActivityForResult(this, activityClass, bundle, REQUEST_SETUP);
	}

	/**
	 * code is the WAN proto, or an error message when entity is null and the query failed.
	 */
	@Override
	public void onResult(String code, NetTypeEntity entity) {
		SimpleHudManager.getInstance().dismiss();
		netTypeEntity = entity;
		// The entity is cast by the code, so "pppoe" must come with a NetTypePPPoEEntity and
		// "static" with a NetTypeStaticIpEntity. For example, code "pppoe" with account user1
		// shows the PPPoE string filled with user1, while "dhcp" needs no entity.
		if ("pppoe".equals(code) && entity != null) {
			netTypeText.setText(getResources().getString(R.string.str_net_type_pppoe, ((NetTypePPPoEEntity) entity).getUsername()));
		} else if ("static".equals(code) && entity != null) {
			netTypeText.setText(getResources().getString(R.string.str_net_type_static, ((NetTypeStaticIpEntity) entity).getIpAddr()));
		} else if ("dhcp".equals(code)) {
			netTypeText.setText(getResources().getString(R.string.str_net_type_dhcp));
		} else {
			// Any other value, such as an error message, is shown as is; a null code shows the
			// text null.
			netTypeText.setText(String.valueOf(code));
		}
	}

	/**
	 * Left empty; this screen only queries and never sets a type itself.
	 */
	@Override
	public void onResult(String code, String msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A WAN type that was set, or a return from WiFi setting, shows the router's type again.
		if (requestCode == REQUEST_SETUP && data != null
				&& (data.getBooleanExtra("result", false) || "action_except_relay".equals(data.getStringExtra("relay")))) {
			requestNetType();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_dhcp:
				startSetup(NetTypeDHCPActivity.class);
				break;
			case R.id.btn_pppoe:
				startSetup(NetTypePPPoEActivity.class);
				break;
			case R.id.btn_static_ip:
				startSetup(NetTypeStaticIpActivity.class);
				break;
			case R.id.btn_wifi_setting:
				startSetup(WiFiSettingActivity.class);
				break;
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		netTypeText = (TextView) findViewById(R.id.tv_net_type);
		dhcpButton = (Button) findViewById(R.id.btn_dhcp);
		pppoeButton = (Button) findViewById(R.id.btn_pppoe);
		staticIpButton = (Button) findViewById(R.id.btn_static_ip);
		wifiSettingButton = (Button) findViewById(R.id.btn_wifi_setting);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent (as from the bind screens) means not from the loading page.
		fromIndex = getIntent().getBooleanExtra("isFromIndex", false);
		setContentView(R.layout.activity_net_work_setup);
		requestNetType();
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		dhcpButton.setOnClickListener(this);
		pppoeButton.setOnClickListener(this);
		staticIpButton.setOnClickListener(this);
		wifiSettingButton.setOnClickListener(this);
	}

}
