// Stand-in for the Baidu location SDK: a fix, made from the android.location.Location that the
// device's LocationManager gives. Address parts come from the Location's extras when present.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
	/** Loc types as the SDK numbers them: a GPS fix and a network fix. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	/**
	 * Gives the Android fix's own coordinates whatever coorType the option names, whereas the SDK
	 * returns them converted to that coordinate type.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public String getAddrStr() {
		return extra("address");
	}

	public String getProvince() {
		return extra("province");
	}

	public String getCity() {
		return extra("city");
	}

	public String getDistrict() {
		return extra("district");
	}

	private String extra(String key) {
		return location.getExtras() == null ? null : location.getExtras().getString(key);
	}
}
