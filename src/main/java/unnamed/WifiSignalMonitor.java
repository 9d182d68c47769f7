/*
 * Watches Wi-Fi state for its observers. start registers a WifiStateReceiver for RSSI,
 * network-state and Wi-Fi-state broadcasts and sends an asynchronous address lookup that
 * WifiAddrResponseHandler answers; stop unregisters that receiver, so it must come after a start.
 * Each broadcast makes the receiver mark this monitor changed and notify observers with the
 * current WifiInfo.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.loopj.android.http.AsyncHttpClient;

public class WifiSignalMonitor extends ObservableService {

    private Context context;
    WifiManager wifiManager;
    private BroadcastReceiver stateReceiver;

    public WifiSignalMonitor(Context pCtx) {
        this.context = pCtx;
        wifiManager = (WifiManager) pCtx.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void start() {
        stateReceiver = new WifiStateReceiver(this, (byte) 0);
        IntentFilter _filter = new IntentFilter();
        _filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        _filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        _filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(stateReceiver, _filter);
        new AsyncHttpClient().get(
                "http://ipinfo.service.example/remote_addr_raw",
                new WifiAddrResponseHandler(this));

    }

    @Override
    public void stop() {
        context.unregisterReceiver(stateReceiver);
    }

    // Lets WifiStateReceiver in this package mark the monitor as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
