/*
 * Converts GCJ-02 to WGS-84 approximately: it applies the forward WGS-84 to GCJ-02 offset to the
 * input and reflects it, so the result is 2 × input − transform(input). Points outside the
 * rectangle tested by outOfChina come back unchanged.
 */
package com.galsaza.util.location;

/**
 * 坐标转换：GCJ-02（火星坐标）转 WGS-84
 */
public class LocationUtils
{
	private static final double pi = Math.PI;
	private static final double a = 6378245.0;
	/**
	 * a and ee are used only in transform, to turn the transformLat and transformLon outputs into
	 * degree offsets that depend on latitude.
	 */
	private static final double ee = 0.00669342162296594323;

	/** 一个坐标点，toString 为 "纬度,经度" */
	public static class Gps
	{
		private final double wgLat;
		private final double wgLon;

		public Gps(double wgLat, double wgLon)
		{
			this.wgLat = wgLat;
			this.wgLon = wgLon;
		}

		@Override
		public String toString()
		{
			// Latitude comes first: new Gps(30.5, 114.3) prints "30.5,114.3".
			return wgLat + "," + wgLon;
		}
	}

	public static Gps gcj_To_Gps84(double lat, double lon)
	{
		Gps gps = transform(lat, lon);
		// Inside the rectangle, if transform moves the input by +d, the result is input − d.
		// Outside it, transform returns the input, so the result is 2 × lat − lat = lat.
		return new Gps(lat * 2 - gps.wgLat, lon * 2 - gps.wgLon);
	}

	private static boolean outOfChina(double lat, double lon)
	{
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	// WGS-84 到 GCJ-02 的偏移
	private static Gps transform(double lat, double lon)
	{
		if (outOfChina(lat, lon))
			return new Gps(lat, lon);
		// Both offsets are polynomials plus sine terms in the longitude and latitude measured from
		// 105 and 35.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
		return new Gps(lat + dLat, lon + dLon);
	}

	private static double transformLat(double x, double y)
	{
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y)
	{
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
}
