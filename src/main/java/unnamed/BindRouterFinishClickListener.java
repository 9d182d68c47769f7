/*
 * Runs finishAllActivity() first and only then starts the main desktop activity; swapping the two
 * calls would start the desktop before the clear-out.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.BindRouterActivity;
import com.galsaza.router.activities.MainDesktopActivity;

public class BindRouterFinishClickListener implements View.OnClickListener {

	final BindRouterActivity activity;

	public BindRouterFinishClickListener(final BindRouterActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finishAllActivity();
		activity.startActivity(activity, MainDesktopActivity.class);
	}

}
