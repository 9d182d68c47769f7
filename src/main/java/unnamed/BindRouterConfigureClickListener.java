/*
 * On tap, calls back() on the bind-router activity and then starts the network setup activity,
 * using that same activity as the launching context.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.BindRouterActivity;
import com.galsaza.router.activities.NetWorkSetupActivity;

public class BindRouterConfigureClickListener implements View.OnClickListener {

	final BindRouterActivity activity;

	public BindRouterConfigureClickListener(final BindRouterActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
		activity.startActivity(activity, NetWorkSetupActivity.class);
	}

}
