/*
 * Back button listener for the DHCP setup screen; each tap only calls back() on the held activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.NetTypeDHCPActivity;

public class NetTypeDHCPBackClickListener implements View.OnClickListener {

	final NetTypeDHCPActivity activity;

	public NetTypeDHCPBackClickListener(final NetTypeDHCPActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
