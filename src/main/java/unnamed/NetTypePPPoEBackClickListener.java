/*
 * Back button listener for the PPPoE setup screen; each tap only calls back() on the held
 * activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.NetTypePPPoEActivity;

public class NetTypePPPoEBackClickListener implements View.OnClickListener {

	final NetTypePPPoEActivity activity;

	public NetTypePPPoEBackClickListener(final NetTypePPPoEActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
