/*
 * Click handler whose onClick runs no code, so a click changes no state here.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.SeniorFunctionActivity;

public class CancelUpdateListener implements View.OnClickListener {

	final SeniorFunctionActivity activity;

	public CancelUpdateListener(final SeniorFunctionActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		// The dialog closes itself after the click.
	}

}
