// Stand-in for the Baidu location SDK's client (the device's location service): it delivers the
// fixes Android's own LocationManager gives, so a run sets the location there. On start it hands
// on the last known fix, then each update, to every registered listener.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	@SuppressLint("MissingPermission")
	public void start() {
		if (started)
			return;
		started = true;
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		try {
			// A scanSpan of 0 here gives continuous updates with no minimum interval, whereas the
			// SDK treats a span under 1000 ms as a request for a single fix.
			manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, this, Looper.getMainLooper());
			Location last = manager.getLastKnownLocation(provider);
			if (last != null)
				onLocationChanged(last);
		} catch (SecurityException | IllegalArgumentException e) {
			started = false;
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(fix);
	}
}
