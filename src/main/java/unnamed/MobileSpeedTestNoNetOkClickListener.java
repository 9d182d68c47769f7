/*
 * Listener that keeps the MobileSpeedTestActivity it was created with in a final field; attaching
 * it to a view makes clicks there do nothing.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MobileSpeedTestActivity;

public class MobileSpeedTestNoNetOkClickListener implements View.OnClickListener {

	final MobileSpeedTestActivity activity;

	public MobileSpeedTestNoNetOkClickListener(final MobileSpeedTestActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Empty: a click neither goes back nor changes anything.
	 */
	@Override
	public void onClick(View view) {
		
	}

}
