/*
 * Click handler that stores the result of RequestUtils.getWifiBssid as the application's MAC, then
 * starts BindRouterActivity; the MAC is set before the activity starts.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.BindRouterActivity;
import com.galsaza.router.activities.PromptBindRouterActivity;

public class BindNowListener implements View.OnClickListener {

	final PromptBindRouterActivity activity;

	public BindNowListener(final PromptBindRouterActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		// The MAC of the router the phone is on is what the bind request (5232) sends.
		activity.getBaseApplication().setMac(RequestUtils.getWifiBssid(activity));
		activity.startActivity(activity, BindRouterActivity.class);
	}

}
