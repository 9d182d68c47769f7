/*
 * On tap, and only while the speed test reports a running task, interrupts the test, cancels the
 * progress bar and clears the highlights; with no task running the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestStopClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestStopClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		if (MobileSpeedTestActivity.getSpeedTest(activity).hasTaskRunning()) {
			MobileSpeedTestActivity.getSpeedTest(activity).interruptTest();
			MobileSpeedTestActivity.getProgressBar(activity).cancel();
			MobileSpeedTestActivity.clearHighlightsOf(activity);
		}
	}

}
