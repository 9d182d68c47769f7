/*
 * Wraps a Baidu LocationClient as an ObservableService whose observers receive LocationInfo
 * objects. The constructor fixes five accepted location type codes. start configures and starts
 * the client with a LocationReceiver attached, and that receiver filters fixes by those codes
 * before notifying. stop detaches the receiver and stops the client.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends ObservableService {
    private BDLocationListener locationListener = new LocationReceiver(this);
    private LocationConfig config;
    private LocationClient locationClient;
    /**
     * Package-visible so LocationReceiver can check each fix's type against it.
     */
    List acceptedLocTypes;

    public LocationService(Context context) {
        this(context, new LocationConfig());
    }

    public LocationService(Context context, LocationConfig config) {
        this.config = config;
        this.locationClient = new LocationClient(context);
        this.acceptedLocTypes = new ArrayList();
        this.acceptedLocTypes.add(Integer.valueOf(61));
        this.acceptedLocTypes.add(Integer.valueOf(161));
        this.acceptedLocTypes.add(Integer.valueOf(66));
        this.acceptedLocTypes.add(Integer.valueOf(65));
        this.acceptedLocTypes.add(Integer.valueOf(68));
    }

    @Override
    public void start() {
        // The options are set on the client before it starts, so the scan span, mode and
        // coordinate type come from LocationConfig. Address lookup and GPS are requested on every
        // start.
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setAddrType("all");
        locationClientOption.setScanSpan(this.config.getScanIntervalMs());
        locationClientOption.setLocationMode(this.config.getLocationMode());
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType(this.config.getCoordType());
        this.locationClient.setLocOption(locationClientOption);
        this.locationClient.registerLocationListener(this.locationListener);
        this.locationClient.start();
    }

    @Override
    public void stop() {
        this.locationClient.unRegisterLocationListener(this.locationListener);
        this.locationClient.stop();
    }

    // Lets LocationReceiver in this package mark the service as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
