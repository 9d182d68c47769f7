/*
 * On tap, passes the held speed test activity to the static MobileSpeedTestActivity.startTestOf
 * and does nothing else.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestStartClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestStartClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		MobileSpeedTestActivity.startTestOf(activity);
	}

}
