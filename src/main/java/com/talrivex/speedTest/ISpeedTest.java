/*
 * Declares the speed-test contract a client drives: choose or match a server, then start,
 * interrupt or query a test. Results come back through the public listener field, not as return
 * values, so the listener should be set before calls whose outcome it reports.
 */
package com.talrivex.speedTest;

import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.listener.IOnMobileSpeedTestListener;

/**
 * 测速业务接口
 */
public abstract class ISpeedTest {

    /**
     * TalrivexSpeedTest checks this for null before calling it in getServerList and setSTServer,
     * so while it is null those results are dropped without notice.
     */
    public IOnMobileSpeedTestListener listener;

    /**
     * 开始测速，需先选择测速服务器
     */
    public abstract void doSpeedTest(); 

    /**
     * 获取当前选择的服务器
     */
    public abstract STServer getSTServer(); 

    /**
     * 获取服务器列表
     */
    public abstract boolean getServerList(); 
    
    /**
     * 是否有任务正在运行
     */
    public abstract boolean hasTaskRunning();

    /**
     * 重新匹配服务器
     */
    public abstract boolean initSTServer(); 

    /**
     * 中断测试
     */
    public abstract void interruptTest();

	public void setListener(IOnMobileSpeedTestListener listener) {
		this.listener = listener;
	}

    /**
     * 选择服务器
     * @param server 要选择的服务器
     */
    public abstract void setSTServer(STServer server); 
    
    /**
     * 开始运行
     */
    public abstract void start(); 
    
    /**
     * 停止运行
     */
    public abstract void stop();
}
