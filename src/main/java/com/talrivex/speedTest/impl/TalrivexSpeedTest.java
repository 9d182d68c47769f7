package com.talrivex.speedTest.impl;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.PingResult;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.STServerList;
import com.talrivex.speedTest.bean.SpeedState;
import com.talrivex.speedTest.bean.StateBean;

import unnamed.AppPrefs;
import unnamed.BandwidthDownloadResult;
import unnamed.BandwidthInfo;
import unnamed.BandwidthUploadResult;
import unnamed.ErrorMessages;
import unnamed.Logger2;
import unnamed.ServerInfo;
import unnamed.TaskExecutor;
import unnamed.TaskHandler;
import unnamed.TaskResult;

/**
 * Singleton that runs ping, download and upload through the shared TaskExecutor. It reports
 * progress to the listener by resending one NSTestReport.
 */
public class TalrivexSpeedTest extends ISpeedTest {

	/**
	 * Created on the first getInstance call; the Context given then is kept for every later call.
	 */
	private static TalrivexSpeedTest instance = null;
	private TalrivexSystem system = null;
	private TaskExecutor taskExecutor = null;
	
	ServerInfo currentServer = null;
	
	/**
	 * Built from TalrivexSetting in table order, matching index for index the STServer entries in
	 * stServerList.
	 */
	ServerInfo[] serverEntries = null;
	
	private STServerList stServerList = new STServerList();
	
	/**
	 * Replaced at each doSpeedTest. Handlers always write into the current report, so a listener
	 * holding an older one sees no further updates.
	 */
	NSTestReport report = null;
	
	/**
	 * Cleared at the start of each test. Each phase handler reads it on finish to choose between
	 * an interrupt error and announcing the next phase.
	 */
	boolean interrupted = false;
	
