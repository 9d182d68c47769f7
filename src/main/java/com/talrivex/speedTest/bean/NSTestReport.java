/*
 * Holds the outcome of one speed test: average round-trip time, average, maximum and minimum
 * download and upload speeds, a status per phase and lists of speed samples. It is serializable
 * and inherits StateBean's flag and message. TalrivexSpeedTest creates a new report each time
 * doSpeedTest starts a test, so values never carry over between runs. Speed setters keep three
 * decimals by truncation.
 */
package com.talrivex.speedTest.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NSTestReport extends StateBean implements Serializable{

    
    /**
     * 平均时延
     */
    private int rttAvg = 0;
    
    /**
     * The three status fields start at 1; at the end of a run SpeedTestHandler sets each to 0
     * (phase succeeded) or 1 (failed or not run).
     */
    private int pingStatus = 1;
    
    /**
     * 平均下载速率
     */
    private float downAvgSpeed = 0;
    /**
     * 最大下载速率
     */
    private float downMaxSpeed = 0;
    /**
     * 最小下载速率
     */
    private float downMinSpeed = 0;
    private int downStatus = 1;
    
    /**
     * 平均上传速率
     */
    private float upAvgSpeed = 0;
    /**
     * 最大上传速率
     */
    private float upMaxSpeed = 0;
    /**
     * 最小上传速率
     */
    private float upMinSpeed = 0;
    private int upStatus = 1;
    

    
    /**
     * Raw lists with no element type; getDownload_speed_list and getUpload_speed_list return these
     * same objects, so samples added through the getters change this report.
     */
    private List downloadSpeedList = new ArrayList(); 
    
    private List uploadSpeedList = new ArrayList(); 
    
    public float getDownAvgSpeed() {
        return downAvgSpeed;
    }

    public float getDownMaxSpeed() {
        return downMaxSpeed;
    }

    public float getDownMinSpeed() {
        return downMinSpeed;
    }
    
    public int getDown_status() {
        return downStatus;
    }

    public List getDownload_speed_list() {
        return downloadSpeedList;
    }
    
    public int getPing_status() {
        return pingStatus;
    }
    
    public int getRttAvg() {
        return rttAvg;
    }

    public float getUpAvgSpeed() {
        return upAvgSpeed;
    }

    public float getUpMaxSpeed() {
        return upMaxSpeed;
    }

    public float getUpMinSpeed() {
        return upMinSpeed;
    }
    
    public int getUp_status() {
        return upStatus;
    }

    public List getUpload_speed_list() {
        return uploadSpeedList;
    }
    
    /**
     * 取小数点后3位
     */
    public void setDownAvgSpeed(float downAvgSpeed) {
        // Truncates toward zero rather than rounding, through an int cast: 12.34567 times 1000 is
        // about 12345.67, cast to 12345, divided to 12.345; -1.2345 gives -1.234. Inputs above
        // about 2147483.647 clamp to Integer.MAX_VALUE before dividing, and NaN becomes 0.
        this.downAvgSpeed = (int)(downAvgSpeed * 1000)/1000f ;
    }
   
    /**
     * 取小数点后3位
     */
    public void setDownMaxSpeed(float downMaxSpeed) {
        // Same three-decimal truncation and clamping as setDownAvgSpeed.
        this.downMaxSpeed = (int)(downMaxSpeed * 1000)/1000f;
    }

    /**
     * 取小数点后3位
     */
    public void setDownMinSpeed(float downMinSpeed) {
        this.downMinSpeed = (int)(downMinSpeed * 1000)/1000f;
    }
    
    public void setDown_status(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setPing_status(int rttStatus) {
        this.pingStatus = rttStatus;
    }
    
    public void setRttAvg(int rttAvg){
        this.rttAvg = rttAvg;
    }
    
    /**
     * 取小数点后3位
     */
    public void setUpAvgSpeed(float upAvgSpeed) {
        // Same truncation as the download setters, so 3.9999 stores 3.999, not 4.0.
        this.upAvgSpeed = (int)(upAvgSpeed * 1000)/1000f;
    }

    /**
     * 取小数点后3位
     */
    public void setUpMaxSpeed(float upMaxSpeed) {
        this.upMaxSpeed = (int)(upMaxSpeed * 1000)/1000f;
    }

    /**
     * 取小数点后3位
     */
    public void setUpMinSpeed(float upMinSpeed) {
        this.upMinSpeed = (int)(upMinSpeed * 1000)/1000f;
    }

    public void setUp_status(int upStatus) {
        this.upStatus = upStatus;
    }
    
    
}
