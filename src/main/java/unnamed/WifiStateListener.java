/*
 * A device monitor listener whose location and Wi-Fi callbacks do nothing, so registering it has
 * no effect beyond receiving the calls.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;

public class WifiStateListener implements DeviceMonitorListener {

	public WifiStateListener(Context context, SettingsManager settingsManager,
					ResultManager resultManager) {
		// nothing to done
	}

	@Override
	public void onLocationChanged(LocationInfo info) {
		//nothing to done
	}

	@Override
	public void onWifiChanged(WifiInfo info) {
		//nothing to done
	}

}
