/*
 * Holds one ping round-trip time; setRtt takes an int and widens it to float.
 */
package com.talrivex.speedTest.bean;

public class PingResult extends StateBean{

    /**
     * 时延
     */
    private float rtt;
    
	public float getRtt() {
		return rtt;
	}

	public void setRtt(int rtt_avg) {
		this.rtt = rtt_avg;
	}
    
    
}
