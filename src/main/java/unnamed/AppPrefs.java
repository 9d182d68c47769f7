/*
 * Keeps speed-test and collection settings in the SharedPreferences file "speedtest": the chosen
 * server, the auto-test and data-collection switches, a version code, the last location and an IP
 * string, plus a lookup of the current GSM cell. Every save uses commit, so the data is written
 * when the method returns and a read right after sees it; commit's result is ignored. Server and
 * location each use one key as a presence marker and read other missing fields as "".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * 测速及采集的本地设置（SharedPreferences "speedtest"）。
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("speedtest", Context.MODE_PRIVATE);
    }

    /** 保存测速服务器，返回重新读出的服务器 */
    public static ServerInfo saveServer(Context context, ServerInfo server) {
        // Each field gets its own key, and the port is kept as a string like the rest.
        prefs(context).edit().putString("server_cityid", server.cityId).putString("server_geoid", server.geoId)
                .putString("server_hostid", server.hostId).putString("server_hostip", server.hostIp)
                .putString("server_hostname", server.hostName).putString("server_location", server.location)
                .putString("server_oper", server.operator).putString("server_pname", server.provinceName)
                .putString("server_port", server.port).commit();
        // Reading back after commit returns what was stored. putString with null removes a key, so
        // a server with a null hostIp reads back as null.
        return loadServer(context);
    }

    /** 未保存过服务器时返回null */
    public static ServerInfo loadServer(Context context) {
        SharedPreferences p = prefs(context);
        // Only server_hostip decides presence; the other fields may be missing and then come back
        // as "".
        if (!p.contains("server_hostip"))
            return null;
        return new ServerInfo(p.getString("server_cityid", ""), p.getString("server_geoid", ""),
                p.getString("server_hostid", ""), p.getString("server_hostip", ""), p.getString("server_hostname", ""),
                p.getString("server_location", ""), p.getString("server_oper", ""), p.getString("server_pname", ""),
                p.getString("server_port", ""));
    }

    public static void saveAutoTest(Context context, boolean autoTest) {
        prefs(context).edit().putBoolean("autotest", autoTest).commit();
    }

    public static boolean isAutoTest(Context context) {
        return prefs(context).getBoolean("autotest", false);
    }

    /** 自动测试周期（分钟） */
    public static int getAutotestPeriod(Context context) {
        // Stored as an int, defaulting to 60 when the key was never written.
        return prefs(context).getInt("autotest_period", 60);
    }

    public static void saveDataCollect(Context context, boolean dataCollect) {
        prefs(context).edit().putBoolean("datacollect", dataCollect).commit();
    }

    public static boolean isDataCollect(Context context) {
        return prefs(context).getBoolean("datacollect", false);
    }

    public static void saveVerCode(Context context, int verCode) {
        prefs(context).edit().putInt("vercode", verCode).commit();
    }

    public static void saveLocation(Context context, LocationInfo location) {
        prefs(context).edit().putString("loc_address", location.address).putString("loc_province", location.province)
                .putString("loc_city", location.city).putString("loc_district", location.district)
                .putString("loc_latitude", location.latitude).putString("loc_longitude", location.longitude).commit();
    }

    /** 未保存过位置时返回null */
    public static LocationInfo loadLocation(Context context) {
        SharedPreferences p = prefs(context);
        // Presence depends on loc_latitude alone; a missing address or city reads as "".
        if (!p.contains("loc_latitude"))
            return null;
        LocationInfo location = new LocationInfo();
        location.address = p.getString("loc_address", "");
        location.province = p.getString("loc_province", "");
        location.city = p.getString("loc_city", "");
        location.district = p.getString("loc_district", "");
        location.latitude = p.getString("loc_latitude", "");
        location.longitude = p.getString("loc_longitude", "");
        return location;
    }

    /** 当前服务小区 {lac, cid}，取不到时为 {0, 0} */
    public static int[] getBaseCell(Context context) {
        int[] cell = new int[] {0, 0};
        try {
            CellLocation location = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();
            // Only a GSM location fills the array; a null location, or any other kind, keeps {0,
            // 0}.
            if (location instanceof GsmCellLocation) {
                cell[0] = ((GsmCellLocation) location).getLac();
                cell[1] = ((GsmCellLocation) location).getCid();
            }
        } catch (Exception e) {
            FileLogger.logThrowable("AppPrefs", e);
        }
        return cell;
    }

    public static String getRealIp(Context context) {
        // Returns an empty string when no IP was ever saved.
        return prefs(context).getString("realip", "");
    }

    public static void saveRealIp(Context context, String ip) {
        prefs(context).edit().putString("realip", ip).commit();
    }
}
