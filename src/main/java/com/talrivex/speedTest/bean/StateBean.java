/*
 * Base for result beans pairing a success (0) or failure (1) flag with a message; flag defaults to
 * 0, so an unset bean reads as success.
 */
package com.talrivex.speedTest.bean;

public abstract class StateBean {
	/**
	 * 失败
	 */
	public static final int FAIL = 1;
	/**
	 * 成功
	 */
	public static final int SUCCESS = 0;
	/**
	 * 状态标识 0 为成功/1为失败
	 */
	private int flag;
	/**
	 * 提示信息
	 */
	private String message;
	public int getFlag() {
		return flag;
	}
	public String getMessage() {
		return message;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
