/*
 * Process-wide application object that other code reaches through the static getInstance, which is
 * set in onCreate. onCreate wires up crash handling and network-change notifications, builds the
 * image loader and its display options, initializes the Baidu map SDK and starts the speed test;
 * exitApp stops the speed test before handing off to the session manager. Persistent values such
 * as the device, session id, user id, mac and server URL go through the preference config, which
 * getConfig fetches again on each call. In-memory state covers network availability, a wrapping
 * transaction counter and pending update or abnormal-login entities.
 */
package com.galsaza.router;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.SpeedTestFactory;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.galsaza.router.model.entity.AbnormalLoginEntity;
import com.galsaza.router.model.entity.AppUpdateEntity;
import com.galsaza.router.model.entity.DeviceEntity;
import com.galsaza.util.Logger;
import com.galsaza.util.config.IConfig;
import com.galsaza.util.config.PreferenceConfig;
import com.galsaza.util.config.PropertiesConfig;
import com.galsaza.util.netstate.NetWorkUtil;
import com.galsaza.util.netstate.NetworkStateReceiver;

import java.io.File;

import unnamed.AppNetChangeObserver;
import unnamed.CrashHandler;
import unnamed.ServerRequestManager;
import unnamed.SessionManager;

public class BaseApplication extends Application
{
  /**
   * These are the selectors for getConfig; any other value falls back to the properties config,
   * just as PROPERTIESCONFIG does.
   */
  public static final int PREFERENCECONFIG = 0;
  public static final int PROPERTIESCONFIG = 1;
  /**
   * Assigned in onCreate; getInstance returns null before that.
   */
  private static BaseApplication application;
  private AbnormalLoginEntity abnormalLoginEntity = null;
  private AppUpdateEntity appUpdateEntity = null;
  private SessionManager mAppManager;
  private IConfig mCurrentConfig;
  private DisplayImageOptions options;
  private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
  /**
   * Starts false and changes only in onConnect and onDisConnect, so it reads false until the first
   * connect callback.
   */
  private Boolean networkAvailable = Boolean.valueOf(false);
  /**
   * Ranges from 0 to 60000; see increaseTransid.
   */
  private int httpTransid = 0;
  private boolean isResister = false;
  private ISpeedTest speed = null;

