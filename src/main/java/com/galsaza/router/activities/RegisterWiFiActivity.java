/*
 * Collects a region, operator and bandwidth choice for the router's WiFi and sends them to the
 * server. onCreate requests the province, operator and bandwidth lists; each list reply fills the
 * spinner kept for its request type, and picking a province or city requests the next level down.
 * Submit reads the selected id from all five spinners, sends them for saving and, once saved,
 * sends the submit request. Every request carries session, source and mac from the application,
 * and all replies meet in onResponse, which routes them by request type.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.util.Logger;
import com.galsaza.util.extend.app.ToastUtil;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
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
 * Registers the WiFi of the router with the stored mac: province, city, county, operator and
 * bandwidth are picked from the server's lists (5300-5308), then saved (5310) and submitted (5312).
 */
public class RegisterWiFiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseCallback {
	/** Each list's spinner; its tag holds the list's entries {id, name}. */
	private final Map<RequestType, Spinner> spinners = new EnumMap<RequestType, Spinner>(RequestType.class);
	private Button submitButton;

	/**
	 * Adds cmdid, sessionid, sourceid and mac to the given object itself, so callers pass only the
	 * fields of their own request.
	 */
	private void sendRequest(String cmdid, RequestType type, JSONObject jsonRequest) throws JSONException {
		JsonRequest request = new JsonRequest(this);
		request.url = getBaseApplication().getServerUrl(cmdid);
		request.type = type;
		jsonRequest.put("cmdid", cmdid);
		jsonRequest.put("sessionid", getBaseApplication().getSessionId());
		jsonRequest.put("sourceid", RequestUtils.getSourceId(this));
		jsonRequest.put("mac", getBaseApplication().getMac());
		request.jsonParams = jsonRequest;
		ServerRequestManager.getInstance().enqueue(request);
	}

	/**
	 * Maps the spinner's position to its entry in the tag array. With nothing selected the
	 * position is -1 and getJSONObject throws JSONException, which callers treat as no choice
	 * made.
	 */
	private String selectedId(RequestType type) throws JSONException {
		Spinner spinner = spinners.get(type);
		return ((JSONArray) spinner.getTag()).getJSONObject(spinner.getSelectedItemPosition()).getString("id");
	}

	/**
	 * Each spinner starts with an empty array as tag so selectedId always finds an array, even
	 * before any list arrives.
	 */
	private void addSpinner(RequestType type, int id) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setTag(new JSONArray());
		spinners.put(type, spinner);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The parent is compared by identity with the stored spinners; a province pick loads
			// its cities and a city pick loads its counties, while the other spinners get no
			// listener.
			if (parent == spinners.get(RequestType.REQUEST_TYPE_PROVINCE_LIST)) {
				sendRequest("5302", RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE, new JSONObject().put("provinceid", selectedId(RequestType.REQUEST_TYPE_PROVINCE_LIST)));
			} else if (parent == spinners.get(RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE)) {
				sendRequest("5304", RequestType.REQUEST_TYPE_COUNTY_LIST, new JSONObject().put("cityid", selectedId(RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE)));
			}
		} catch (JSONException e) {
			Logger.e(this, "组装服务器参数json出错");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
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
			if (!jsonRespone.getString("errcode").equals("0")) {
				// getString throws when errmsg is missing, so such a reply is only logged.
				SimpleHudManager.getInstance().showError(this, jsonRespone.getString("errmsg"));
				return;
			}
			switch (data.requestType) {
			case REQUEST_TYPE_SAVE_WIFI_REGISTER_INFO:
				// 5312 goes out only after 5310 succeeded, carrying just the common fields.
				sendRequest("5312", RequestType.REQUEST_TYPE_SUBMIT_REGISTER, new JSONObject());
				break;
			case REQUEST_TYPE_SUBMIT_REGISTER:
				// The registered flag is set on the application before the other screens are
				// finished and the desktop is started.
				getBaseApplication().setResister(true);
				ToastUtil.showToastShort(this, getResources().getString(R.string.str_register_wifi_success));
				finishAllActivity();
				startActivity(this, MainDesktopActivity.class);
				break;
			default:
				// Every other type is a list reply for province, city, county, operator or
				// bandwidth; each entry's name goes into the spinner and the whole array into its
				// tag. For example, a list of two provinces with ids 11 and 12 gives a two-entry
				// spinner, and selecting the second makes selectedId return 12.
				JSONArray list = jsonRespone.getJSONArray("list");
				String[] names = new String[list.length()];
				for (int i = 0; i < names.length; i++) {
					names[i] = list.getJSONObject(i).getString("name");
				}
				Spinner spinner = spinners.get(data.requestType);
				// The tag is replaced before the adapter so that a selection event from the new
				// list already reads the matching ids; a new city list thus leads to a fresh
				// county request.
				spinner.setTag(list);
				spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
				break;
			}
		} catch (JSONException e) {
			Logger.e(this, "解析服务器返回json错误");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_submit:
			try {
				JSONObject jsonRequest = new JSONObject();
				// The first spinner without a selection stops the whole request, so nothing is
				// sent.
				jsonRequest.put("provinceid", selectedId(RequestType.REQUEST_TYPE_PROVINCE_LIST));
				jsonRequest.put("cityid", selectedId(RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE));
				jsonRequest.put("countyid", selectedId(RequestType.REQUEST_TYPE_COUNTY_LIST));
				jsonRequest.put("operatorid", selectedId(RequestType.REQUEST_TYPE_OPERATOR_LIST));
				jsonRequest.put("bandwidthid", selectedId(RequestType.REQUEST_TYPE_BAND_WIDTH));
				sendRequest("5310", RequestType.REQUEST_TYPE_SAVE_WIFI_REGISTER_INFO, jsonRequest);
			} catch (JSONException e) {
				// A list that is empty or still loading has no selected entry.
				SimpleHudManager.getInstance().showInfo(this, getResources().getString(R.string.str_choose_register_info));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		addSpinner(RequestType.REQUEST_TYPE_PROVINCE_LIST, R.id.sp_province);
		addSpinner(RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE, R.id.sp_city);
		addSpinner(RequestType.REQUEST_TYPE_COUNTY_LIST, R.id.sp_county);
		addSpinner(RequestType.REQUEST_TYPE_OPERATOR_LIST, R.id.sp_operator);
		addSpinner(RequestType.REQUEST_TYPE_BAND_WIDTH, R.id.sp_bandwidth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_wifi);
		try {
			// The three lists that depend on no other choice are requested at once; cities and
			// counties follow from selections.
			sendRequest("5300", RequestType.REQUEST_TYPE_PROVINCE_LIST, new JSONObject());
			sendRequest("5306", RequestType.REQUEST_TYPE_OPERATOR_LIST, new JSONObject());
			sendRequest("5308", RequestType.REQUEST_TYPE_BAND_WIDTH, new JSONObject());
		} catch (JSONException e) {
			Logger.e(this, "组装服务器参数json出错");
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		spinners.get(RequestType.REQUEST_TYPE_PROVINCE_LIST).setOnItemSelectedListener(this);
		spinners.get(RequestType.REQUEST_TYPE_CITY_LIST_BY_PROVINCE).setOnItemSelectedListener(this);
	}
}
