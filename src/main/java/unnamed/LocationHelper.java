/*
 * The single LocationHelper is built on the first getInstance call with GPS on and gcj02
 * coordinates, and registers itself with its LocationClient. Fixes arrive in onReceiveLocation and
 * go to every listener. None arrive until start is called, and a listener stays registered until
 * removeListener drops it.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One LocationClient for the app; each fix goes to the registered listeners. A Context that is an
 * OnLocationListener is registered when it asks for the instance.
 */
public class LocationHelper implements BDLocationListener {
	private static LocationHelper instance;
	private final LocationClient locationClient;
	/**
	 * Copy-on-write, so a listener can remove itself while onReceiveLocation is looping over the
	 * list.
	 */
	private final List<OnLocationListener> listeners = new CopyOnWriteArrayList<OnLocationListener>();

	public interface OnLocationListener {
		void onLocationReceived(BDLocation location);
	}

	private LocationHelper(Context context) {
		locationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null)
			instance = new LocationHelper(context);
		// Checked on every call, not just the first, and the contains test keeps a Context from
		// being added twice.
		if (context instanceof OnLocationListener && !instance.listeners.contains(context))
			instance.listeners.add((OnLocationListener) context);
		return instance;
	}

	public void start() {
		locationClient.start();
	}

	public void removeListener(OnLocationListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		for (OnLocationListener listener : listeners)
			listener.onLocationReceived(location);
	}
}
