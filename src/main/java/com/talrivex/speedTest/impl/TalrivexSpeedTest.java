/*
 * Implements ISpeedTest as a lazily created singleton over TalrivexSystem's TaskExecutor.
 * Construction turns each TalrivexSetting.serverConfig row into a ServerInfo and a matching
 * STServer, then queues an asynchronous server match. Tests, matches and cancellation run on the
 * executor, while server lists and manual selection are answered here through the listener.
 * doSpeedTest starts work only when currentServer is set and no executor task is running.
 */
package com.talrivex.speedTest.impl;

import android.content.Context;

import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.STServerList;
import com.talrivex.speedTest.bean.StateBean;

import unnamed.AppPrefs;
import unnamed.ErrorMessages;
import unnamed.HttpUtil;
import unnamed.FileLogger;
import unnamed.ServerInfo;
import unnamed.TaskExecutor;

/**
 * Singleton that runs ping, download and upload through the shared TaskExecutor. The phase
 * handlers report each phase to the listener, and SpeedTestHandler the whole run as one NSTestReport.
 */
public class TalrivexSpeedTest extends ISpeedTest {

	/**
	 * Created on the first getInstance call; later Context arguments are ignored.
	 */
	private static TalrivexSpeedTest instance = null;
	private TalrivexSystem system = null;
	private TaskExecutor taskExecutor = null;
	
	/**
	 * Null until assigned; setSTServer sets it, and doSpeedTest does nothing while it is null.
	 */
	ServerInfo currentServer = null;
	
	/**
	 * Built from TalrivexSetting in table order, matching index for index the STServer entries in
	 * stServerList.
	 */
	ServerInfo[] serverEntries = null;
	
	private STServerList stServerList = new STServerList();
	
	NSTestReport report = null;
	
	/**
	 * Cleared at the start of each test. A phase handler that reported its failure sets it, so
	 * SpeedTestHandler does not report a second error.
	 */
	boolean interrupted = false;
	
	private Context context;
	
	
	private TalrivexSpeedTest(Context context) {
		this.context = context;
		this.system = TalrivexSystem.getInstance(context);
		this.taskExecutor = system.getTaskExecutor();
		FileLogger.info("TalrivexSpeedTest", "initData");
		
		// Each row needs at least nine columns (indices 0 to 8); a shorter row throws
		// ArrayIndexOutOfBoundsException, which SpeedTestFactory catches and turns into null,
		// leaving instance null so the next call retries.
		serverEntries = new ServerInfo[TalrivexSetting.serverConfig.length];
		for(int i = 0; i < TalrivexSetting.serverConfig.length; i++) {
			String[] serverConfig = TalrivexSetting.serverConfig[i];
			// Arguments are taken by column position, not in table order; TalrivexSetting
			// describes the layout.
			serverEntries[i] = new ServerInfo(
					serverConfig[3],
					serverConfig[4],
					serverConfig[0],
					HttpUtil.resolveHost(serverConfig[2]),
					serverConfig[5],
					serverConfig[7],
					serverConfig[6],
					serverConfig[8],
					serverConfig[1]
					); 	 
			
			ServerInfo s = serverEntries[i];				        
	        STServer stServer = new STServer(s);
	        stServerList.getList().add(stServer);	        	
		}
		
		FileLogger.info("TalrivexSpeedTest", "stSeverList size=" + stServerList.getList().size());
		// Starts an asynchronous match. currentServer stays null until ServerMatchHandler or
		// setSTServer assigns it.
		matchServer();
	}
	
