/*
 * Reacts to connectivity broadcasts for a ReportBuilder. A missing or disconnected active network
 * clears its public address, while a connected one starts an asynchronous lookup that
 * RemoteAddrResponseHandler answers. On mobile networks the current network type is fed to two
 * trackers on the builder, and listeners hear of a change through onStateChanged or, with old and
 * new values, onNetworkSwitch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

/**
 * @see ReportBuilder
 */
final class ConnectivityReceiver extends BroadcastReceiver
{

	ReportBuilder manager;

	private ConnectivityReceiver(ReportBuilder manager)
	{
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; it only gives package code a non-private constructor.
	 */
	ConnectivityReceiver(ReportBuilder manager, byte pUnused)
	{
		this(manager);
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onReceive(Context pCtx, Intent pIntent)
	{
		Log.i("ConnDebug", "ConnectivityReceiver onReceive "+pIntent.getAction());
		// Other actions are ignored, whatever the receiver is registered for.
		if (pIntent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			final NetworkInfo _networkInfo = manager.getActiveNetworkInfo();
			if (_networkInfo == null)
			{
				// No active network clears the public address, just like a disconnected one.
				manager.setPublicIp("");
			}
			else if (_networkInfo.getState() == State.DISCONNECTED)
			{
				manager.setPublicIp("");
			}
			else
			{
				if (_networkInfo.getState() == State.CONNECTED)
				{
					new AsyncHttpClient().get(
							"http://ipinfo.service.example/remote_addr_raw",
							new RemoteAddrResponseHandler(this));
				}
				
				
				if(_networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					int networkType = NetworkUtil.getNetworkType(manager.context);
					Log.i("NetworkInfoMgr","networkType---"+networkType);
					
					if(manager.networkTypeTracker.updateNetworkType(networkType)) {
						// Null entries in the listener list are skipped here and in the loop
						// below.
						for (TelephonyEventListener _listener : (List<TelephonyEventListener>) manager.listeners)
						{
							if (_listener != null)
							{
								_listener.onStateChanged(103);
							}
						}
					}
					
					// The old value is read before update so onNetworkSwitch receives old and new.
					int lastValue = manager.lastValueTracker.getLastValue();
					if(manager.lastValueTracker.updateValue(networkType)) {
						for (TelephonyEventListener _listener : (List<TelephonyEventListener>) manager.listeners)
						{
							if (_listener != null)
							{
								_listener.onNetworkSwitch(lastValue,manager.lastValueTracker.getLastValue());
							}
						}
					}
				}
				
			}
		}
	}
}
