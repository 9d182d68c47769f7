/*
 * On tap, starts the Wi-Fi registration activity from the main desktop, passing the desktop as
 * launching context and no extras; the desktop itself is not finished.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.activities.RegisterWiFiActivity;

public class MainDesktopRegisterWiFiClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;

	public MainDesktopRegisterWiFiClickListener(final MainDesktopActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(activity, RegisterWiFiActivity.class);
	}

}
