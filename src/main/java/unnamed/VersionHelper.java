/*
 * Stores version code 100 in the app preferences when constructed. start and stop only write log
 * lines.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VersionHelper {

	private int count = 0;

	private Context context;

	public VersionHelper(Context context, SettingsManager settingsManager) {
		new Handler(Looper.getMainLooper());
		this.context = context;
		AppPrefs.saveVerCode(this.context, 100);
	}

	public void start() {
		FileLogger.info("VersionHelper", "start");
	}

	public void stop() {
		FileLogger.info("VersionHelper", "stop");
	}

}
