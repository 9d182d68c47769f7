/*
 * Back button listener for the connected-devices screen; a tap calls back() on the held activity
 * and does nothing else.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.DeviceConnectedActivity;

public class DeviceConnectedBackClickListener implements View.OnClickListener {

	final DeviceConnectedActivity activity;

	public DeviceConnectedBackClickListener(final DeviceConnectedActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
