/*
 * Plain holder for location, cell, network, operator, IP and custom values. Setters store whatever
 * they are given with no checks. Latitude and longitude stay strings and are returned unparsed.
 */
package unnamed;

/**
 * Every field is sent as a query parameter by ServerMatchRequestTask. Fields that are never set go out
 * as "" or 0.
 */
public class ServerMatchParams extends TaskParam {
    private String customParam = "";
    private String city = "";
    private String district = "";
    private String latitude = "";
    private String longitude = "";
    private String province = "";
    /**
     * An unset lac, cid or network cannot be told apart from an explicit 0 passed to its setter.
     */
    private int lac = 0;
    private int cid = 0;
    private int network = 0;
    private String mobileOperId = "";
    private String ip = "";


    /**
     * Leaves every field at its default; callers fill in values through the setters.
     */
    public ServerMatchParams() {
    }

    public String getCity() {
        return city;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getDistrict() {
        return district;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setNetwork(int netWork) {
        this.network = netWork;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getLac() {
        return lac;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getCid() {
        return cid;
    }

    public void setMobileOperId(String mobileOperId) {
        this.mobileOperId = mobileOperId;
    }

    public int getNetwork() {
        return network;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMobileOperId() {
        return mobileOperId;
    }

    public String getIp() {
        return ip;
    }
}