  private void doOnCreate()
  {
    // Uses a handler passed to setUncaughtExceptionHandler earlier if there is one; otherwise it
    // creates the crash handler lazily.
    Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
    NetworkStateReceiver.registerObserver(new AppNetChangeObserver(this));
    registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public static BaseApplication getInstance()
  {
    return application;
  }

  private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler()
  {
    if (this.uncaughtExceptionHandler == null)
      this.uncaughtExceptionHandler = CrashHandler.getInstance(this);
    return this.uncaughtExceptionHandler;
  }

  private void initImageLoader()
  {
    File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
    // Five loader threads at priority 3 in FIFO order, a 2097152-byte (2 MiB) LRU memory cache,
    // and an unbounded disk cache in the app's cache directory.
    ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(3).tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new LruMemoryCache(2097152)).diskCache(new UnlimitedDiskCache(cacheDir)).imageDownloader(new BaseImageDownloader(getApplicationContext())).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build());
  }

  private void initImageOptions()
  {
    // These options are shared by every screen through getImageLoadOptions. The Handler binds to
    // the thread running onCreate, which for an Application is the main thread.
    this.options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
  }

  public void exitApp(Boolean toBackground)
  {
    // Relies on onCreate having created the speed test. mAppManager is read directly; the
    // getAppManager call in onCreate has set it.
    getSpeedTest().stop();
    this.mAppManager.exitApp(this, toBackground);
  }

  public void finishAllActivity()
  {
    this.mAppManager.finishAllActivity();
  }

  public AbnormalLoginEntity getAbnormalLoginEntity()
  {
    return this.abnormalLoginEntity;
  }

  public SessionManager getAppManager()
  {
    if (this.mAppManager == null)
      this.mAppManager = SessionManager.getInstance();
    return this.mAppManager;
  }

  public AppUpdateEntity getAppUpdateEntity()
  {
    return this.appUpdateEntity;
  }

  /**
   * Fetches the chosen config on every call and loads it only if it is not loaded yet. Each call
   * also replaces mCurrentConfig, so getCurrentConfig returns whichever type was requested last.
   */
  public IConfig getConfig(int configType)
  {
    if (configType == PREFERENCECONFIG)
      this.mCurrentConfig = PreferenceConfig.getPreferenceConfig(this);
    else if (configType == PROPERTIESCONFIG)
      this.mCurrentConfig = PropertiesConfig.getPropertiesConfig(this);
    else
      this.mCurrentConfig = PropertiesConfig.getPropertiesConfig(this);
    if (!this.mCurrentConfig.isLoadConfig())
      this.mCurrentConfig.loadConfig();
    return this.mCurrentConfig;
  }

  public IConfig getCurrentConfig()
  {
    if (this.mCurrentConfig == null)
      getPreferenceConfig();
    return this.mCurrentConfig;
  }

  public DeviceEntity getDevice()
  {
    return getPreferenceConfig().getConfig(DeviceEntity.class);
  }

  public String getBoundDeviceId()
  {
    return getPreferenceConfig().getString("deviceId", "");
  }

  /**
   * Returns the counter as decimal text without advancing it; increaseTransid must be called
   * separately.
   */
  public String getHttpTransid()
  {
    Logger.d(this, "transId:" + this.httpTransid);
    return this.httpTransid + "";
  }

  public DisplayImageOptions getImageLoadOptions()
  {
    return this.options;
  }

  public String getMac()
  {
    return getPreferenceConfig().getString("mac", "");
  }

  public IConfig getPreferenceConfig()
  {
    return getConfig(PREFERENCECONFIG);
  }

  public IConfig getPropertiesConfig()
  {
    return getConfig(PROPERTIESCONFIG);
  }

  public String getServerUrl()
  {
    // Returns the stored URL, or the empty default when none is stored.
    return getPreferenceConfig().getString("url", "").equals("") ? "" : getPreferenceConfig().getString("url", "");
  }

  public String getServerUrl(String cmdid)
  {
    return getPreferenceConfig().getString("url", "") + "/cmdid=" + cmdid;
  }

  public String getSessionId()
  {
    return getPreferenceConfig().getString("sessionId", "");
  }

  public ISpeedTest getSpeedTest()
  {
    return this.speed;
  }

  public String getLogonUserId()
  {
    return getPreferenceConfig().getString("userId", "");
  }

  /**
   * Wraps after 60000: 59999 becomes 60000, and the next call resets it to 0.
   */
  public void increaseTransid()
  {
    if (this.httpTransid < 60000)
    {
      this.httpTransid = (1 + this.httpTransid);
      return;
    }
    this.httpTransid = 0;
  }

  public Boolean isNetworkAvailable()
  {
    return this.networkAvailable;
  }

  public boolean isResister()
  {
    return this.isResister;
  }

  public void onConnect(NetWorkUtil.NetType type)
  {
    this.networkAvailable = Boolean.valueOf(true);
  }

  public void onCreate()
  {
    super.onCreate();
    // The request manager gets its context and the static instance is set before doOnCreate, so
    // anything created from there on can reach getInstance.
    ServerRequestManager.getInstance().setContext(getApplicationContext());
    application = this;
    doOnCreate();
    // Creates the session manager early, so exitApp and finishAllActivity, which read the field
    // directly, find it set.
    getAppManager();
    initImageLoader();
    initImageOptions();
    SDKInitializer.initialize(this);
    // The speed test runs for the life of the process until exitApp stops it.
    this.speed = SpeedTestFactory.getSpeedTest(this);
    this.speed.start();
  }

  public void onDisConnect()
  {
    this.networkAvailable = Boolean.valueOf(false);
  }

  public void setAbnormalLoginEntity(AbnormalLoginEntity abnormalLoginEntity)
  {
    this.abnormalLoginEntity = abnormalLoginEntity;
  }

  public void setAppUpdateEntity(AppUpdateEntity appUpdateEntity)
  {
    this.appUpdateEntity = appUpdateEntity;
  }

  public void setDevice(DeviceEntity device)
  {
    getPreferenceConfig().setConfig(device);
  }

  public void setDeviceId(String deviceId)
  {
    getPreferenceConfig().setString("deviceId", deviceId);
  }

  public void setMac(String mac)
  {
    getPreferenceConfig().setString("mac", mac);
  }

  public void setResister(boolean registered)
  {
    this.isResister = registered;
  }

  public void setServerUrl(String host, String port)
  {
    getPreferenceConfig().setString("url", "https://" + host + ":" + port);
  }

  public void setSessionId(String sessionId)
  {
    getPreferenceConfig().setString("sessionId", sessionId);
  }

  public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler)
  {
    this.uncaughtExceptionHandler = handler;
  }

  public void setUserId(String userId)
  {
    getPreferenceConfig().setString("userId", userId);
  }
}
