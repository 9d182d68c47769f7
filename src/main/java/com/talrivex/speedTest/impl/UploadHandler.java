/*
 * Turns the upload phase's task callbacks into listener events and report data for the owning
 * speed test. Parameters from onStart supply the sample interval. Each progress sample becomes an
 * Mbit/s value that is sent to the listener and appended to the report's upload list. onEnd sends
 * the average speed, or on failure an error plus setInterrupted(true).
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

final class UploadHandler implements TaskListener {

	private SpeedTestParams testParams;
	private TalrivexSpeedTest speedTest;

	private UploadHandler(TalrivexSpeedTest speedTest) {
		this.speedTest = speedTest;
	}

	UploadHandler(TalrivexSpeedTest speedTest, byte unused) {
		this(speedTest);
	}

	@Override
	public final void onStart(TaskParam param) {
		// onProgressing divides by this object's interval, so onStart has to come first.
		testParams = (SpeedTestParams) param;
	}

	/**
	 * Example: 125000 bytes in a 500 ms interval give 1000000 bits, which is 1.0 Mbit, divided by
	 * 0.5 s for 2.0 Mbit/s.
	 */
	@Override
	public final void onProgressing(TaskProgress progress) {
		// bytes of one sample interval (ms) converted to Mbit/s
		float speed = (((SpeedSample) progress).getBytes() << 3) / (float) 1e3
				/ (float) 1e3 / (testParams.getInterval() / (float) 1e3);
		SpeedState resSpeed = new SpeedState();
		resSpeed.setState(SpeedState.BANDWIDTH_TEST_UP);
		resSpeed.setSpeed(speed);
		if (speedTest.listener != null) {
			speedTest.listener.responseSpeed(resSpeed);
		}
		speedTest.report.getUpload_speed_list().add(Float.valueOf(speed));
	}

	@Override
	public final void onEnd(TaskResult result) {
		final SampleResult res = (SampleResult) result;
		FileLogger.info("TalrivexSpeedTest", "UploadHandler " + "onEnd");
		if (res.getErrorCode() != 0) {
			ErrorRes err = new ErrorRes();
			err.setCode(res.getErrorCode());
			err.setTitle("上行测试失败");
			err.setDesc("上行测试失败！"
					+ ErrorMessages.getErrorText(res.getErrorCode()));
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest", "responseError"
						+ res.getErrorMessage());
				speedTest.listener.responseError(err);
			}
			// This runs even when no listener is set, so the run is flagged regardless of
			// delivery.
			speedTest.setInterrupted(true);
		} else {
			SpeedState resSpeed = new SpeedState();
			resSpeed.setState(SpeedState.BANDWIDTH_TEST_UP_AVG);
			resSpeed.setSpeed(res.getAvgSpeed());
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest",
						"responseSpeed" + res.getAvgSpeed());
				speedTest.listener.responseSpeed(resSpeed);
			}
		}
	}
}
