/*
 * On tap, starts the help activity from the main activity, passing the main activity as the
 * launching context and no extras.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.MainActivity;
import com.galsaza.router.activities.HelpActivity;

public class MainActivityHelpClickListener implements View.OnClickListener {

	final MainActivity activity;

	public MainActivityHelpClickListener(final MainActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(activity, HelpActivity.class);
	}

}
