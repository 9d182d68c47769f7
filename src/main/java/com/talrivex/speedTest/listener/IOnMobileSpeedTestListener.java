package com.talrivex.speedTest.listener;

import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.PingResult;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.STServerList;
import com.talrivex.speedTest.bean.SpeedState;

/**
 * Each callback is skipped when no listener is set. Speed states are 1 and 4 for upload samples
 * and average, 2 and 3 for download. After a failed run, responseError may be followed by
 * responseNSTestReport.
 */
public interface IOnMobileSpeedTestListener {

	/**
	 * 测速过程中各阶段速度结果回调
	 * 
	 * @param speedState
	 *            当前测速阶段及速度
	 */
	void responseSpeed(SpeedState speedState);

	/**
	 * Ping结果回调
	 * 
	 * @param pingResult
	 *            Ping结果
	 */
	void responsePing(PingResult pingResult);

	/**
	 * 测试结束时回调, 返回<code>NSTestReport</code>
	 * 
	 * @param report
	 *            测试结果
	 */
	void responseNSTestReport(NSTestReport report);

	/**
	 * 出错时回调
	 * 
	 * @param errorRes
	 *            错误信息
	 */
	void responseError(ErrorRes errorRes);

	/**
	 * 回调测速服务器列表
	 * 
	 * @param stServerList
	 */
	void responseServerList(STServerList stServerList);

	/**
	 * 回调初始化测速服务器
	 * 
	 * @param stServer
	 */
	void responseInitStServer(STServer stServer);
}
