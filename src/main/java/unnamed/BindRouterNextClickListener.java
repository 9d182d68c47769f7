package unnamed;

import android.view.View;

import com.galsaza.router.activities.BindRouterActivity;
import com.galsaza.router.activities.RegisterWiFiActivity;
import com.galsaza.router.activities.WiFiSettingActivity;

public class BindRouterNextClickListener implements View.OnClickListener {

	final BindRouterActivity activity;
	/**
	 * Fixed at construction; the listener does not follow later changes to the bind state.
	 */
	final boolean bindDone;

	public BindRouterNextClickListener(final BindRouterActivity pActivity,
			final boolean pBindDone) {
		activity = pActivity;
		bindDone = pBindDone;
	}

	@Override
	public void onClick(View view) {
		// Not yet bound goes to registration, bound goes to settings.
		if (!bindDone)
			activity.startActivity(activity, RegisterWiFiActivity.class);
		else
			activity.startActivity(activity, WiFiSettingActivity.class);
	}

}
