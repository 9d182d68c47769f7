/*
 * Sets the router's WAN to PPPoE with the entered account and reports the outcome to the opener.
 * Submit hands the account to NetTypeManager, whose reply arrives in onResult(code, msg); success
 * starts the countdown timer and, when no server address is stored yet, asks the load-balancing
 * client for one. The client answers through onServerAddress, which stores host and port, or
 * onLoadBalancingFailed, which asks again unless networkError was set from outside. back always
 * returns resultOk to the opener.
 */
package com.galsaza.router.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.manager.netconfigure.NetTypeEntity;
import com.galsaza.router.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.util.Logger;

import org.json.JSONException;

import unnamed.RequestUtils;
import unnamed.NetTypeCallback;
import unnamed.NetTypeManager;
import unnamed.NetTypePPPoEBackClickListener;
import unnamed.NetTypePPPoETimer;
import unnamed.LoadBalancingClient;
import unnamed.SimpleHudManager;

/**
 * 手工配置PPPoE拨号界面
 */
public class NetTypePPPoEActivity extends BaseActivity implements View.OnClickListener, NetTypeCallback, LoadBalancingClient.Listener {
	/**
	 * 结束配置返回，如果为true,则表示配置成功
	 */
	private boolean resultOk;
	private EditText userEdit;
	private EditText passEdit;
	private Button submitButton;
	/**
	 * Created in onCreate with this activity as its listener.
	 */
	private LoadBalancingClient dispatcher;
	/**
	 * 标记网络请求错误
	 */
	private boolean networkError = false;
	private CountDownTimer countDownTimer;

	/**
	 * Static setter that lets code outside the class mark the network as failed, which turns the
	 * next load-balancing failure into an error message instead of another request.
	 */
	public static void setPppoeNetworkError(NetTypePPPoEActivity activity, boolean networkError) {
		activity.networkError = networkError;
	}

	/**
	 * Reruns the server-config query (command 0001) unless networkError is set.
	 */
	@Override
	public void onLoadBalancingFailed() {
		if (!networkError) {
			try {
				dispatcher.sendRequest("0001", RequestUtils.getSourceId(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_network_error_retry));
		}
	}

	@Override
	public void onServerAddress(String host, String port) {
		getBaseApplication().setServerUrl(host, port);
		SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_set_pppoe_success));
	}

	/**
	 * Left empty; this screen reacts only to the set result in the other overload.
	 */
	@Override
	public void onResult(String code, NetTypeEntity entity) {
	}

	@Override
	public void onResult(String code, String msg) {
		// Any code other than "0" is a failure, and the server's message is appended to the
		// failure text.
		if (!code.equals("0")) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_set_pppoe_failed) + msg);
			Logger.e(this, msg);
			resultOk = false;
		} else {
			// Started on every success, whether or not a server query follows.
			countDownTimer.start();
			resultOk = true;
			// With no server config stored yet it is queried again once the new WAN is up.
			if (getBaseApplication().getServerUrl().equals("")) {
				try {
					dispatcher.sendRequest("0001", RequestUtils.getSourceId(this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_set_pppoe_success));
			}
		}
	}

	@Override
	public void back() {
		// RESULT_OK is always set; whether the setup worked travels in the result extra, which
		// NetWorkSetupActivity reads.
		Intent intent = new Intent();
		intent.putExtra("result", resultOk);
		setResult(RESULT_OK, intent);
		super.back();
	}

	@Override
	public void onBackPressed() {
		// Routed through back so the system back key also returns the result extra.
		back();
	}

	@Override
	public void onClick(View v) {
		// The fields go to NetTypeManager exactly as typed, with no local check.
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
		new NetTypeManager(this).setPppoe(userEdit.getText().toString(), passEdit.getText().toString());
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		userEdit = (EditText) findViewById(R.id.et_pppoe_user);
		passEdit = (EditText) findViewById(R.id.et_pppoe_pass);
		submitButton = (Button) findViewById(R.id.btn_submit);
		countDownTimer = new NetTypePPPoETimer(this, 10000, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_type_pppoe);
		dispatcher = new LoadBalancingClient(this);
		// The current PPPoE account, when the router already dials PPPoE.
		if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable("entity") instanceof NetTypePPPoEEntity) {
			// The fields are assigned only in initView, so that must have run before these lines.
			NetTypePPPoEEntity entity = (NetTypePPPoEEntity) getIntent().getExtras().getParcelable("entity");
			userEdit.setText(entity.getUsername());
			passEdit.setText(entity.getPassword());
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new NetTypePPPoEBackClickListener(this));
		submitButton.setOnClickListener(this);
	}

}
