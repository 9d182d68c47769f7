/*
 * Carries an error to the listener as a numeric code, a short title and a longer description;
 * TalrivexSpeedTest sends code 136 when setSTServer finds no matching server.
 */
package com.talrivex.speedTest.bean;

public class ErrorRes {
	/**
	 * 错误代码
	 */
	private int code;
	/**
	 * 对错误代码的描述
	 */
	private String desc;
	/**
	 * 错误标题，对错误的概括
	 */
	private String title;

	public ErrorRes() {}
	public ErrorRes(int code, String title, String desc){
		this.code = code;
		this.title = title;
		this.desc = desc;
	}
	
	public int getCode() {
		return code;
	}
	public String getDesc() {
		return desc;
	}
	public String getTitle() {
		return title;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
