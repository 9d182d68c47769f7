/*
 * Click listener tied to one WiFiSettingActivity: every click on its view calls that activity's
 * back method.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.WiFiSettingActivity;

public class SettingBackListener implements View.OnClickListener {

	final WiFiSettingActivity activity;

	public SettingBackListener(final WiFiSettingActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
