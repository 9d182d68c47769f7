/*
 * On tap, if isFromLoading reports true, finishes all activities and opens the logon screen;
 * otherwise it just calls back() on the DHCP screen.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.activities.NetTypeDHCPActivity;

public class NetTypeDHCPNextClickListener implements View.OnClickListener {

	final NetTypeDHCPActivity activity;

	public NetTypeDHCPNextClickListener(final NetTypeDHCPActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		if (NetTypeDHCPActivity.isFromLoading(activity)) {
			activity.finishAllActivity();
			activity.startActivity(activity, LogonActivity.class);
		} else {
			activity.back();
		}
	}

}
