/*
 * Serializable record of one test server with public fields. It is filled field by field or all at
 * once by the long constructor. The getters only alias fields under other names, e.g. getCity
 * returns location and getOperName returns operator.
 */
package unnamed;

import java.io.Serializable;

/**
 * 测速服务器信息。hostId是服务器编号，hostIp/port是测速地址，location是城市。
 */
public class ServerInfo implements Serializable {
    /**
     * The "" defaults let toString and callers read any field without a null check, unless a
     * constructor argument was null.
     */
    public String cityId = "";
    public String geoId = "";
    public String hostId = "";
    public String hostIp = "";
    public String hostName = "";
    public String location = "";
    public String operator = "";
    public String provinceName = "";
    public String port = "";

    public ServerInfo() {
    }

    public ServerInfo(String cityId, String geoId, String hostId, String hostIp, String hostName,
                      String location, String operator, String provinceName, String port) {
        this.cityId = cityId;
        this.geoId = geoId;
        this.hostId = hostId;
        this.hostIp = hostIp;
        this.hostName = hostName;
        this.location = location;
        this.operator = operator;
        this.provinceName = provinceName;
        this.port = port;
    }

    /**
     * Throws NumberFormatException when hostId is not a decimal integer, and that includes the
     * default empty value.
     */
    public int getId() {
        return Integer.parseInt(hostId);
    }

    public String getIp() {
        return hostIp;
    }

    public String getHostName() {
        return hostName;
    }

    public String getProvince() {
        return provinceName;
    }

    public String getCity() {
        return location;
    }

    public String getOperName() {
        return operator;
    }

    @Override
    public String toString() {
        return "ServerInfo[" + hostId + "," + hostName + "," + hostIp + ":" + port + "," + provinceName
                + "," + location + "," + operator + "," + cityId + "," + geoId + "]";
    }
}
