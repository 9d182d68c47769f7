/*
 * Click listener for the about screen whose onClick is empty, so a tap changes no state.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.AboutAppActivity;

public class AboutAppNoopClickListener implements View.OnClickListener {

	final AboutAppActivity activity;

	public AboutAppNoopClickListener(final AboutAppActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		// noop
	}

}
