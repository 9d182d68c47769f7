/*
 * Runs one automatic test cycle on its own thread inside AutoTestService. It holds a wake lock,
 * starts a speed test with no listeners when the device configuration enables it, and waits for
 * the worker. It then releases the lock and stops the service.
 */
package unnamed;

import android.util.Log;

import com.selvetec.android.datacollector.background.AutoTestService;

public final class AutoTestThread extends Thread {

	private AutoTestService service;

	public AutoTestThread(AutoTestService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Log.i("devtag", "new Thread run");
		AutoTestService.getWakeLockHelper(this.service).start();
		Log.i("devtag", "back do_speedtest_task1");
		if (AutoTestService.getDeviceConfig(this.service).isAutoSpeedTestEnable()) {
			Log.i("devtag", "back do_speedtest_task");
			AutoTestService.getWorker(
					this.service).startSpeedTest(null, null, null, null);
		}
		AutoTestService.waitForWorker(this.service);
		AutoTestService.getWakeLockHelper(this.service).stop();
		Log.i("devtag", "releaseWakeLock");

		this.service.stopSelf();
	}
}
