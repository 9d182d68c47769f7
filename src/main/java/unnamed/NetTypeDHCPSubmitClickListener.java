/*
 * Submits a DHCP switch only over Wi-Fi: it clears the network error flag, shows a notice instead
 * when the phone is not on Wi-Fi or when a stored MAC differs from the current Wi-Fi BSSID, and
 * otherwise shows a loading hud and calls setDhcp on a new NetTypeManager.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.R;
import com.galsaza.router.activities.NetTypeDHCPActivity;
import com.galsaza.util.netstate.NetWorkUtil;

public class NetTypeDHCPSubmitClickListener implements View.OnClickListener {

	final NetTypeDHCPActivity activity;

	public NetTypeDHCPSubmitClickListener(final NetTypeDHCPActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		NetTypeDHCPActivity.setNetworkError(activity, false);
		if (NetWorkUtil.getAPNType(activity) == NetWorkUtil.NetType.wifi) {
			// An empty stored MAC skips the BSSID comparison, so any access point passes when no
			// MAC is stored.
			if(!activity.getBaseApplication().getMac().equals("") && !RequestUtils.getWifiBssid(activity).equals(activity.getBaseApplication().getMac())){
				SimpleHudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_prompt_connect_binded_router));
			}else{
				SimpleHudManager.getInstance().showLoading(activity, activity.getResources().getString(R.string.str_is_submit), true);
				new NetTypeManager(activity).setDhcp();
			}
		} else {
			SimpleHudManager.getInstance().showInfo(activity, activity.getResources().getString(R.string.str_function_not_support_remote));
		}
	}

}
