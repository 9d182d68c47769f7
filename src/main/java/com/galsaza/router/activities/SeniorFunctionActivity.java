/*
 * A menu of advanced router functions. The register WiFi item opens its screen directly. The timer
 * switch item first compares the device firmware version with VersionLimits.limits, then opens
 * WifiTimingSwitchActivity or shows an update dialog whose buttons go to ConfirmUpdateListener and
 * CancelUpdateListener. requestRouterVersion, reached through startVersionRequest, sends command
 * 5112 for the current device. onResponse opens RouterUpdateActivity when an update is already
 * running, and otherwise RouterCheckUpdateActivity with the parsed RouterUpdateEntity.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.router.model.entity.RouterUpdateEntity;
import com.galsaza.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import unnamed.AlertDialogBuilder;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.CancelUpdateListener;
import unnamed.ConfirmUpdateListener;
import unnamed.JsonRequest;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;
import unnamed.VersionLimits;

public class SeniorFunctionActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	private TextView registerWifiButton = null;
	private TextView timerSwitchButton= null;

	// Entry point for helper classes outside this activity
	public static void startVersionRequest(SeniorFunctionActivity activity) throws JSONException{
		activity.requestRouterVersion();
	}
	private void requestRouterVersion() throws JSONException {
		// A new request is built on every call, unlike the single reused progress request in
		// RouterUpdateActivity.
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().getServerUrl("5112");
		request.type = RequestType.REQUEST_TYPE_CHECK_ROUTER_UPDATE;
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmdid", "5112");
		jsonObject.put("sessionid", BaseApplication.getInstance().getSessionId());
		jsonObject.put("sourceid", RequestUtils.getSourceId(this));
		jsonObject.put("deviceid", getBaseApplication().getDevice().getDeviceId());

		request.jsonParams = jsonObject;
		
		ServerRequestManager.getInstance().enqueue(request);
	}
	
	public void showUpdateDialog(){
		new AlertDialogBuilder(this)
				.build()
				.setMessage(getResources().getString(R.string.str_current_router_version))
				.setPositiveButton(getResources().getString(R.string.str_sure_no_space), new ConfirmUpdateListener(this))
				.setNegativeButton(getResources().getString(R.string.str_cancel), new CancelUpdateListener(this))
				.show();
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData)response;
		// Any non-200 status shows the retry hint and stops before the body is read.
		if(res.statusCode!=HttpURLConnection.HTTP_OK){
			SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_network_error_retry));
			return;
		}
		switch(res.requestType){
			case REQUEST_TYPE_CHECK_ROUTER_UPDATE:
				try {
					JSONObject result = new JSONObject(res.responseBody);
					JSONArray jsonArray = result.getJSONArray("devices");
					// An empty devices array is reported as already up to date.
					if(jsonArray.length() == 0){
						SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_already_newest));
					}else{
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String onLine = jsonObject.getString("online");
						// An online value of "0" ends handling with no message; any other value
						// goes on.
						if(!onLine.equals("0")){
							RouterUpdateEntity update = new RouterUpdateEntity();
							update.setStatus(jsonObject.getString("status"));
							update.setInfo(jsonObject.getString("info"));
							update.setName(jsonObject.getString("name"));
							update.setNewVersion(jsonObject.getString("newversion"));
							update.setOnline(onLine);
							update.setDeviceId(jsonObject.getString("deviceid"));
							// Status 2 or 4 means an update is already running
							if(update.getStatus().equals("2") || update.getStatus().equals("4")){
								Bundle bundle = new Bundle();
								bundle.putString("deviceId", update.getDeviceId());
								// Only the device id is passed on, so RouterUpdateActivity polls
								// progress for this device.
								startActivity(this, RouterUpdateActivity.class, bundle);
							}else{
								Bundle bundle = new Bundle();
								// The whole entity is handed over under "update" for
								// RouterCheckUpdateActivity.
								bundle.putParcelable("update", update);
								startActivity(this,RouterCheckUpdateActivity.class, bundle);
							}						
							
						}
					}
					
				} catch (JSONException e) {
					// Parse errors are only logged, and the user sees nothing.
					Logger.e(this, "解析路由器版本服务器参数出错:"+e.getMessage());
				}
				break;
		}
	}
	
	@Override
	protected void initView() {
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		registerWifiButton = (TextView)findViewById(R.id.btn_register_wifi);
		timerSwitchButton = (TextView)findViewById(R.id.btn_wifi_timer_on_off);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_register_wifi:
				startActivity(this, RegisterWiFiActivity.class);
				break;
			case R.id.btn_wifi_timer_on_off:
				// Needs a version string longer than five characters. The remainder is split at
				// "T" into a major and a minor number. For example, a remainder "2.0T15" gives 2.0
				// and 15. The dialog is shown when 2.0 is below limits[0], or when it equals
				// limits[0] and 15 is below limits[1]. Otherwise the timer screen opens.
				// versionParts[1] is read only in the equal-major case.
				String version = getBaseApplication().getDevice().getDeviveVersion().substring(5);
				String[] versionParts = version.split("T");
				if(Float.valueOf(versionParts[0]) < VersionLimits.limits[0]){
					showUpdateDialog();
				}else{
					if(Float.valueOf(versionParts[0]).equals(VersionLimits.limits[0]) && 
							Float.valueOf(versionParts[1]) < VersionLimits.limits[1]){
						showUpdateDialog();
					}else{
						startActivity(this, WifiTimingSwitchActivity.class);
					}
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_function);
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		registerWifiButton.setOnClickListener(this);
		timerSwitchButton.setOnClickListener(this);
	}

}
