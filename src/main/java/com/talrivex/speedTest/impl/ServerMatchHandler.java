/*
 * Handles the end of automatic server matching by mapping the matched server back onto the speed
 * test's own server list. The matched server is looked up with indexOfServer. When it is found,
 * the entry from serverEntries becomes currentServer and is announced as an STServer flagged
 * SUCCESS. A task failure or a server absent from the list each produce an ErrorRes instead, and
 * neither sets the test interrupted.
 */
package com.talrivex.speedTest.impl;

import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.StateBean;

import unnamed.ErrorMessages;
import unnamed.FileLogger;
import unnamed.ServerInfo;
import unnamed.ServerMatchResult;
import unnamed.TaskListener;
import unnamed.TaskParam;
import unnamed.TaskProgress;
import unnamed.TaskResult;

/** 测速服务器分析任务使用的Listener */
final class ServerMatchHandler implements TaskListener {

	private TalrivexSpeedTest speedTest;

	private ServerMatchHandler(TalrivexSpeedTest speedTest) {
		this.speedTest = speedTest;
	}

	ServerMatchHandler(TalrivexSpeedTest speedTest, byte unused) {
		this(speedTest);
	}

	@Override
	public final void onStart(TaskParam param) {
		// do nothing
	}

	@Override
	public final void onEnd(TaskResult result) {
		final ServerMatchResult res = (ServerMatchResult) result;

		if (res.getErrorCode() != 0) {
			if (speedTest.listener != null) {
				speedTest.listener.responseError(new ErrorRes(res
						.getErrorCode(), res.getErrorMessage(), "测速服务器自动匹配失败,请手动设置"));
			}
		} else {
			final ServerInfo server = res.getServer();
			// server info should contain in server list
			final int index = speedTest.indexOfServer(server);
			// A value of -1 means the matched server has no entry in the list, so the fixed code
			// 123 and its text are reported.
			if (index == -1) {
				if (speedTest.listener != null) {
					speedTest.listener.responseError(new ErrorRes(
							123, ErrorMessages.getErrorText(123),
							"在测速服务器列表中自动匹配失败,请手动设置"));
				}
			} else {
				// locate current server
				speedTest.currentServer = speedTest.serverEntries[index];
				// currentServer is assigned before the listener check, so the selection holds even
				// when nobody is listening.
				final STServer res_server = new STServer(
						speedTest.currentServer);
				res_server.setFlag(StateBean.SUCCESS);
				if (speedTest.listener != null) {
					speedTest.listener.responseInitStServer(res_server);
				}
				FileLogger.info("TalrivexSpeedTest",
						"match success: " + res_server.getId());
			}
		}
	}

	@Override
	public final void onProgressing(TaskProgress progress) {
		// do nothing
	}

}
