/*
 * Callbacks through which DeviceMonitor forwards new location fixes and Wi-Fi changes.
 */
package unnamed;

import android.net.wifi.WifiInfo;

public interface DeviceMonitorListener {
    void onLocationChanged(LocationInfo locationInfo);

    void onWifiChanged(WifiInfo wifiInfo);
}