	/**
	 * 按IP查找服务器在列表中的位置，未找到时返回-1
	 */
	int indexOfServer(ServerInfo serverInfo) {
		// The loop never breaks, so with duplicate IPs the last match wins: entries with IPs a, b,
		// a searched for a give 2.
		int index = -1;
		for (int i = 0; i < serverEntries.length; i++) {
			if (serverInfo.getIp().equals(serverEntries[i].getIp())) {
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Queues the match and returns at once with a FAIL-flagged placeholder carrying a wait
	 * message; the match outcome is handled by ServerMatchHandler.
	 */
	private STServer matchServer() {
        STServer stserver = new STServer();
        stserver.setFlag(StateBean.FAIL);
        taskExecutor.startServerMatch(new ServerMatchHandler(this, (byte) 0));
        stserver.setMessage("正在进行服务器匹配，请稍后");
		return stserver;
	}

	void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	public static TalrivexSpeedTest getInstance(Context context) {
		if(instance == null) {
			instance = new TalrivexSpeedTest(context);
		}
		return instance;
	}
	
	@Override
	public void doSpeedTest() {
		FileLogger.info("TalrivexSpeedTest", "doSpeedTest");
		// Cleared before the checks, so even a call that starts nothing resets it.
		interrupted = false;
        // Neither refusing branch notifies the listener, so a caller learns nothing when no server
        // is set or a task is running.
        if (currentServer == null) {
        	// 服务器未设置
        } else if (taskExecutor.isRunning()) {
        	FileLogger.error("TalrivexSpeedTest", "hasTaskRunning");
        	// 有其他测速任务正在执行
        } else {
        	// Replaced before startSpeedTest, so report already refers to this run's object when
        	// the handlers are queued.
        	report = new NSTestReport();
        	taskExecutor.startSpeedTest(new PingHandler(this, (byte) 0),
        			new DownloadHandler(this, (byte) 0), new UploadHandler(this, (byte) 0),
        			new SpeedTestHandler(this, (byte) 0));
        }
	}

	@Override
	public STServer getSTServer() {
		FileLogger.info("TalrivexSpeedTest", "getSTServer");
		if (currentServer == null) {
			STServer stServer = new STServer();
			stServer.setFlag(StateBean.FAIL);
			stServer.setMessage("当前没有选择测速服务器,请重新选择");
			return stServer;
		} else {
			// Each call builds a new STServer from currentServer, so edits to the returned object
			// do not change the selection.
			STServer stServer = new STServer(currentServer);
			stServer.setFlag(StateBean.SUCCESS);
			return stServer;
		}
	}

	@Override
	public boolean getServerList() {
		FileLogger.info("TalrivexSpeedTest", "getServerList");
		if (listener != null) {
			listener.responseServerList(stServerList);
		}
		return true;
	}

	@Override
	public boolean hasTaskRunning() {
		return system.getTaskExecutor().isRunning();
	}

	@Override
	public boolean initSTServer() {
		FileLogger.info("TalrivexSpeedTest", "initSTServer");
		// Returns false while any executor task runs; true only means a match was queued.
		if (taskExecutor.isRunning()) {
			FileLogger.error("TalrivexSpeedTest", "hasTaskRunning");
			return false;
		} else {
			matchServer();
			return true;
		}	
	}

	@Override
	public void interruptTest() {
		FileLogger.info("TalrivexSpeedTest", "interruptTest");
		taskExecutor.cancelTask(990);
		
	}

	@Override
	public void setSTServer(STServer server) {
		FileLogger.info("TalrivexSpeedTest", "setSTServer");
		ServerInfo serverInfo = null;
		// Matches by id alone and takes the first entry with that id; the other fields of the
		// passed server are not compared.
		for(int i = 0; i < serverEntries.length; i++) {
			if (serverEntries[i].getId() == server.getId()) {
				serverInfo = serverEntries[i];
				break;
			}
		}
		if(serverInfo != null) {
			// currentServer becomes the value AppPrefs.saveServer returns, and the listener
			// receives an STServer built from that value.
			currentServer = AppPrefs.saveServer(context, serverInfo);
			STServer stServer = new STServer(currentServer);
			stServer.setFlag(StateBean.SUCCESS);
			FileLogger.info("TalrivexSpeedTest", "setSTServer " + serverInfo.toString());
			if(listener != null) {
				listener.responseInitStServer(stServer);
			}
		} else {
			FileLogger.error("TalrivexSpeedTest", "setSTServer 参数错误，未找到服务器");
			if(listener != null) {
				listener.responseError(new ErrorRes(136,
						ErrorMessages.getErrorText(136),
						"参数错误，未找到服务器"));
			}
		}
	}

	@Override
	public void start() {
		FileLogger.info("TalrivexSpeedTest", "start");
		system.start();	
	}

	@Override
	public void stop() {
		FileLogger.info("TalrivexSpeedTest", "stop");
		system.stop();
	}
}
