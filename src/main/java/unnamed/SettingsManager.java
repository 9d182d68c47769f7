/*
 * Reads the configuration once, during construction: the device settings first, then the server
 * list. getDeviceConfig exposes the device settings, and start and stop only write log lines.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Loads the device and server configuration
public class SettingsManager {

	private Context context;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private ServerConfig serverConfig = null;

	private DeviceConfig deviceConfig = null;

	public SettingsManager(Context context) {

		this.context = context;

		// The results of both loadFromLocal calls are ignored, so a failed load leaves that object
		// as it was constructed.
		this.deviceConfig = new DeviceConfig();
		this.deviceConfig.loadFromLocal(this.context);

		this.serverConfig = new ServerConfig();
		this.serverConfig.loadFromLocal(this.context);
	}

	public void start() {
		FileLogger.info("SettingsHelper", "start");
	}

	public void stop() {
		FileLogger.info("SettingsHelper", "stop");
	}

	public DeviceConfig getDeviceConfig() {
		return this.deviceConfig;
	}
}
