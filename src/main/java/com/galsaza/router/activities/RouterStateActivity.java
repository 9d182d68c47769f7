/*
 * Fills a status screen for one router. onCreate takes the device id and name from the intent and
 * fires three independent queries that share the same body shape, each tagged with a different
 * RequestType. Replies may arrive in any order; onResponse routes each one by its tag to the
 * online, MAC or firmware text view. A reply with a bad status or a nonzero errcode shows a HUD
 * message and leaves its text view untouched. No loading HUD is shown while the queries run.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.util.Logger;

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
 * The state of the router given by the extras "deviceId" and "ssid" (its name): online state
 * (5102), LAN state (5104) and router info (5106).
 */
public class RouterStateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private String deviceId;
	private TextView ssidText;
	private TextView routerStateText;
	private TextView lanStateText;
	private TextView routerInfoText;

	/**
	 * The cmdid picks both the URL and the "cmdid" body field, so the two always agree; only cmdid
	 * and type differ between the three calls.
	 */
	private void requestState(String cmdid, RequestType type) throws JSONException {
		JsonRequest request = new JsonRequest(this);
		request.url = getBaseApplication().getServerUrl(cmdid);
		request.type = type;
		JSONObject jsonRequest = new JSONObject();
		jsonRequest.put("cmdid", cmdid);
		jsonRequest.put("sessionid", getBaseApplication().getSessionId());
		jsonRequest.put("sourceid", RequestUtils.getSourceId(this));
		jsonRequest.put("deviceid", deviceId);
		request.jsonParams = jsonRequest;
		ServerRequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData data = (ResponseData) response;
		if (data.statusCode != 200) {
			SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_network_error_retry));
			return;
		}
		try {
			JSONObject jsonRespone = new JSONObject(data.responseBody);
			// errcode is checked before dispatch, so a failure in any of the three queries shows
			// only the server's errmsg.
			if (!jsonRespone.getString("errcode").equals("0")) {
				SimpleHudManager.getInstance().showError(this, jsonRespone.getString("errmsg"));
				return;
			}
			switch (data.requestType) {
			case REQUEST_TYPE_ROUTER_STATE:
				// Only the string "1" counts as online; any other value, "true" included, shows
				// offline.
				routerStateText.setText(jsonRespone.getString("online").equals("1") ? R.string.str_router_online : R.string.str_router_offline);
				break;
			case REQUEST_TYPE_LAN_STATE:
				lanStateText.setText(getResources().getString(R.string.str_router_mac, jsonRespone.getString("mac")));
				break;
			case REQUEST_TYPE_ROUTER_INFO:
				routerInfoText.setText(getResources().getString(R.string.str_router_version, jsonRespone.getString("version")));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; the user sees no message and the text keeps
			// whatever the layout set.
			Logger.e(this, "解析服务器返回json错误");
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ssidText = (TextView) findViewById(R.id.tv_ssid);
		routerStateText = (TextView) findViewById(R.id.tv_router_state);
		lanStateText = (TextView) findViewById(R.id.tv_lan_state);
		routerInfoText = (TextView) findViewById(R.id.tv_router_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_state);
		// deviceId must be set before the three requests below, because requestState reads the
		// field.
		deviceId = getIntent().getStringExtra("deviceId");
		ssidText.setText(getIntent().getStringExtra("ssid"));
		try {
			// The three requests are queued back to back; if building one of them throws, the ones
			// after it are not sent.
			requestState("5102", RequestType.REQUEST_TYPE_ROUTER_STATE);
			requestState("5104", RequestType.REQUEST_TYPE_LAN_STATE);
			requestState("5106", RequestType.REQUEST_TYPE_ROUTER_INFO);
		} catch (JSONException e) {
			Logger.e(this, "组装服务器参数json出错");
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		back();
	}
}
