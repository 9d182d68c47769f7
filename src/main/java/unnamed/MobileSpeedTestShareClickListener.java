package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestShareClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestShareClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Empty: a click on the share control has no effect.
	 */
	@Override
	public void onClick(View view) {

	}

}
