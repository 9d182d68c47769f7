/*
 * Back button listener for the help screen; each tap only calls back() on the held activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.HelpActivity;

public class HelpBackClickListener implements View.OnClickListener {

	final HelpActivity activity;

	public HelpBackClickListener(final HelpActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
