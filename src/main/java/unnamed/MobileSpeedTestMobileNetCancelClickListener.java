/*
 * Listener bound to one MobileSpeedTestActivity, which it keeps in a final field from
 * construction; set on a view, it leaves the screen as it was when clicked.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestMobileNetCancelClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestMobileNetCancelClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Empty: a click on the cancel button has no effect.
	 */
	@Override
	public void onClick(View view) {

	}

}
