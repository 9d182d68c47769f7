/*
 * Click handler that reads both edit fields through WiFiSettingActivity's static accessors. It
 * refuses empty or unchanged input with an info message. Otherwise it shows a loading indicator
 * and hands the values to the activity's SettingRequest. The outcome arrives later through
 * SettingRequest's callback, not here.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.R;
import com.galsaza.router.activities.WiFiSettingActivity;

import org.json.JSONException;

public class SubmitListener implements View.OnClickListener {

	final WiFiSettingActivity activity;

	public SubmitListener(final WiFiSettingActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		String wifiName = WiFiSettingActivity.getWifiNameEdit(activity).getText().toString();
		String wifiPass = WiFiSettingActivity.getWifiPassEdit(activity).getText().toString();
		// Empty values are refused, and so is a submit that changes neither value.
		if (wifiName.equals("")) {
			SimpleHudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_wifi_name_empty));
		} else if (wifiPass.equals("")) {
			SimpleHudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_wifi_pass_empty));
		} else if (wifiName.equals(WiFiSettingActivity.getCurrentWifiName(activity))
				&& wifiPass.equals(WiFiSettingActivity.getCurrentWifiPass(activity))) {
			// Reached only when both values equal the current ones, compared exactly and
			// case-sensitively. Changing only the password still submits.
			SimpleHudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_wifi_setting_unchanged));
		} else {
			SimpleHudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_is_submit), true);
			try {
				WiFiSettingActivity.getSettingRequest(activity).submitSetting(wifiName, wifiPass);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
