/*
 * Turns the download phase's task callbacks into listener events and report data for the owning
 * speed test. onStart keeps the task parameters. Each onProgressing sample becomes an Mbit/s value
 * that goes to the listener and into the report's download list. onEnd sends the average speed or,
 * on failure, an error. It shares the speed test's listener and report.
 */
package com.talrivex.speedTest.impl;

import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.SpeedState;

import unnamed.ErrorMessages;
import unnamed.FileLogger;
import unnamed.SampleResult;
import unnamed.SpeedSample;
import unnamed.SpeedTestParams;
import unnamed.TaskListener;
import unnamed.TaskParam;
import unnamed.TaskProgress;
import unnamed.TaskResult;

final class DownloadHandler implements TaskListener {

	private SpeedTestParams testParams;
	private TalrivexSpeedTest speedTest;

	private DownloadHandler(TalrivexSpeedTest speedTest) {
		this.speedTest = speedTest;
	}

	DownloadHandler(TalrivexSpeedTest speedTest, byte unused) {
		this(speedTest);
	}

	@Override
	public final void onStart(TaskParam param) {
		// These parameters must be set before onProgressing runs, because it reads the sample
		// interval from them.
		testParams = (SpeedTestParams) param;
	}

	/**
	 * Example: 250000 bytes in a 1000 ms interval give 250000 << 3 = 2000000 bits, / 1e3 / 1e3 =
	 * 2.0 Mbit, / 1.0 s = 2.0 Mbit/s.
	 */
	@Override
	public final void onProgressing(TaskProgress progress) {
		// bytes of one sample interval (ms) converted to Mbit/s
		float speed = (((SpeedSample) progress).getBytes() << 3) / (float) 1e3
				/ (float) 1e3 / (testParams.getInterval() / (float) 1e3);
		SpeedState resSpeed = new SpeedState();
		resSpeed.setState(SpeedState.BANDWIDTH_TEST_DOWN);
		resSpeed.setSpeed(speed);
		if (speedTest.listener != null) {
			speedTest.listener.responseSpeed(resSpeed);
		}
		speedTest.report.getDownload_speed_list().add(Float.valueOf(speed));
	}

	@Override
	public final void onEnd(TaskResult result) {
		SampleResult res = (SampleResult) result;
		FileLogger.info("TalrivexSpeedTest", "DownloadHandler " + "onEnd");
		if (res.getErrorCode() != 0) {
			ErrorRes errorRes = new ErrorRes();
			errorRes.setCode(res.getErrorCode());
			errorRes.setTitle("下行测试失败");
			errorRes.setDesc("下行测试失败！"
					+ ErrorMessages.getErrorText(res.getErrorCode()));
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest", "responseError"
						+ res.getErrorMessage());
				speedTest.listener.responseError(errorRes);
			}
			// This runs even when no listener is registered, so the test is flagged whether or not
			// the error was delivered.
			speedTest.setInterrupted(true);
		} else {
			SpeedState resSpeed = new SpeedState();
			resSpeed.setState(SpeedState.BANDWIDTH_TEST_DOWN_AVG);
			resSpeed.setSpeed(res.getAvgSpeed());
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest",
						"responseSpeed" + res.getAvgSpeed());
				speedTest.listener.responseSpeed(resSpeed);
			}
		}
	}

}
