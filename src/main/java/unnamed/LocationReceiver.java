/*
 * Bridges Baidu location callbacks into LocationService's observers, forwarding only fixes whose
 * type code the service accepts.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class LocationReceiver implements BDLocationListener {
    private LocationService service;

    LocationReceiver(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set. A null location or an unlisted type is dropped.
        if (location != null && this.service.acceptedLocTypes.contains(Integer.valueOf(location.getLocType()))) {
            this.service.setChanged();
            this.service.notifyObservers(new LocationInfo(location));
        }
    }
}
