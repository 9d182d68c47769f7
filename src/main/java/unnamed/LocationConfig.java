/*
 * Holds fixed location-client settings with no setters: a 300000 ms (five-minute) scan interval,
 * the "bd09ll" coordinate type and high-accuracy mode. LocationService.start applies them.
 */
package unnamed;

import com.baidu.location.LocationClientOption;

public class LocationConfig {
    private int scanIntervalMs = 300000;
    private String coordType = "bd09ll";
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;

    public int getScanIntervalMs() {
        return this.scanIntervalMs;
    }

    public String getCoordType() {
        return this.coordType;
    }

    public LocationClientOption.LocationMode getLocationMode() {
        return this.locationMode;
    }
}
