/*
 * Reads the active connection from ConnectivityManager and the radio technology from
 * TelephonyManager. getNetworkInfo checks for a connection first, then for Wi-Fi, then for mobile,
 * and only for mobile asks getNetworkType to pick a generation. The other helpers give the raw
 * type, its name, the operator code, a local IPv4 address and a plain connected flag.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具。getNetworkInfo(...).getType() 返回网络类别：2为2G，3为3G，4为WIFI，5为4G，0为无网络或未知。
 */
public class NetworkUtil {

    /**
     * Indexed by the TelephonyManager type code, so entry 13 is "LTE"; code 20 has no entry here
     * and is handled in getNetworkTypeName.
     */
    private static final String[] TYPE_NAMES = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A",
            "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM", "TD_SCDMA", "IWLAN"};

    /** 网络类别 */
    public static class NetworkClass {
        private int type;

        NetworkClass(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static NetworkClass getNetworkInfo(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return new NetworkClass(0);
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return new NetworkClass(4);
        // Any connected transport other than Wi-Fi and mobile is reported as 0, the same as no
        // network.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return new NetworkClass(0);
        // Example: type 13 falls in the last group and gives 5, type 3 gives 3, and type 0 reaches
        // the default and gives 0.
        switch (getNetworkType(context)) {
            case 1: case 2: case 4: case 7: case 11: case 16:
                return new NetworkClass(2);
            case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15: case 17:
                return new NetworkClass(3);
            case 13: case 18: case 20:
                return new NetworkClass(5);
            default:
                return new NetworkClass(0);
        }
    }

    /** TelephonyManager的网络类型，如13为LTE */
    public static int getNetworkType(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    }

    /** MCC+MNC，如"46000" */
    public static String getNetworkOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    public static String getNetworkTypeName(int networkType) {
        if (networkType == 20)
            return "NR";
        // Codes of 0 or below, and 19 and above except 20, all give "UNKNOWN"; for example, 13
        // gives "LTE".
        return networkType > 0 && networkType < TYPE_NAMES.length ? TYPE_NAMES[networkType] : TYPE_NAMES[0];
    }

    /** 第一个非回环的IPv4地址，没有时为"" */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first non-loopback IPv4 address wins; any exception is logged and the method falls
            // back to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            FileLogger.logThrowable("NetworkUtil", e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
