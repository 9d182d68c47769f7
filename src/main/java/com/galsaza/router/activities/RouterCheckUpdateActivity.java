/*
 * Shows the firmware update handed in as the "update" extra and, once the user confirms, asks the
 * server to upgrade that router. onCreate reads the extra and fills in the version and notes. The
 * update button runs requestUpdateRouter, which queues a command 5114 request for the update's
 * device id. The reply comes back through onResponse; on errcode "0" it opens RouterUpdateActivity
 * with the same device id and leaves this screen. The loading HUD raised before the request is
 * cleared, or replaced by an error, on every reply path.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.router.model.entity.RouterUpdateEntity;
import com.galsaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

/**
 * 显示路由器新固件版本和说明，确认后开始升级
 */
public class RouterCheckUpdateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private RouterUpdateEntity update = null;
	private TextView versionText = null;
	private TextView infoText = null;
	private Button updateButton = null;

	private void requestUpdateRouter() throws JSONException {
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().getServerUrl("5114");
		// onResponse acts only on replies whose requestType is REQUEST_TYPE_UPDATE_ROUTER, so this
		// tag must match the case there.
		request.type = RequestType.REQUEST_TYPE_UPDATE_ROUTER;

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmdid", "5114");
		jsonObject.put("sessionid", BaseApplication.getInstance().getSessionId());
		jsonObject.put("sourceid", RequestUtils.getSourceId(this));
		// The device id comes from the entity loaded in onCreate, so this request depends on
		// onCreate having read the extra first.
		jsonObject.put("deviceid", update.getDeviceId());
		request.jsonParams = jsonObject;

		ServerRequestManager.getInstance().enqueue(request);
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData) response;
		// Any status other than 200 shows the retry message without parsing the body.
		if (res.statusCode != HttpURLConnection.HTTP_OK) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_network_error_retry));
			return;
		}
		switch (res.requestType) {
			case REQUEST_TYPE_UPDATE_ROUTER:
				try {
					JSONObject result = new JSONObject(res.responseBody);
					if (result.getString("errcode").equals("0")) {
						SimpleHudManager.getInstance().dismiss();
						Bundle bundle = new Bundle();
						bundle.putString("deviceId", update.getDeviceId());
						startActivity(this, RouterUpdateActivity.class, bundle);
						// RouterUpdateActivity is started with the device id before back() is
						// called, so the hand-off happens before this screen goes.
						back();
					} else {
						// The server's errmsg is appended directly after the localized failure
						// text, with no separator.
						SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_update_router_failed) + result.getString("errmsg"));
					}
				} catch (JSONException e) {
					Logger.e(this, "解析路由器升级服务器参数出错:" + e.getMessage());
					SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_update_router_failed));
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_update:
				try {
					requestUpdateRouter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		versionText = (TextView) findViewById(R.id.tv_new_version);
		infoText = (TextView) findViewById(R.id.tv_update_info);
		updateButton = (Button) findViewById(R.id.btn_update);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must hold a RouterUpdateEntity under "update". It is rebuilt through that
		// class's CREATOR, in the field order its writeToParcel uses.
		update = getIntent().getExtras().getParcelable("update");
		setContentView(R.layout.activity_router_check_update);
		// versionText and infoText are used right after setContentView, so they depend on initView
		// having bound them by then.
		versionText.setText(getResources().getString(R.string.str_new_router_version, update.getNewVersion()));
		infoText.setText(update.getInfo());
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

}
