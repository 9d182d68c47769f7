/*
 * Mirrors the router's WiFi timer on screen. onCreate queries the current settings, and showTiming
 * copies them into three checkboxes and four time labels. Each change, whether a checkbox click or
 * a time picked in the dialog, is sent alone as one key and value under its own cmdid. After any
 * reply to a change, the settings are queried again. The four static arrays are indexed alike by
 * time slot, 0 to 3, tying each time text to its cmdid, JSON key, request type and label;
 * editingTime carries that index from the tap to onTimeSet.
 */
package com.galsaza.router.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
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
 * WiFi定时开关：读取定时设置(5400)，每项修改单独提交(5402-5414)后重新读取
 */
public class WifiTimingSwitchActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, ResponseCallback {
	// The four times in the order of their text views: weekday open/close, weekend open/close.
	private static final String[] TIME_CMDIDS = {"5408", "5410", "5412", "5414"};
	/**
	 * The same key names the value both when a time is sent and when showTiming reads it back.
	 */
	private static final String[] TIME_KEYS = {"weekdayopen", "weekdayclose", "weekendopen", "weekendclose"};
	private static final RequestType[] TIME_TYPES = {RequestType.REQUEST_TYPE_SET_WIFI_TIMING_OPEN_TIME_WEEKDAY,
			RequestType.REQUEST_TYPE_SET_WIFI_TIMING_CLOSE_TIME_WEEKDAY, RequestType.REQUEST_TYPE_SET_WIFI_TIMING_OPEN_TIME_WEEKEND,
			RequestType.REQUEST_TYPE_SET_WIFI_TIMING_CLOSE_TIME_WEEKEND};
	/**
	 * Each label is a format string that takes the "HH:mm" value, for example index 0 with
	 * "07:30".
	 */
	private static final int[] TIME_LABELS = {R.string.str_weekday_open_time, R.string.str_weekday_close_time,
			R.string.str_weekend_open_time, R.string.str_weekend_close_time};

	private CheckBox timerSwitch = null;
	private CheckBox weekdayCheck = null;
	private CheckBox weekendCheck = null;
	private TextView[] timeTexts = null;
	/**
	 * Starts at "00:00" so a picker opened before the first query still parses. Values must stay
	 * in "HH:mm" form because onClick splits them on ":".
	 */
	private String[] times = {"00:00", "00:00", "00:00", "00:00"};
	/**
	 * 正在修改的时间的序号
	 */
	private int editingTime = 0;

	/**
	 * Shared by the query and every setting; with a null key, the body holds only cmdid,
	 * sessionid, sourceid and deviceid.
	 */
	private void sendTimingRequest(String cmdid, RequestType type, String key, String value) throws JSONException {
		JsonRequest request = new JsonRequest(this);
		request.url = BaseApplication.getInstance().getServerUrl(cmdid);
		request.type = type;

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cmdid", cmdid);
		jsonObject.put("sessionid", BaseApplication.getInstance().getSessionId());
		jsonObject.put("sourceid", RequestUtils.getSourceId(this));
		// The device id comes from the application's current device, not from an intent extra.
		jsonObject.put("deviceid", getBaseApplication().getDevice().getDeviceId());
		if (key != null)
			jsonObject.put(key, value);
		request.jsonParams = jsonObject;

		ServerRequestManager.getInstance().enqueue(request);
	}

