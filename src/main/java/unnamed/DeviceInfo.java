/*
 * Serializable value object for device and subscriber details that DeviceInfoProvider.collect
 * fills in. Every string field starts empty, and each string setter passes its argument through
 * ResponseChecker.normalize before storing it. The phone type is stored as given. Only the model
 * and phone type have getters.
 */
package unnamed;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String board = "";
    private String imei = "";
    private String imsi = "";
    private String kernelVersion = "";
    private float lt = 0.0f;
    private float ln = 0.0f;
    private String mcc = "";
    private String mnc = "";
    private String model = "";
    private String operatorName = "";
    private String osVersion = "";
    private int phoneType = 0;
    private String phoneNumber = "";
    private String radioVersion = "";

    public String getModel() {
        return this.model;
    }

    /**
     * Stores the raw value from TelephonyManager.getPhoneType without any normalizing.
     */
    public void setPhoneType(int iphone) {
        this.phoneType = iphone;
    }

    public void setImsi(String imsi) {
        this.imsi = ResponseChecker.normalize(imsi);
    }

    public int getPhoneType() {
        return this.phoneType;
    }

    public void setImei(String imei) {
        this.imei = ResponseChecker.normalize(imei);
    }

    public void setModel(String model) {
        this.model = ResponseChecker.normalize(model);
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = ResponseChecker.normalize(osVersion);
    }

    public void setRadioVersion(String radioVersion) {
        this.radioVersion = ResponseChecker.normalize(radioVersion);
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = ResponseChecker.normalize(kernelVersion);
    }

    public void setBoard(String board) {
        this.board = ResponseChecker.normalize(board);
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = ResponseChecker.normalize(operatorName);
    }

    /**
     * The MCC and MNC arrive separately, as substrings that DeviceInfoProvider cuts from the
     * subscriber id.
     */
    public void setMcc(String mcc) {
        this.mcc = ResponseChecker.normalize(mcc);
    }

    public void setMnc(String mnc) {
        this.mnc = ResponseChecker.normalize(mnc);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = ResponseChecker.normalize(phoneNumber);
    }
}
