package unnamed;

import android.content.Context;

import com.selvetec.android.datacollector.TaskScheduler;

public class CollectorSystem
{
    private static CollectorSystem instance = null;

    //采集模块的组件
    private SettingsManager  signalCollector;
    private VersionHelper     locationCollector;
    private DatabaseManager      simCollector;
    private ResultManager         moduleManager;
    private TaskScheduler     dataUploader;
    private DeviceMonitor     taskScheduler;

    //上下文
    private Context context;

    /**
     * func   返回CollectorSystem的单实例
     */
    public static CollectorSystem getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CollectorSystem();
        }
        return instance;
    }

	/**
	 * Starts components in dependency order, and stop() undoes them in reverse, so the upload
	 * timer starts last and stops first.
	 */
	public void start()
	{
		Logger2.info("CollectorSystem", "start");
		
	    signalCollector.start();
	    locationCollector.start();
	    
	    simCollector.open();
	    
	    taskScheduler.start();
	    moduleManager.onStart();
	    dataUploader.startTimer();
	}
	
	public void stop()
	{
		Logger2.info("CollectorSystem", "stop");
		
	    dataUploader.stopTimer();
	    
	    moduleManager.onStop();
	    taskScheduler.stop();
	    
	    simCollector.close();
	    locationCollector.stop();
	    signalCollector.stop();
	}

    /**
     * Order matters: simCollector and taskScheduler must exist before moduleManager receives them,
     * and signalCollector and moduleManager before the listener and dataUploader.
     */
    public void createMembers(Context context)
    {
		Logger2.info("CollectorSystem", "createMembers");
			
        signalCollector = new SettingsManager(context);
       
        simCollector = new DatabaseManager(context);
        taskScheduler = new DeviceMonitor(context);
        moduleManager = new ResultManager(context, taskScheduler, simCollector);
        taskScheduler.addListener(new WifiStateListener(context, signalCollector, moduleManager));
        
        dataUploader = new TaskScheduler(context, moduleManager, signalCollector.getDeviceConfig());
        
        // Needs dataUploader already built, since its executor is handed to the phone monitor.
        taskScheduler.getPhoneMonitor().addListener(dataUploader.getTaskExecutor());
        
	    locationCollector = new VersionHelper(context, signalCollector);
    }
}
