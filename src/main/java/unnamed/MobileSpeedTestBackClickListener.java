package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestBackClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestBackClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Empty: a click neither goes back nor changes anything.
	 */
	@Override
	public void onClick(View view) {
		
	}

}
