/*
 * Combines a PhoneStateMonitor with two ObservableService sources, location and Wi-Fi, and relays
 * their updates to DeviceMonitorListener instances. Calls to start and stop must be paired. start
 * begins phone listening and then subscribes to and starts each source, and stop undoes this in
 * reverse order. Location updates are cached in memory and saved through AppPrefs, which
 * getLastLocation reads when nothing is cached yet.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DeviceMonitor implements Observer {
    private Context context;
    private DeviceInfo deviceInfo = new DeviceInfo();
    private LocationInfo lastLocation;
    /**
     * Listeners are held in insertion order and called in that order for every relayed update.
     */
    private List listeners = new ArrayList();
    private PhoneStateMonitor phoneMonitor;
    private List sources = new ArrayList();
    private ReportRecord cellInfo = new ReportRecord();

    public DeviceMonitor(Context context) {
        this.context = context;
        this.phoneMonitor = new PhoneStateMonitor(context);
        this.sources.add(new LocationService(context));
        this.sources.add(new WifiSignalMonitor(context));
    }

    public void start() {
        this.phoneMonitor.startListening();
        for (ObservableService service : (List<ObservableService>) this.sources) {
            service.addObserver(this);
            service.start();
        }
    }

    public void addListener(DeviceMonitorListener listener) {
        this.listeners.add(listener);
    }

    public void stop() {
        for (ObservableService service : (List<ObservableService>) this.sources) {
            service.stop();
            service.deleteObserver(this);
        }
        this.phoneMonitor.stopListening();
    }

    public PhoneStateMonitor getPhoneMonitor() {
        return this.phoneMonitor;
    }

    /**
     * Collects fresh device details on every call and keeps the latest copy in deviceInfo.
     */
    public DeviceInfo getDeviceInfo() {
        this.deviceInfo = this.phoneMonitor.getDeviceInfoProvider().collect();
        return this.deviceInfo;
    }

    /**
     * Depends on start having run, since the phone monitor creates its ReportBuilder only in
     * startListening.
     */
    public ReportRecord getCellInfo() {
        this.cellInfo = this.phoneMonitor.getCellMonitor().buildReport();
        return this.cellInfo;
    }

    public LocationInfo getLastLocation() {
        if (this.lastLocation == null) {
            this.lastLocation = AppPrefs.loadLocation(this.context);
        }
        return this.lastLocation;
    }

    @Override
    public void update(Observable sender, Object payload) {
        if (sender instanceof LocationService) {
            if ((payload instanceof LocationInfo) && ((LocationInfo) payload) != null) {
                this.lastLocation = (LocationInfo) payload;
                AppPrefs.saveLocation(this.context, this.lastLocation);
                for (DeviceMonitorListener listener : (List<DeviceMonitorListener>) this.listeners) {
                    listener.onLocationChanged((LocationInfo) payload);
                }
            }
        } else if (sender instanceof WifiSignalMonitor) {
            if (payload instanceof WifiInfo) {
                for (DeviceMonitorListener listener2 : (List<DeviceMonitorListener>) this.listeners) {
                    listener2.onWifiChanged((WifiInfo) payload);
                }
            }
        }
    }
}
