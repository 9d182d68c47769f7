/*
 * Main screen that locates the user's bound router and keeps checking until the router is online.
 * onCreate starts location updates, shows a connecting HUD, starts a MainDesktopBindCheckTimer and
 * checks for an app update. Each bind-check reply either sends the user to
 * PromptBindRouterActivity, or stores the matching device in boundDevice and the application and
 * loads it into the two fragments. Once the device is online, the reply also cancels the timer. A
 * location report goes out at most once per stored date, from onLocationReceived or from a
 * bind-check reply.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.router.fragment.FragmentConnectDevice;
import com.galsaza.router.fragment.FragmentRouterState;
import com.galsaza.router.model.entity.AbnormalLoginEntity;
import com.galsaza.router.model.entity.AppUpdateEntity;
import com.galsaza.router.model.entity.DeviceEntity;
import com.galsaza.util.Logger;
import com.galsaza.util.location.LocationUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AppUpdateDialog;
import unnamed.BaseResponse;
import unnamed.RequestUtils;
import unnamed.JsonRequest;
import unnamed.LocationHelper;
import unnamed.MainDesktopExitClickListener;
import unnamed.MainDesktopAbnormalLoginClickListener;
import unnamed.MainDesktopCancelExitClickListener;
import unnamed.MainDesktopRegisterWiFiClickListener;
import unnamed.MainDesktopRemindClickListener;
import unnamed.MainDesktopBindCheckTimer;
import unnamed.MainDesktopUpdateClickListener;
import unnamed.RepeatingTimer;
import unnamed.RequestType;
import unnamed.ResponseCallback;
import unnamed.ResponseData;
import unnamed.ServerRequestManager;
import unnamed.SimpleHudManager;

public class MainDesktopActivity extends BaseActivity implements View.OnClickListener, LocationHelper.OnLocationListener, ResponseCallback {
	private ViewGroup routerStateView;
	private ViewGroup mobileSpeedTestView;
	private ViewGroup netSetupView;
	private ViewGroup seniorFunctionView;
	private ViewGroup aboutAppView;
	private AlertDialogBuilder dialog;
	private RepeatingTimer searchTask;
	private JsonRequest routerRequest;
	private FragmentRouterState routerStateFragment;
	private FragmentConnectDevice connectDeviceFragment;
	/**
	 * Null until a bind-check reply contains a matching device. The click handlers and
	 * shouldReportLocation treat null as "no router bound". setBoundDevice can also replace it.
	 */
	protected DeviceEntity boundDevice = null;
	/**
	 * Latest fix, kept so that a bind-check reply arriving later can still report it.
	 */
	private BDLocation location = null;

	/**
	 * Static accessor that lets code outside the class reach a given activity's private dialog.
	 */
	public static AlertDialogBuilder getDialog(MainDesktopActivity activity) {
		return activity.dialog;
	}

	/**
	 * Shows the dialog only when the application holds update info whose new version differs from
	 * the value stored under "appUpdateRemind". A matching stored value therefore silences the
	 * prompt for that version only. Outside touches never close the dialog.
	 */
	private void checkAppUpdate() {
		AppUpdateEntity updateEntity = getBaseApplication().getAppUpdateEntity();
		if (updateEntity != null) {
			String version = getBaseApplication().getPreferenceConfig().getString("appUpdateRemind", "");
			if (!version.equals(updateEntity.getNewVersion())) {
				AppUpdateDialog updateDialog = new AppUpdateDialog(this).build().setMessage("版本号：V" + updateEntity.getNewVersion() + "\n" + updateEntity.getInfo()).setDoNotRemindClickListener(new MainDesktopRemindClickListener(this, updateEntity)).setUpdateClickListener(new MainDesktopUpdateClickListener(this, updateEntity));
				updateDialog.setForced(updateEntity.isForcedUpgrade());
				updateDialog.setCanceledOnTouchOutside(false);
				updateDialog.show();
			}
		}
	}

	/**
	 * Builds a request carrying the site string with the session, source and bound device ids, and
	 * only queues it. In onResponse its type falls to the default branch, so only the shared HUD
	 * dismissal applies.
	 */
	private void reportLocation(String site) throws JSONException {
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().getServerUrl("5200");
		request.type = RequestType.REQUEST_TYPE_REPORT_LOCATION;
		JSONObject jsonRequest = new JSONObject();
		jsonRequest.put("cmdid", "5200");
		jsonRequest.put("sourceid", RequestUtils.getSourceId(this));
		jsonRequest.put("sessionid", BaseApplication.getInstance().getSessionId());
		jsonRequest.put("deviceid", BaseApplication.getInstance().getBoundDeviceId());
		jsonRequest.put("site", site);
		request.jsonParams = jsonRequest;
		ServerRequestManager.getInstance().enqueue(request);
	}

	/**
	 * Takes only the first entry whose devicetype is "6" and mirrors its id, MAC, register flag
	 * and entity into the application. The flags are true only for the exact string "1". If no
	 * entry matches, boundDevice keeps its previous value, which is null on the first check.
	 */
	private void findRouterDevice(JSONArray devicesJson) throws JSONException {
		for (int i = 0; i < devicesJson.length(); i++) {
			JSONObject deviceJson = devicesJson.getJSONObject(i);
			if (deviceJson.getString("devicetype").equals("6")) {
				boundDevice = new DeviceEntity();
				boundDevice.setDeviceId(deviceJson.getString("deviceid"));
				boundDevice.setDeviceMac(deviceJson.getString("mac"));
				boundDevice.setDeviceName(deviceJson.getString("name"));
				boundDevice.setOnline(deviceJson.getString("online").equals("1"));
				boundDevice.setRegister(deviceJson.getString("is_register").equals("1"));
				boundDevice.setDeviveVersion(deviceJson.getString("version"));
				getBaseApplication().setDeviceId(boundDevice.getDeviceId());
				getBaseApplication().setMac(boundDevice.getDeviceMac());
				getBaseApplication().setResister(boundDevice.isRegister());
				getBaseApplication().setDevice(boundDevice);
				break;
			}
		}
	}

	/**
	 * Stored so that onResponse and onDestroy can cancel it. onCreate calls this, so searchTask is
	 * set before any reply is handled.
	 */
	private void startSearchTask() {
		searchTask = new MainDesktopBindCheckTimer(this);
		searchTask.setInterval(15000);
		searchTask.start();
	}

	public static void checkBindRouter(MainDesktopActivity activity) throws JSONException {
		activity.requestBindCheck();
	}

	/**
	 * The request is built once and then reused, so it keeps the session id current at the first
	 * call. Every call queues it again.
	 */
	private void requestBindCheck() throws JSONException {
		if (routerRequest == null) {
			routerRequest = new JsonRequest(this);
			routerRequest.url = getBaseApplication().getServerUrl("5220");
			routerRequest.type = RequestType.REQUEST_TYPE_CHECK_BIND_ROUTER;
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("cmdid", "5220");
			jsonRequest.put("sessionid", getBaseApplication().getSessionId());
			jsonRequest.put("sourceid", RequestUtils.getSourceId(this));
			jsonRequest.put("authority", "0");
			routerRequest.jsonParams = jsonRequest;
		}
		ServerRequestManager.getInstance().enqueue(routerRequest);
	}

	// True when the phone is on the bound router and no location was stored for today; then
	// today's date is stored.
	private boolean shouldReportLocation() {
		boolean should = boundDevice != null;
		if (boundDevice != null) {
			// Calendar.MONTH is zero-based, hence the +1. The parts are unpadded and joined by
			// slashes, and this same string is compared with and written to "reportLocationTime".
			String date = Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// Requires the connected Wi-Fi BSSID string to equal the device MAC string exactly, so
			// a difference in letter case or separators also blocks the report.
			if (!RequestUtils.getWifiBssid(this).equals(boundDevice.getDeviceMac())
					|| getPreferenceConfig().getString("reportLocationTime", "").equals(date)) {
				should = false;
			}
			// Because the date is written here, calling this method uses up the day's report even
			// if reportLocation then throws.
			if (should) {
				getPreferenceConfig().setString("reportLocationTime", date);
			}
		}
		return should;
	}


	@Override
	public void onLocationReceived(BDLocation mLocation) {
		// The fix is stored before the check, so if the router is not known yet, a later
		// bind-check reply can report it.
		location = mLocation;
		if (shouldReportLocation()) {
			try {
				reportLocation(LocationUtils.gcj_To_Gps84(mLocation.getLatitude(), mLocation.getLongitude()).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setBoundDevice(DeviceEntity entity) {
		this.boundDevice = entity;
		// connectDeviceFragment must already be assigned by initView.
		connectDeviceFragment.updateDevice(entity);
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Dismissed for every reply, including failures and location reports, so the first reply
		// ends the connecting HUD from onCreate.
		SimpleHudManager.getInstance().dismiss();
		ResponseData data = (ResponseData) response;
		if (data.statusCode != 200) {
			Logger.e(this, "网络请求错误，错误信息：" + data.errorMessage);
		} else {
			switch (data.requestType) {
			// With errcode "0", an empty list or no matching device stops polling and opens the
			// bind prompt. An offline match is loaded into the fragments and polling continues. An
			// online match also updates the router state, stops polling, may prompt Wi-Fi
			// registration and may report the stored location.
			case REQUEST_TYPE_CHECK_BIND_ROUTER:
				try {
					JSONObject jsonRespone = new JSONObject(data.responseBody);
					if (jsonRespone.getString("errcode").equals("0")) {
						JSONArray devicesJson = jsonRespone.getJSONArray("devices");
						if (devicesJson.length() == 0) {
							searchTask.cancel();
							startActivity(MainDesktopActivity.this, PromptBindRouterActivity.class);
						} else {
							findRouterDevice(devicesJson);
							if (boundDevice == null) {
								searchTask.cancel();
								startActivity(MainDesktopActivity.this, PromptBindRouterActivity.class);
							} else {
								// Guarded so that the state fragment loads the device once, while
								// the connection fragment reloads it on every reply.
								if(!routerStateFragment.isDeviceLoaded()){
									routerStateFragment.loadDevice(boundDevice);
								}
								connectDeviceFragment.loadDevice(boundDevice);
								if (boundDevice.isOnline()) {
									routerStateFragment.updateRouterState(boundDevice);
									searchTask.cancel();
									if (!boundDevice.isRegister()) {
										new AlertDialogBuilder(MainDesktopActivity.this).build().setTitle(getResources().getString(R.string.str_remind)).setMessage(getResources().getString(R.string.str_prompt_to_register_wifi)).setPositiveButton(getResources().getString(R.string.str_go_to_register), new MainDesktopRegisterWiFiClickListener(MainDesktopActivity.this)).show();
									}
									if (location != null && shouldReportLocation()) {
										reportLocation(LocationUtils.gcj_To_Gps84(location.getLatitude(), location.getLongitude()).toString());
									}
								}
							}
						}
					} else {
						Logger.e(this, jsonRespone.getString("errmsg"));
					}
				} catch (JSONException e) {
					Logger.e(this, "解析服务器返回json错误");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		routerStateView = (ViewGroup) findViewById(R.id.view_router_state);
		netSetupView = (ViewGroup) findViewById(R.id.view_net_setup);
		seniorFunctionView = (ViewGroup) findViewById(R.id.view_senior_function);
		aboutAppView = (ViewGroup) findViewById(R.id.view_about_app);
		mobileSpeedTestView = (ViewGroup) findViewById(R.id.view_mobile_speed_test);
		routerStateFragment = (FragmentRouterState) getFragmentManager().findFragmentById(R.id.fm_router_state);
		connectDeviceFragment = (FragmentConnectDevice) getFragmentManager().findFragmentById(R.id.fm_connect_device);
		AbnormalLoginEntity abnormalLoginEntity = getBaseApplication().getAbnormalLoginEntity();
		// This one dialog serves both the abnormal-login notice here and the exit prompt in
		// onBackPressed, which rewrites its title, message and buttons.
		dialog = new AlertDialogBuilder(this).build();
		if (abnormalLoginEntity != null) {
			dialog.setTitle(getResources().getString(R.string.str_abnormal_login)).setMessage("您的账号于" + abnormalLoginEntity.getAbnormalTime() + "在另一台设备" + abnormalLoginEntity.getAbnormalDevice() + "上登录，请注意账号安全").setCancelable(true).setPositiveButton(getResources().getString(R.string.str_i_know), new MainDesktopAbnormalLoginClickListener(this));
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		dialog.setTitle(getResources().getString(R.string.str_exit_app)).setMessage(getResources().getString(R.string.str_str_to_exit_app)).setCancelable(true).setPositiveButton(getResources().getString(R.string.str_sure_no_space), new MainDesktopExitClickListener(this)).setNegativeButton(getResources().getString(R.string.str_cancel), new MainDesktopCancelExitClickListener(this));
		// Back toggles the prompt: it dismisses the dialog if it is showing, and shows it
		// otherwise.
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		// Router state, network setup and advanced functions need a bound device. Without one,
		// router state opens the bind prompt and the other two show a hint. Speed test and about
		// always open.
		switch (view.getId()) {
		case R.id.view_router_state:
			if (boundDevice != null) {
				Bundle bundle = new Bundle();
				bundle.putString("deviceId", boundDevice.getDeviceId());
				bundle.putString("ssid", boundDevice.getDeviceName());
				startActivity(this, RouterStateActivity.class, bundle);
			} else {
				startActivity(this, PromptBindRouterActivity.class);
			}
			break;
		case R.id.view_mobile_speed_test:
			startActivity(this, MobileSpeedTestActivity.class);
			break;
		case R.id.view_net_setup:
			if (boundDevice != null) {
				Bundle bundle= new Bundle();
				bundle.putBoolean("isFromIndex", false);
				startActivity(this, NetWorkSetupActivity.class, bundle);
			} else {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_prompt_connect_first));
			}
			break;
		case R.id.view_senior_function:
			if (boundDevice != null) {
				startActivity(this, SeniorFunctionActivity.class);
			} else {
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_prompt_connect_first));
			}
			break;
		case R.id.view_about_app:
			startActivity(this, AboutAppActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location updates start before the layout is set; onDestroy removes this activity as a
		// listener.
		LocationHelper.getInstance(this).start();
		setContentView(R.layout.activity_maindesktop);
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_connecting), true);
		startSearchTask();
		checkAppUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchTask.cancel();
		LocationHelper.getInstance(this).removeListener(this);
	}

	@Override
	protected void registerListener() {
		routerStateView.setOnClickListener(this);
		aboutAppView.setOnClickListener(this);
		netSetupView.setOnClickListener(this);
		seniorFunctionView.setOnClickListener(this);
		mobileSpeedTestView.setOnClickListener(this);
	}
}
