/*
 * Describes one speed-test server as exchanged with the listener: id, host name, IP, province,
 * city, operator name and a display string. Through StateBean it also carries a flag and message,
 * so a failed lookup can be returned as a placeholder server instead of null.
 */
package com.talrivex.speedTest.bean;

import java.io.Serializable;

import unnamed.ServerInfo;

public class STServer extends StateBean implements Serializable{

    private int id;

    /**
     * 城市
     */
    private String city;

    /**
     * 服务器域名
     */
    private String hostName;

    /**
     * 运营商名称
     */
    private String operName;

    /**
     * 省份
     */
    private String province;

    /**
     * There is no setter for ip, so it keeps whatever a constructor gave it.
     */
    private String ip;
    
    /**
     * 城市与运营商名称
     */
    private String desc;

    /**
     * TalrivexSpeedTest returns this form, flagged FAIL, when no server is available; desc is left
     * null here.
     */
    public STServer() {
        id = -1;
        city = "未知";
        hostName = "未知";
        province = "未知";
        operName = "未知";
        ip = "未知";
    }
    /**
     * Leaves desc null; only the ServerInfo constructor fills it.
     */
    public STServer(int id, String city, String hostName, String province, String operName, String ip) {
        this.id = id;
        this.city = city;
        this.hostName = hostName;
        this.province = province;
        this.operName = operName;
        this.ip = ip;
    }

    /**
     * Joins city and operName with no separator, so city X and operator Y give XY; a null part
     * appears as the text null.
     */
    public STServer(ServerInfo serverInfo) {
    	this.id = serverInfo.getId();
    	this.hostName = serverInfo.getHostName();
    	this.province = serverInfo.getProvince();
    	this.city = serverInfo.getCity();
    	this.operName = serverInfo.getOperName();
    	this.ip = serverInfo.getIp();
        this.desc = city + operName;
    }

    public String getCity() {
        return city;
    }

    public String getDesc() {
        return desc;
    }

    public String getHostName() {
        return hostName;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getOperName() {
        return operName;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setOperName(String operName) {
        this.operName = operName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    
}
