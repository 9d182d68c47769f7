package unnamed;

import android.view.View;

import com.galsaza.router.activities.BindRouterActivity;
import com.galsaza.router.activities.RegisterWiFiActivity;
import com.galsaza.router.activities.WiFiSettingActivity;

public class BindRouterNextClickListener implements View.OnClickListener {

	final BindRouterActivity activity;
	/**
	 * Fixed at construction; the listener does not follow later changes to the registration state.
	 */
	final boolean registered;

	public BindRouterNextClickListener(final BindRouterActivity pActivity,
			final boolean pRegistered) {
		activity = pActivity;
		registered = pRegistered;
	}

	@Override
	public void onClick(View view) {
		// Not yet registered goes to registration, registered goes to settings.
		if (!registered)
			activity.startActivity(activity, RegisterWiFiActivity.class);
		else
			activity.startActivity(activity, WiFiSettingActivity.class);
	}

}
