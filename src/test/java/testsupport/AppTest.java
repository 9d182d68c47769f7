package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.MainActivity;
import com.galsaza.router.R;
import com.galsaza.util.extend.app.EncryptionUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;
import standin.ipinfo.IpInfoServer;
import standin.router.RouterLanServer;
import standin.speed.SpeedServer;

/**
 * Runs the app as its host would: the stand-ins on this machine (started once), the main looper
 * turning with the clock, each started activity built in turn, and the app's singletons dropped
 * after each test so that the next one starts as a new process does.
 */
public abstract class AppTest {
	/**
	 * Shared by all tests; null until the first test starts them.
	 */
	protected static CloudServer cloud;
	protected static SpeedServer speed;
	protected static IpInfoServer ipInfo;
	private static RouterLanServer routerLan;
	/**
	 * Bumped for each account, so the first account is named 13800000001, the second 13800000002.
	 */
	private static int accounts;
	/**
	 * Controllers of the activities built by next; cleared after each test.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void startStandIns() throws Exception {
		if (cloud == null) {
			cloud = new CloudServer(8089).start();
			speed = new SpeedServer().start();
			ipInfo = new IpInfoServer("127.0.0.3", 80).start();
		}
	}

	@After
	public void endProcess() throws Exception {
		try {
			// A RuntimeException from the stop is ignored so that the teardown goes on.
			BaseApplication.getInstance().getSpeedTest().stop();
		} catch (RuntimeException stoppedWithTheApp) {
		}
		// Each pair is a class name and one of its static fields, set to null so the next test
		// does not see this test's instances; a name that no longer resolves throws and fails the
		// teardown.
		String[][] singletons = { { "com.galsaza.util.config.PreferenceConfig", "instance" },
				{ "com.galsaza.util.config.PropertiesConfig", "instance" },
				{ "com.talrivex.speedTest.impl.TalrivexSpeedTest", "instance" },
				{ "com.talrivex.speedTest.impl.TalrivexSystem", "instance" },
				{ "unnamed.ServerRequestManager", "instance" }, { "unnamed.CollectorSystem", "instance" },
				{ "unnamed.LocationHelper", "instance" }, { "unnamed.SimpleHudManager", "instance" },
				{ "unnamed.SimpleHudManager", "simpleHud" }, { "unnamed.CrashHandler", "instance" },
				{ "unnamed.SessionManager", "instance" }, { "unnamed.PhoneStateMonitor", "preferences" } };
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The controllers are dropped without destroying their activities.
		screens.clear();
		speed.refuseCheckIn = false;
		speed.refusedDownloads.set(0);
		speed.downloadMs = 0;
		speed.bytesPerSecond = 2500000;
		cloud.config.clear();
	}

	/** A new account at the cloud stand-in; its password is "pass1234". */
	public static CloudServer.Account newAccount() {
		// The cloud gets the password as EncryptionUtils.SHA256 returns it, while startLoggedIn
		// stores it in plain text.
		return cloud.addAccount("1380000" + String.format("%04d", ++accounts), EncryptionUtils.SHA256("pass1234"));
	}

	/** The app started with the account stored, as after an earlier log-on: the home screen, once its first answer came. */
	public static Activity startLoggedIn(CloudServer.Account account) {
		BaseApplication.getInstance().getPreferenceConfig().setString("userName", account.name);
		BaseApplication.getInstance().getPreferenceConfig().setString("userPass", "pass1234");
		// The screen MainActivity starts is returned, not MainActivity itself.
		Robolectric.buildActivity(MainActivity.class).setup();
		return loaded(next(30000), R.string.str_is_connecting);
	}

	/** Waits, as a person does before tapping, until the screen's loading notice (this text) is gone; returns the screen. */
	public static Activity loaded(Activity screen, int notice) {
		String text = screen.getString(notice);
		// Passes when no dialog that is showing has the notice text among its visible texts, so a
		// notice not yet shown also counts as gone.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)), 30000);
		return screen;
	}

	/** The router's LAN API answering at router.example, for this router. */
	public static void routerLan(CloudServer.Router router) throws Exception {
		// Stopping first frees the address and port for the new server.
		if (routerLan != null)
			routerLan.stop();
		routerLan = new RouterLanServer("127.0.0.2", 80, router.mac, router.settings).start();
	}

	/** No router answers on the LAN (router.example unreachable). */
	public static void noRouterLan() {
		if (routerLan != null)
			routerLan.stop();
		routerLan = null;
	}

	/** The phone on the WiFi of the access point with this BSSID. */
	public static void onWifi(String bssid, String ssid) {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric's WifiInfo is filled in through its shadow and then set as the WifiManager's
		// connection.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// ConnectivityManager reports WiFi as well, so both services agree.
		network(ConnectivityManager.TYPE_WIFI, 0);
	}

	/** The phone on mobile data (LTE), WiFi off. */
	public static void onMobile() {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
	}

	private static void network(int type, int subType) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected, available network of this type; the subtype is 0 for WiFi.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/** Turns the main looper, with the clock, until the condition holds. */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) {
		// The timeout is wall-clock time, and each check costs at least 20 ms of sleep, so 20000
		// ms allows at most about 1000 checks.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Moves the main looper's clock forward and runs everything that falls due, so delayed
			// posts fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// The real sleep gives threads outside the main looper time to run.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failed assertion.
				throw new AssertionError(e);
			}
		}
	}

	/** Destroys the screens that have finished, as the host does. */
	public static void destroyFinished() {
		for (ActivityController<? extends Activity> screen : screens)
			if (screen.get().isFinishing() && !screen.get().isDestroyed())
				screen.pause().stop().destroy();
	}

	/** Lets this much real time pass with the looper and clock turning. */
	public static void pass(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The deadline is real time; waitFor gets 5 s extra so that it cannot time out first.
		waitFor(() -> System.currentTimeMillis() > end, ms + 5000);
	}

	/** Starts the activity the app asked for next, as the host would. */
	public static Activity next(long timeoutMs) {
		Intent[] intent = new Intent[1];
		// The array lets the lambda hand out the intent it found; each check takes the next intent
		// from Robolectric's queue.
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent[0].getComponent().getClassName());
			// setup runs the lifecycle through create, start and resume until the activity is
			// visible.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent[0]).setup();
			screens.add(screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts a person sees on the screen. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped with its whole subtree, and empty texts are left out.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
