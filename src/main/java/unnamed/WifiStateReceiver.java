/*
 * Forwards each Wi-Fi broadcast to a WifiSignalMonitor whatever its action: it reads the current
 * connection info, marks the monitor changed, then notifies observers with that info.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;

final class WifiStateReceiver extends BroadcastReceiver {
 private WifiSignalMonitor monitor;

 private WifiStateReceiver(WifiSignalMonitor pMonitor) {
  this.monitor = pMonitor;
 }

 WifiStateReceiver(WifiSignalMonitor pMonitor, byte pUnused) {
  this(pMonitor);
 }


 @Override
 public final void onReceive(Context context, Intent intent) {
  
  WifiInfo _curInfo = monitor.wifiManager.getConnectionInfo();
 
  monitor.setChanged();
  monitor.notifyObservers(_curInfo);

 }

}