	private Context context;
	
	
	private TalrivexSpeedTest(Context context) {
		this.context = context;
		this.system = TalrivexSystem.getInstance(context);
		this.taskExecutor = system.getTaskExecutor();
		Logger2.info("TalrivexSpeedTest", "initData");
		
		serverEntries = new ServerInfo[TalrivexSetting.serverConfig.length];
		for(int i = 0; i < TalrivexSetting.serverConfig.length; i++) {
			String[] serverConfig = TalrivexSetting.serverConfig[i];
			// Arguments are taken by column position, not in table order; TalrivexSetting
			// describes the layout.
			serverEntries[i] = new ServerInfo(
					serverConfig[3],
					serverConfig[4],
					serverConfig[0],
					serverConfig[2],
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
		
		Logger2.info("TalrivexSpeedTest", "stSeverList size=" + stServerList.getList().size());
		// Starts an asynchronous match. currentServer is assigned only in setSTServer, so it stays
		// null until a server is chosen there.
		matchServer();
	}
	
	/**
	 * 按IP查找服务器在列表中的位置，未找到时返回-1
	 */
	private int getServerIndex(ServerInfo serverInfo) {
		int index = -1;
		// There is no break, so if two entries share an IP the later index is returned.
		for (int i = 0; i < serverEntries.length; i++) {
			if (serverInfo.getIp().equals(serverEntries[i].getIp())) {
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Returns at once with a FAIL placeholder because matching runs in the background; both
	 * callers ignore the return value.
	 */
	private STServer matchServer() {
        STServer stserver = new STServer();
        stserver.setFlag(StateBean.FAIL);
        taskExecutor.startServerMatch(new ServerMatchHandler());
        stserver.setMessage("正在进行服务器匹配，请稍后");
		return stserver;
	}

	public static TalrivexSpeedTest getInstance(Context context) {
		if(instance == null) {
			instance = new TalrivexSpeedTest(context);
		}
		return instance;
	}
	
	@Override
	public void doSpeedTest() {
		Logger2.info("TalrivexSpeedTest", "doSpeedTest");
		interrupted = false;
        // Needs a server chosen through setSTServer and no running task. Otherwise it returns
        // without starting anything or notifying the listener.
        if (currentServer == null) {
        	// 服务器未设置
        } else if (taskExecutor.isRunning()) {
        	Logger2.error("TalrivexSpeedTest", "hasTaskRunning");
        	// 有其他测速任务正在执行
        } else {
        	// A new report per run keeps values from the previous test from carrying over.
        	report = new NSTestReport();
        	// Handler order follows the phases: ping, download, upload, then the whole run.
        	taskExecutor.startSpeedTest(new PingHandler(),
        			new DownloadHandler(), new UploadHandler(),
        			new SpeedTestHandler());
        }
	}

	@Override
	public STServer getSTServer() {
		Logger2.info("TalrivexSpeedTest", "getSTServer");
		if (currentServer == null) {
			STServer stServer = new STServer();
			stServer.setFlag(StateBean.FAIL);
			stServer.setMessage("当前没有选择测速服务器,请重新选择");
			return stServer;
		} else {
			// A fresh copy is built from currentServer on each call and marked SUCCESS.
			STServer stServer = new STServer(currentServer);
			stServer.setFlag(StateBean.SUCCESS);
			return stServer;
		}
	}

	@Override
	public boolean getServerList() {
		Logger2.info("TalrivexSpeedTest", "getServerList");
		if (listener != null) {
			// Hands over the list built at construction by reference; the result is always true.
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
		Logger2.info("TalrivexSpeedTest", "initSTServer");
		// Refuses to rematch while a test runs and returns false.
		if (taskExecutor.isRunning()) {
			Logger2.error("TalrivexSpeedTest", "hasTaskRunning");
			return false;
		} else {
			matchServer();
			return true;
		}	
	}

	@Override
	public void interruptTest() {
		Logger2.info("TalrivexSpeedTest", "interruptTest");
		taskExecutor.cancelTask(990);
		
	}

	@Override
	public void setSTServer(STServer server) {
		Logger2.info("TalrivexSpeedTest", "setSTServer");
		ServerInfo serverInfo = null;
		// Matches on id, and server must be non-null. An unknown id reports error 136 to the
		// listener instead of throwing.
		for(int i = 0; i < serverEntries.length; i++) {
			if (serverEntries[i].getId() == server.getId()) {
				serverInfo = serverEntries[i];
				break;
			}
		}
		if(serverInfo != null) {
			// currentServer becomes what AppPrefs.saveServer returns, not serverInfo itself.
			currentServer = AppPrefs.saveServer(context, serverInfo);
			STServer stServer = new STServer(currentServer);
			stServer.setFlag(StateBean.SUCCESS);
			Logger2.info("TalrivexSpeedTest", "setSTServer " + serverInfo.toString());
			if(listener != null) {
				listener.responseInitStServer(stServer);
			}
		} else {
			Logger2.error("TalrivexSpeedTest", "setSTServer 参数错误，未找到服务器");
			if(listener != null) {
				listener.responseError(new ErrorRes(136,
						ErrorMessages.getErrorText(136),
						"参数错误，未找到服务器"));
			}
		}
	}

	@Override
	public void start() {
		Logger2.info("TalrivexSpeedTest", "start");
		system.start();	
	}

	@Override
	public void stop() {
		Logger2.info("TalrivexSpeedTest", "stop");
		system.stop();
	}
	
	private class ServerMatchHandler implements TaskHandler {
		
		@Override
		public Handler getHandler() {
			return null;
		}

		@Override
		public void handleError(int errorCode) {
		}

		@Override
		public void handleFinished(TaskResult result) {
		}

		@Override
		public void handleProgress(int progress, TaskResult result) {
		}

		@Override
		public void handlePrepared(TaskResult info) {
			
		}
		
	}

	private class PingHandler implements TaskHandler {

		@Override
		public Handler getHandler() {
			return null;
		}

		@Override
		public void handleError(int errorCode) {
			report.setRttAvg(0);
			// Ping status uses SpeedState codes: BANDWIDTH_TEST_DOWN while running,
			// BANDWIDTH_TEST_DOWN_AVG once finished or failed.
			report.setPing_status(SpeedState.BANDWIDTH_TEST_DOWN_AVG);
			report.setFlag(StateBean.FAIL);
			report.setMessage("Ping fail. ");
			if (listener!= null){
				listener.responseState(report);
			}
		}

		@Override
		public void handleFinished(TaskResult result) {
			float rtt = ((PingResult)result).getRtt();
			report.setRttAvg((int)rtt);
			report.setPing_status(SpeedState.BANDWIDTH_TEST_DOWN_AVG);
			report.setMessage("Ping success!");
			if (listener!= null){
				listener.responseState(report);
			}

			// Each finished phase sends the report first. It then sends either an interrupt error
			// or the report again with the next phase marked as running, so the listener gets two
			// callbacks per phase.
			if(interrupted) {
				if (listener != null) {
					listener.responseError(new ErrorRes(TalrivexSystem.SubtaskInterrupted, "is interrupted", "is interrupted by some one"));
				}
			} else {
				report.setDown_status(SpeedState.BANDWIDTH_TEST_DOWN);
				if(listener != null) {
					listener.responseState(report);
				}
			}
		}

		@Override
		public void handleProgress(int percent, TaskResult result) {
			float rtt = ((PingResult)result).getRtt();
			report.setRttAvg((int)rtt);
			report.setPing_status(SpeedState.BANDWIDTH_TEST_DOWN);
			report.setMessage("Ping success!");
			if (listener!= null){
				listener.responseState(report);
			}
		}

		@Override
		public void handlePrepared(TaskResult info) {
			
		}
		
	}
	
	private class DownloadHandler implements TaskHandler {
		
		@Override
		public Handler getHandler() {
			return null;
		}

		@Override
		public void handleError(int errorCode) {
		}

		@Override
		public void handleFinished(TaskResult result) {
			// Each sample's average speed feeds the mean, maximum and minimum stored on the
			// report.
			List<BandwidthInfo> infoList = ((BandwidthDownloadResult)result).results;
			report.setDownAvgSpeed(getAvgSpeed(infoList));
			report.setDownMaxSpeed(getMaxSpeed(infoList));
			report.setDownMinSpeed(getMinSpeed(infoList));
			report.setDown_status(SpeedState.BANDWIDTH_TEST_DOWN_AVG);
			if(listener != null) {
				listener.responseState(report);
			}
			if (interrupted) {
				if (listener != null) {
					listener.responseError(new ErrorRes(TalrivexSystem.SubtaskInterrupted, "is interrupted", "is interrupted by some one"));
				}
			} else {
				report.setUp_status(SpeedState.BANDWIDTH_TEST_UP);
				if(listener != null) {
					listener.responseState(report);
				}
			}
		}

		@Override
		public void handleProgress(int percent, TaskResult result) {
			BandwidthInfo info = ((BandwidthDownloadResult)result).currentInfo;
			report.setDown_status(SpeedState.BANDWIDTH_TEST_DOWN);
			// While running, the latest sample's average goes into the max field; handleFinished
			// overwrites it with the computed maximum.
			report.setDownMaxSpeed(info.getAvgSpeed());
			report.setDown_status(SpeedState.BANDWIDTH_TEST_DOWN);	
			if(listener != null) {
				listener.responseState(report);
			}	
		}

		@Override
		public void handlePrepared(TaskResult info) {
			
		}
		
	}
	
	private class UploadHandler implements TaskHandler {

		@Override
		public Handler getHandler() {

			return null;
		}

		@Override
		public void handleError(int errorCode) {
		}

		@Override
		public void handleFinished(TaskResult result) {
			List<BandwidthInfo> infoList = ((BandwidthUploadResult)result).results;
			report.setUpAvgSpeed(getAvgSpeed(infoList));
			report.setUpMaxSpeed(getMaxSpeed(infoList));
			report.setUpMinSpeed(getMinSpeed(infoList));
			report.setUp_status(SpeedState.BANDWIDTH_TEST_UP_AVG);
			if (listener != null) {
				listener.responseState(report);
			}
			if (interrupted) {
				if (listener != null) {
					listener.responseError(new ErrorRes(TalrivexSystem.SubtaskInterrupted, "is interrupted", "is interrupted by some one"));
				}
			} else {
				if (listener != null) {
					listener.responseState(report);
				}
			}
		}

		@Override
		public void handleProgress(int percent, TaskResult result) {
			BandwidthInfo info = ((BandwidthUploadResult)result).currentInfo;
			report.setUp_status(SpeedState.BANDWIDTH_TEST_UP);
			// As with download, progress writes into the max field until handleFinished replaces
			// it.
			report.setUpMaxSpeed(info.getAvgSpeed());
			report.setUp_status(SpeedState.BANDWIDTH_TEST_UP);
			if (listener != null) {
				listener.responseState(report);
			}
		}

		@Override
		public void handlePrepared(TaskResult info) {
			
		}
		
	}
	
	private class SpeedTestHandler implements TaskHandler {
		
		@Override
		public Handler getHandler() {
			return null;
		}

		@Override
		public void handleError(int errorCode) {
	         // Only the text for errorCode reaches the listener; the code itself is not passed on.
	         report.setFlag(StateBean.FAIL);
	            report.setMessage(ErrorMessages.getErrorText(errorCode));
	            if(listener != null) {
	                listener.responseState(report);
	            }
	        
		}

		@Override
		public void handleFinished(TaskResult result) {
	       // SUCCESS is set even when interrupted. In that case the listener gets responseError
	       // instead of the report.
	       report.setFlag(StateBean.SUCCESS);
	        if (interrupted) {
	            if(listener != null) {
	                listener.responseError(new ErrorRes(TalrivexSystem.SubtaskInterrupted,
	                        ErrorMessages.getErrorText(TalrivexSystem.SubtaskInterrupted),
	                            "is interrupted by some one"));
	            }
	            
	        } else {
	            if(listener != null) {
	                listener.responseState(report);
	            }
	        }
		}

		@Override
		public void handleProgress(int percent, TaskResult result) {
	
		}

		@Override
		public void handlePrepared(TaskResult info) {
			
		}
		
	}

	   /**
	    * Null gives 0. An empty list gives 0/0, which is NaN, and the report setters store that as
	    * 0. Example: 10, 20 and 30 average to 20.
	    */
	   private float getAvgSpeed(List<BandwidthInfo> speeds){
	        if (speeds == null) {
	            return 0f;
	        } else {
	            float total = 0f;
	            for (int i = 0; i < speeds.size(); i++) {
	                BandwidthInfo info = (BandwidthInfo)speeds.get(i);
	                total += info.getAvgSpeed();
	            }
	            return total / speeds.size();
	        }
	    }
	    
	    private float getMinSpeed(List<BandwidthInfo> speeds){
	        if (speeds == null) {
	            return 0f;
	        } else {
	            float min = 0f;
	            for(int i = 0; i < speeds.size(); i++){
	                BandwidthInfo info = (BandwidthInfo)speeds.get(i);
	                // i == 0 seeds min from the first sample, so the starting 0 never wins; 5, 3,
	                // 8 gives 3. A null or empty list gives 0.
	                if (min > info.getAvgSpeed() || i == 0) {
	                    min = info.getAvgSpeed();
	                }
	            }        
	            return min;
	        }
	    }
	    
	    private float getMaxSpeed(List<BandwidthInfo> speeds){
	        if (speeds == null) {
	            return 0f;
	        } else {
	            // max starts at 0 and is not seeded, so an all-negative list yields 0; 5, 3, 8
	            // gives 8.
	            float max = 0f;
	            for(int i = 0; i < speeds.size(); i++){
	                BandwidthInfo info = (BandwidthInfo)speeds.get(i);
	                if (max < info.getAvgSpeed()) {
	                    max = info.getAvgSpeed();
	                }
	            }
	            return max;
	        }
	    }
}
