/*
 * Reads device and subscriber attributes from a TelephonyManager, android.os.Build and
 * /proc/version, and collect gathers them into one DeviceInfo. Each getter queries its source
 * again on every call, so a DeviceInfo is a snapshot taken at collection time. The Build getters
 * fall back to an empty string if reading throws.
 */
package unnamed;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceInfoProvider {
    private TelephonyManager telephonyManager = null;

    public DeviceInfoProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * IMSI and IMEI are turned from null into empty strings before reaching the setters. The other
     * values go in exactly as read.
     */
    public DeviceInfo collect() {
        DeviceInfo di = new DeviceInfo();
        String imsi = getImsi();
        if (imsi == null) {
            imsi = "";
        }
        String imei = getImei();
        if (imei == null) {
            imei = "";
        }
        di.setImsi(imsi);
        di.setImei(imei);
        di.setModel(getModel());
        di.setPhoneType(getPhoneType());
        di.setOsVersion(getOsVersion());
        di.setRadioVersion(getRadioVersion());
        di.setKernelVersion(getKernelVersion());
        di.setBoard(getBoard());
        di.setOperatorName(getOperatorName());
        di.setMcc(getMcc());
        di.setMnc(getMnc());
        di.setPhoneNumber(getPhoneNumber());
        return di;
    }

    /**
     * Replaces a device id that ResponseChecker.isEmpty rejects with the literal "N/A", so a
     * missing id shows up as N/A rather than as an empty string.
     */
    public String getImei() {
        String imei = this.telephonyManager.getDeviceId();
        if (ResponseChecker.isEmpty(imei)) {
            return "N/A";
        }
        return imei;
    }

    /**
     * A null line number becomes an empty string.
     */
    public String getPhoneNumber() {
        return this.telephonyManager.getLine1Number() != null ? this.telephonyManager.getLine1Number() : "";
    }

    /**
     * The MCC is the first three characters of the subscriber id, so "12345678" gives "123". A
     * null or empty id gives "".
     */
    public String getMcc() {
        String mccMnc = this.telephonyManager.getSubscriberId();
        return (mccMnc == null || mccMnc.equals("")) ? "" : mccMnc.substring(0, 3);
    }

    /**
     * The MNC is the two characters at index 3 and 4 of the subscriber id, so "12345678" gives
     * "45".
     */
    public String getMnc() {
        String mccMnc = this.telephonyManager.getSubscriberId();
        return (mccMnc == null || mccMnc.equals("")) ? "" : mccMnc.substring(3, 5);
    }

    public String getImsi() {
        return this.telephonyManager.getSubscriberId();
    }

    /**
     * Runs cat /proc/version, joins all output lines, then keeps the word after "version ". For
     * "Linux version 4.4.0 (x) ..." the text after "version " is "4.4.0 (x) ...", and cutting at
     * the first space leaves "4.4.0". If the command cannot start, it returns "".
     */
    public String getKernelVersion() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        InputStream info = process.getInputStream();
        String temp = "";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(info), 8192);
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                temp = temp + readLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (temp != "") {
            int start = temp.indexOf("version ");
            String temp2 = temp.substring("version ".length() + start);
            temp = temp2.substring(0, temp2.indexOf(" "));
        }
        // The process is destroyed once its output is read. Failures here are only printed and do
        // not change the result.
        try {
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public String getBoard() {
        String board = "";
        try {
            return Build.BOARD;
        } catch (Exception e) {
            e.printStackTrace();
            return board;
        }
    }

    public String getModel() {
        String model = "";
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return model;
        }
    }

    public String getRadioVersion() {
        String version = "";
        try {
            return Build.getRadioVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }
    }

    public String getOsVersion() {
        String version = "";
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }
    }

    public String getOperatorName() {
        return this.telephonyManager.getNetworkOperatorName();
    }

    public int getPhoneType() {
        return this.telephonyManager.getPhoneType();
    }
}
