/*
 * Converts the ping task's final result into either a PingResult or an ErrorRes for the speed
 * test's listener. Start and progress callbacks are ignored, and only onEnd acts. A failed ping
 * also marks the speed test interrupted.
 */
package com.talrivex.speedTest.impl;

import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.PingResult;
import com.talrivex.speedTest.bean.StateBean;

import unnamed.ErrorMessages;
import unnamed.FileLogger;
import unnamed.PingTestResult;
import unnamed.TaskListener;
import unnamed.TaskParam;
import unnamed.TaskProgress;
import unnamed.TaskResult;

/** Ping任务使用的Listener */
final class PingHandler implements TaskListener {

	private TalrivexSpeedTest speedTest;

	private PingHandler(TalrivexSpeedTest speedTest) {
		this.speedTest = speedTest;
	}

	PingHandler(TalrivexSpeedTest speedTest, byte unused) {
		this(speedTest);
	}

	@Override
	public final void onStart(TaskParam param) {
		// do nothing
	}

	@Override
	public final void onEnd(TaskResult result) {
		final PingTestResult res = (PingTestResult) result;
		FileLogger.info("TalrivexSpeedTest", "PingHandler " + "onEnd");
		final PingResult ping = new PingResult();
		if (res.getErrorCode() == 0) {
			ping.setFlag(StateBean.SUCCESS);
			// An average below 0.01 is treated as unusable, and the result's sequence value is
			// reported instead. Otherwise the average is truncated, so 35.7 becomes 35.
			if (res.getAvgRtt() >= 0.01) {
				ping.setRtt((int) res.getAvgRtt());
			} else {
				ping.setRtt(res.getSequence());
			}
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest",
						"responsePing" + ping.getRtt());
				speedTest.listener.responsePing(ping);
			}

		} else {
			ErrorRes err = new ErrorRes();
			err.setCode(res.getErrorCode());
			err.setTitle("ping失败");
			err.setDesc("ping失败！"
					+ ErrorMessages.getErrorText(res.getErrorCode()));
			if (speedTest.listener != null) {
				FileLogger.info("TalrivexSpeedTest", "responseError"
						+ res.getErrorMessage());
				speedTest.listener.responseError(err);
			}
			// This runs even with no listener registered, so the test is flagged whether or not
			// the error could be delivered.
			speedTest.setInterrupted(true);
		}

	}

	@Override
	public final void onProgressing(TaskProgress progress) {
		// do nothing
	}

}
