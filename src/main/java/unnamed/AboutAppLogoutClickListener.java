/*
 * Handles a logout tap on the about screen: drops the stored "userPass" preference, opens the
 * logon screen, finishes the main desktop activity, then calls back() on the about activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.AboutAppActivity;
import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.activities.MainDesktopActivity;

public class AboutAppLogoutClickListener implements View.OnClickListener {

	final AboutAppActivity activity;

	public AboutAppLogoutClickListener(final AboutAppActivity pActivity) {
		activity = pActivity;

	}

	@Override
	public void onClick(View view) {
		// The saved password is removed before any screen change starts.
		activity.getPreferenceConfig().remove("userPass");
		activity.startActivity(activity, LogonActivity.class);
		activity.finishActivity(MainDesktopActivity.class);
		activity.back();
	}

}
