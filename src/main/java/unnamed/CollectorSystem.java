/*
 * Holds the data collector's components in a single lazily created instance and drives their
 * lifecycle. createMembers builds and wires them, start brings them up in dependency order, and
 * stop shuts them down in the reverse order. The components share objects: the result manager gets
 * the device monitor and database, and the scheduler gets the result manager and the device
 * config.
 */
package unnamed;

import android.content.Context;

import com.selvetec.android.datacollector.TaskScheduler;

public class CollectorSystem
{
    /**
     * Set on the first getInstance call and never cleared in this class.
     */
    private static CollectorSystem instance = null;

    //采集模块的组件
    private SettingsManager  settingsManager;
    private VersionHelper     versionHelper;
    private DatabaseManager      databaseManager;
    private ResultManager         resultManager;
    private TaskScheduler     taskScheduler;
    private DeviceMonitor     deviceMonitor;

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
	 * Requires createMembers to have run first, since each component is called without a null
	 * check. Settings and version start before the database opens, and the timer starts last,
	 * after the monitor and result manager are running.
	 */
	public void start()
	{
		FileLogger.info("CollectorSystem", "start");
		
	    settingsManager.start();
	    versionHelper.start();
	    
	    databaseManager.open();
	    
	    deviceMonitor.start();
	    resultManager.onStart();
	    taskScheduler.startTimer();
	}
	
	public void stop()
	{
		FileLogger.info("CollectorSystem", "stop");
		
	    // Mirrors start in reverse: the timer stops before the result manager and monitor, and the
	    // database closes only after both.
	    taskScheduler.stopTimer();
	    
	    resultManager.onStop();
	    deviceMonitor.stop();
	    
	    databaseManager.close();
	    versionHelper.stop();
	    settingsManager.stop();
	}

    /**
     * Order matters: databaseManager and deviceMonitor must exist before resultManager receives them,
     * and settingsManager and resultManager before the listener and taskScheduler.
     */
    public void createMembers(Context context)
    {
		FileLogger.info("CollectorSystem", "createMembers");
			
        settingsManager = new SettingsManager(context);
       
        databaseManager = new DatabaseManager(context);
        deviceMonitor = new DeviceMonitor(context);
        resultManager = new ResultManager(context, deviceMonitor, databaseManager);
        deviceMonitor.addListener(new WifiStateListener(context, settingsManager, resultManager));
        
        // The scheduler gets the config object held by the settings manager at this point, fetched
        // once during wiring.
        taskScheduler = new TaskScheduler(context, resultManager, settingsManager.getDeviceConfig());
        
        // Needs taskScheduler already built, since its executor is handed to the phone monitor.
        deviceMonitor.getPhoneMonitor().addListener(taskScheduler.getTaskExecutor());
        
	    versionHelper = new VersionHelper(context, settingsManager);
    }
}
