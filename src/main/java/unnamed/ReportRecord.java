/*
 * Serializable record of one network and cell report. The cell and signal setters store integers
 * as strings and drop values outside their accepted range, so a rejected value leaves the field at
 * its previous content, initially "". Access type, network type and timestamp are kept as plain
 * numbers.
 */
package unnamed;

import java.io.Serializable;

public class ReportRecord implements Serializable {
    private int accessType = 0;
    private int networkType = 0;
    private String imsi = "";
    private String networkOperator = "";
    private String lac = "";
    private String cid = "";
    private String asu = "";
    private String systemId = "";
    private String networkId = "";
    private String baseStationId = "";
    private String cdmaDbm = "";
    private String cellId = "";
    private String pci = "";
    private String tac = "";
    private String rsrp = "";
    private String rssnr = "";
    private String localIp = "";
    private String publicIp = "";
    private String macAddress = "";
    private long timestamp = 0;

    public int getAccessType() {
        return this.accessType;
    }

    /**
     * Accepts only values above 0 and below about 2^31 and stores a tenth of them, so 125 becomes
     * "12.5". Zero or negative input is ignored.
     */
    public void setRssnr(float rssnr) {
        if (0.0f < rssnr && rssnr < 2.14748365E9f) {
            this.rssnr = String.valueOf(rssnr / 10.0f);
        }
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setImsi(String imsi) {
        // Strips one pair of surrounding double quotes, so "\"abc\"" becomes "abc" before
        // normalizing. The argument must be non-null.
        if (imsi.startsWith("\"") && imsi.endsWith("\"")) {
            imsi = imsi.substring(1, imsi.length() - 1);
        }
        this.imsi = ResponseChecker.normalize(imsi);
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkOperator() {
        return this.networkOperator;
    }

    /**
     * A zero id is treated as absent and leaves the field unchanged.
     */
    public void setSystemId(int systemId) {
        if (systemId != 0) {
            this.systemId = String.valueOf(systemId);
        }
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getLac() {
        return this.lac;
    }

    /**
     * Zero is skipped here as well.
     */
    public void setNetworkId(int networkId) {
        if (networkId != 0) {
            this.networkId = String.valueOf(networkId);
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return this.cid;
    }

    /**
     * Here the absent marker is -1, not 0, so a base station id of 0 is stored.
     */
    public void setBaseStationId(int baseStationId) {
        if (baseStationId != -1) {
            this.baseStationId = String.valueOf(baseStationId);
        }
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public String getAsu() {
        return this.asu;
    }

    public void setCdmaDbm(int cdmaDbm) {
        // Both -1 and -120 are treated as no reading and skipped, while -85 is stored as "-85".
        if (!(cdmaDbm == -1 || cdmaDbm == -120)) {
            this.cdmaDbm = String.valueOf(cdmaDbm);
        }
    }

    public void setLocalIp(String localIp) {
        this.localIp = ResponseChecker.normalize(localIp);
    }

    public String getIp() {
        // Falls back to localIp when publicIp is empty according to ResponseChecker.
        return ResponseChecker.isEmpty(this.publicIp) ? this.localIp : this.publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = ResponseChecker.normalize(publicIp);
    }

    public void setCellId(int cellId) {
        // Accepts 1 to Integer.MAX_VALUE - 1. Zero, negatives and MAX_VALUE leave the field empty.
        if (cellId > 0 && cellId < Integer.MAX_VALUE) {
            this.cellId = String.valueOf(cellId);
        }
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setPci(int pci) {
        // Same bounds as setCellId, so a PCI of 0 is not stored.
        if (pci > 0 && pci < Integer.MAX_VALUE) {
            this.pci = String.valueOf(pci);
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTac(int tac) {
        // Same bounds as setCellId.
        if (tac > 0 && tac < Integer.MAX_VALUE) {
            this.tac = String.valueOf(tac);
        }
    }

    public void setRsrp(int rsrp) {
        // Only values from -140 to -43 inclusive are stored, so -150 is ignored and -43 is kept.
        if (-140 <= rsrp && rsrp <= -43) {
            this.rsrp = String.valueOf(rsrp);
        }
    }
}
