/*
 * Holds one fix as six strings, all "" by default, so the no-argument constructor yields an empty
 * record. The BDLocation constructor passes the text fields through ResponseChecker.normalize and
 * formats the coordinates with String.valueOf; a latitude of 31.2 is stored as "31.2".
 */
package unnamed;

import com.baidu.location.BDLocation;

import java.io.Serializable;

/**
 * 一次定位结果，经纬度以字符串保存。
 */
public class LocationInfo implements Serializable {
    /**
     * Package-private with no setters, so only code in this package can change a record.
     */
    String address = "";
    String province = "";
    String city = "";
    String district = "";
    String latitude = "";
    String longitude = "";

    public LocationInfo() {
    }

    public LocationInfo(BDLocation location) {
        this.address = ResponseChecker.normalize(location.getAddrStr());
        this.province = ResponseChecker.normalize(location.getProvince());
        this.city = ResponseChecker.normalize(location.getCity());
        this.district = ResponseChecker.normalize(location.getDistrict());
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