	private void queryTiming() {
		try {
			sendTimingRequest("5400", RequestType.REQUEST_TYPE_QUERY_TIMING, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setTiming(String cmdid, RequestType type, String key, String value) {
		// onResponse replaces this loading HUD with the success or error message; queries made
		// through queryTiming show no loading HUD.
		SimpleHudManager.getInstance().showLoading(this, getResources().getString(R.string.str_is_submit), true);
		try {
			sendTimingRequest(cmdid, type, key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showTiming(JSONObject result) throws JSONException {
		timerSwitch.setChecked(result.getString("switch").equals("1"));
		weekdayCheck.setChecked(result.getString("weekday").equals("1"));
		weekendCheck.setChecked(result.getString("weekend").equals("1"));
		// Walks timeTexts.length entries, so the static arrays and times must have at least as
		// many slots as there are time texts.
		for (int i = 0; i < timeTexts.length; i++) {
			times[i] = result.getString(TIME_KEYS[i]);
			timeTexts[i].setText(getResources().getString(TIME_LABELS[i], times[i]));
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		ResponseData res = (ResponseData) response;
		if (res.statusCode != HttpURLConnection.HTTP_OK) {
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_network_error_retry));
			return;
		}
		try {
			JSONObject result = new JSONObject(res.responseBody);
			// This is worked out before errcode is checked, so a failed query, unlike a failed
			// change, is not followed by another query, and a failing read cannot loop.
			boolean query = res.requestType == RequestType.REQUEST_TYPE_QUERY_TIMING;
			if (!result.getString("errcode").equals("0")) {
				SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_wifi_timing_failed) + result.getString("errmsg"));
			} else if (query) {
				showTiming(result);
			} else {
				SimpleHudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_wifi_timing_success));
			}
			// After a setting, the router's timer is read back, so the screen shows what it keeps
			// (a refused change is undone on screen too).
			if (!query)
				queryTiming();
		} catch (JSONException e) {
			Logger.e(this, "解析WiFi定时json参数失败:" + e.getMessage());
			SimpleHudManager.getInstance().showError(this, getResources().getString(R.string.str_wifi_timing_failed));
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Two-digit fields keep the "HH:mm" shape that onClick parses; 7 and 5 become "07:05".
		setTiming(TIME_CMDIDS[editingTime], TIME_TYPES[editingTime], TIME_KEYS[editingTime],
				String.format("%02d:%02d", hourOfDay, minute));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				back();
				return;
			// A CheckBox flips its state before its click listener runs, so isChecked() here gives
			// the new value being sent.
			case R.id.cb_wifi_timer:
				setTiming("5402", RequestType.REQUEST_TYPE_WIFI_SWITCH, "switch", timerSwitch.isChecked() ? "1" : "0");
				return;
			case R.id.cb_weekday:
				setTiming("5404", RequestType.REQUEST_TYPE_SET_WIFI_TIMING_WEEKDAY, "weekday", weekdayCheck.isChecked() ? "1" : "0");
				return;
			case R.id.cb_weekend:
				setTiming("5406", RequestType.REQUEST_TYPE_SET_WIFI_TIMING_WEEKEND, "weekend", weekendCheck.isChecked() ? "1" : "0");
				return;
		}
		// Reached only for views that none of the cases matched, which leaves the four time texts.
		for (int i = 0; i < timeTexts.length; i++) {
			if (v == timeTexts[i]) {
				editingTime = i;
				String[] time = times[i].split(":");
				// The picker opens in 24-hour mode at the stored time, and this activity receives
				// the result in onTimeSet.
				new TimePickerDialog(this, this, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
			}
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		timerSwitch = (CheckBox) findViewById(R.id.cb_wifi_timer);
		weekdayCheck = (CheckBox) findViewById(R.id.cb_weekday);
		weekendCheck = (CheckBox) findViewById(R.id.cb_weekend);
		// The order must match TIME_CMDIDS, TIME_KEYS, TIME_TYPES and TIME_LABELS, since the index
		// is the only link between them.
		timeTexts = new TextView[]{(TextView) findViewById(R.id.tv_weekday_open), (TextView) findViewById(R.id.tv_weekday_close),
				(TextView) findViewById(R.id.tv_weekend_open), (TextView) findViewById(R.id.tv_weekend_close)};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_timing_switch);
		queryTiming();
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		timerSwitch.setOnClickListener(this);
		weekdayCheck.setOnClickListener(this);
		weekendCheck.setOnClickListener(this);
		for (TextView timeText : timeTexts)
			timeText.setOnClickListener(this);
	}

}
