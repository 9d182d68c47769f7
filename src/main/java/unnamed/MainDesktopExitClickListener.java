/*
 * Exit button listener for the main desktop; each tap calls exitApp() on the held activity, with
 * no confirmation step here.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;

public class MainDesktopExitClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;

	public MainDesktopExitClickListener(final MainDesktopActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.exitApp();
	}

}
