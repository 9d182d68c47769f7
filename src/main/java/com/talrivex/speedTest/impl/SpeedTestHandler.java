/*
 * Finishes a whole speed test run. It reports an overall error unless one was already reported,
 * then fills the shared report from the ping, download and upload sub-results and hands it to the
 * listener. Each sub-result is judged on its own, so a failed run still carries whatever phases
 * succeeded. Status fields use 0 for success and 1 for failure or a missing sub-result. The report
 * flag follows only the overall error code.
 */
package com.talrivex.speedTest.impl;

import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.StateBean;

import unnamed.ErrorMessages;
import unnamed.FileLogger;
import unnamed.SpeedTestResult;
import unnamed.TaskListener;
import unnamed.TaskParam;
import unnamed.TaskProgress;
import unnamed.TaskResult;

/** 测速任务Handler */
final class SpeedTestHandler implements TaskListener {
	private TalrivexSpeedTest speedTest;

	private SpeedTestHandler(TalrivexSpeedTest speedTest) {
		this.speedTest = speedTest;
	}

	SpeedTestHandler(TalrivexSpeedTest speedTest, byte unused) {
		this(speedTest);
	}

	@Override
	public final void onStart(TaskParam config) {
		// do nothing
	}

	@Override
	public final void onProgressing(TaskProgress progress) {
		// do nothing
	}

	@Override
	public final void onEnd(TaskResult result) {
		final SpeedTestResult res = (SpeedTestResult) result;
		FileLogger.info("TalrivexSpeedTest", "SpeedTestHandler " + "onEnd");
		if (res.getErrorCode() != 0) {
			// The ping, download and upload handlers send their own error before calling
			// setInterrupted(true). When interrupted is already set, only a log line is written
			// here.
			if (!speedTest.interrupted) {
				ErrorRes err = new ErrorRes();
				err.setCode(res.getErrorCode());
				err.setTitle("测试失败");
				err.setDesc("测试失败！"
						+ ErrorMessages.getErrorText(res.getErrorCode()));
				if (speedTest.listener != null) {
					FileLogger.info("TalrivexSpeedTest", "responseError"
							+ res.getErrorMessage());
					speedTest.listener.responseError(err);
				}
			} else {
				FileLogger.info("TalrivexSpeedTest", "speed_err_reported");
			}
		}
		// collect ping, DOWNLOAD & upload info
		if (res.getPingResult() != null
				&& res.getPingResult().getErrorCode() == 0) {
			// This follows the same rule as the ping handler: an average under 0.01 falls back to
			// the sequence value, and otherwise it is truncated to int.
			int avgRtt = res.getPingResult().getAvgRtt() >= 0.01 ? (int) res
					.getPingResult().getAvgRtt() : res.getPingResult()
					.getSequence();
			speedTest.report.setRttAvg(avgRtt);
			speedTest.report.setPing_status(0);
		} else {
			speedTest.report.setPing_status(1);
		}
		if (res.getDownloadResult() != null
				&& res.getDownloadResult().getErrorCode() == 0) {
			speedTest.report.setDownAvgSpeed(res.getDownloadResult()
					.getAvgSpeed());
			speedTest.report.setDownMaxSpeed(res.getDownloadResult()
					.getMaxSpeed());
			speedTest.report.setDownMinSpeed(res.getDownloadResult()
					.getMinSpeed());
			speedTest.report.setDown_status(0);
		} else {
			speedTest.report.setDown_status(1);
		}
		if (res.getUploadResult() != null
				&& res.getUploadResult().getErrorCode() == 0) {
			speedTest.report.setUpAvgSpeed(res.getUploadResult()
					.getAvgSpeed());
			speedTest.report.setUpMaxSpeed(res.getUploadResult()
					.getMaxSpeed());
			speedTest.report.setUpMinSpeed(res.getUploadResult()
					.getMinSpeed());
			speedTest.report.setUp_status(0);
		} else {
			speedTest.report.setUp_status(1);
		}
		if (res.getErrorCode() == 0) {
			speedTest.report.setFlag(StateBean.SUCCESS);
		}  else {
			speedTest.report.setFlag(StateBean.FAIL);
		} 
		// The report is delivered whether the run succeeded or failed.
		if (speedTest.listener != null) {
			FileLogger.info("TalrivexSpeedTest",
					"responseError" + res.getErrorMessage());
			speedTest.listener.responseNSTestReport(speedTest.report);
		}
	}

}
