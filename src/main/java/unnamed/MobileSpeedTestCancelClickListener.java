/*
 * Cancel button listener for the mobile speed test; its onClick is empty, so a tap changes no
 * state at all.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestCancelClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestCancelClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		
	}

}
