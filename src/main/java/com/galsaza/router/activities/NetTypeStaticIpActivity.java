/*
 * Sets the router's WAN to a static IP from four text fields through NetTypeManager, shows the
 * outcome and hands the opener a result flag on every way out. The reply arrives in onResult(code,
 * msg), which stores success in resultOk for back to pass on.
 */
package com.galsaza.router.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.router.manager.netconfigure.NetTypeStaticIpEntity;
import com.galsaza.util.Logger;

import unnamed.NetTypeCallback;
import unnamed.NetTypeManager;
import unnamed.SimpleHudManager;

/**
 * 手工配置静态IP界面
 */
public class NetTypeStaticIpActivity extends BaseActivity implements View.OnClickListener, NetTypeCallback {
	/**
	 * 结束配置返回，如果为true,则表示配置成功
	 */
	private boolean resultOk;
	private EditText ipAddrEdit;
	private EditText netmaskEdit;
	private EditText dnsEdit;
	private EditText gatewayEdit;
	private Button submitButton;

	@Override
	public void onResult(String code, NetTypeEntity entity) {
	}

	/**
	 * Code "0" is success; any other code shows the failure text followed by the server's message.
	 */
	@Override
	public void onResult(String code, String msg) {
		if (!code.equals("0")) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_set_static_ip_failed) + msg);
			Logger.e(this, msg);
			resultOk = false;
		} else {
			SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_set_static_ip_success));
			resultOk = true;
		}
	}

	@Override
	public void back() {
		// The opener always gets RESULT_OK and must read the result extra to learn whether the
		// setup worked; false also covers leaving before any reply.
		Intent intent = new Intent();
		intent.putExtra("result", resultOk);
		setResult(RESULT_OK, intent);
		super.back();
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key through back so the result extra is never lost.
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_submit:
				// The loading HUD stays until onResult replaces it with success or error.
				SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
				// Argument order is address, netmask, dns, gateway; the values are sent as typed.
				new NetTypeManager(this).setStaticIp(ipAddrEdit.getText().toString(), netmaskEdit.getText().toString(),
						dnsEdit.getText().toString(), gatewayEdit.getText().toString());
				break;
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ipAddrEdit = (EditText) findViewById(R.id.et_ip_addr);
		netmaskEdit = (EditText) findViewById(R.id.et_netmask);
		dnsEdit = (EditText) findViewById(R.id.et_dns);
		gatewayEdit = (EditText) findViewById(R.id.et_gateway);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_type_static_ip);
		// The current addresses, when the router already uses a static IP.
		if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable("entity") instanceof NetTypeStaticIpEntity) {
			NetTypeStaticIpEntity entity = (NetTypeStaticIpEntity) getIntent().getExtras().getParcelable("entity");
			ipAddrEdit.setText(entity.getIpAddr());
			netmaskEdit.setText(entity.getNetmask());
			dnsEdit.setText(entity.getDns());
			gatewayEdit.setText(entity.getGateway());
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

}
