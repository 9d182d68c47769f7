package com.talrivex.speedTest.bean;

public class SpeedState extends StateBean {

    /** 上行带宽检测中 **/
    public static final int BANDWIDTH_TEST_UP = 1;
    
    /** 下行带宽检测中 **/
    public static final int BANDWIDTH_TEST_DOWN = 2;
    
    /** 下行带宽平均 **/
    public static final int BANDWIDTH_TEST_DOWN_AVG = 3;
    
    /** 上行带宽平均 **/
    public static final int BANDWIDTH_TEST_UP_AVG = 4;
   
    /**
     * Holds one of the BANDWIDTH_TEST_* codes 1 to 4. TalrivexSpeedTest stores the same codes as
     * phase status in NSTestReport.
     */
    private int state;
    
    private float speed = 0;

    public float getSpeed() {
        return speed;
    }

    public int getState() {
        return state;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setState(int state) {
        this.state = state;
    }
    
}
