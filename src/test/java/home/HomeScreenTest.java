/*
 * Robolectric tests of the home screen for an account with no router, an offline router and an
 * online router. Shared helpers used by other test classes live here too. router creates a router
 * at the cloud and binds it if asked. nextScreen reads the next requested activity without
 * building it, and dialogWith searches shown dialogs for a text. The screen fills from cloud
 * polling, so tests wait on view texts and move the main-looper clock with idleFor to run timed
 * polls.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.util.location.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;

import standin.cloud.CloudServer;
import testsupport.AppTest;

/** Issue 4: the home screen with an account that has no router, an offline or an online router. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {

	/** A new router at the cloud, bound to the account when one is given. */
	static CloudServer.Router router(CloudServer.Account account, boolean online, boolean registered) {
		// Routers are numbered from the cloud's count, and the MAC ends in the number's high and
		// low bytes. For example, the 3rd router gets 02:45:00:00:00:03 and the name Lab3, and the
		// 300th gets 02:45:00:00:01:2c (300 = 1·256 + 44).
		int n = cloud.routers.size() + 1;
		CloudServer.Router router = cloud.addRouter(String.format("02:45:00:00:%02x:%02x", n / 256, n % 256), "Lab" + n, "V1.2.0T" + n, online, registered);
		if (account != null)
			account.boundMacs.add(router.mac);
		return router;
	}

	/** The simple name of the screen the app asked for next (not built). */
	static String nextScreen() {
		// A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent it returns, so it must be saved from the call that saw it.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000);
		// Drops everything up to the last dot, so both ".Foo" and "pkg.Foo" give "Foo".
		return intent[0].getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The last shown dialog holding a text that contains this. */
	static Dialog dialogWith(String text) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog backwards, so the latest match wins.
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (has(dialogs.get(i).getWindow().getDecorView(), text))
				return dialogs.get(i);
		return null;
	}

	/**
	 * Depth-first search for a TextView whose text contains the string. Buttons match too, since
	 * Button extends TextView.
	 */
	private static boolean has(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				if (has(((android.view.ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void noRouter_pollOpensBindPromptOnceAndStops() {
		startLoggedIn(newAccount());
		assertEquals("PromptBindRouterActivity", nextScreen());
		// Sixteen seconds of looper time would run further timed polls; since no new activity is
		// requested, the prompt opened once and polling stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		pass(1500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void offlineRouter_shownOffline_pollingContinuesUntilOnline() {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(account, false, true);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_state).equals(string(R.string.str_router_offline)), 15000);
		assertEquals(router.name, text(home, R.id.tv_router_name));
		// Only the cloud record changes, so a later poll must pick up the online state within 30
		// s.
		router.online = true;
		waitFor(() -> text(home, R.id.tv_router_state).equals(string(R.string.str_router_online)), 30000);
	}

	@Test
	public void onlineUnregisteredRouter_promptsToRegisterWiFi() {
		CloudServer.Account account = newAccount();
		router(account, true, false);
		startLoggedIn(account);
		Dialog[] prompt = new Dialog[1];
		// Online but unregistered brings up the register prompt, and btn_pos is its confirm
		// button.
		waitFor(() -> (prompt[0] = dialogWith(string(R.string.str_prompt_to_register_wifi))) != null, 15000);
		prompt[0].findViewById(R.id.btn_pos).performClick();
		assertEquals("RegisterWiFiActivity", nextScreen());
	}

	@Test
	public void fragmentsShowDevice_andOpenItsDetails() {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(account, true, true);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_device_mac).equals(router.mac), 15000);
		assertEquals(router.name, text(home, R.id.tv_device_name));
		assertEquals(string(R.string.str_router_online), text(home, R.id.tv_router_state));
		((View) home.findViewById(R.id.tv_device_mac).getParent()).performClick();
		Activity details = next(5000);
		assertEquals("DeviceConnectedActivity", details.getClass().getSimpleName());
		List<String> texts = texts(details);
		assertTrue(texts.toString(), texts.contains(router.name) && texts.contains("MAC：" + router.mac) && texts.contains("版本：" + router.version));
		details.findViewById(R.id.btn_back).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void routerPanel_opensRouterStateFromCloud() {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(account, true, true);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_state).equals(string(R.string.str_router_online)), 15000);
		home.findViewById(R.id.view_router_state).performClick();
		Activity state = next(5000);
		// The router panel passes the router's cloud deviceId, and the state screen must then show
		// its name, online state, MAC and version.
		assertEquals(router.deviceId, state.getIntent().getStringExtra("deviceId"));
		waitFor(() -> texts(state).containsAll(List.of(router.name, string(R.string.str_router_online), "MAC：" + router.mac, "版本：" + router.version)), 15000);
	}

	@Test
	public void noRouter_netSetupAndSeniorSayConnectFirst_routerPanelOpensBindPrompt() {
		Activity home = startLoggedIn(newAccount());
		assertEquals("PromptBindRouterActivity", nextScreen());
		for (int id : new int[] { R.id.view_net_setup, R.id.view_senior_function }) {
			// Cleared before each click so dialogWith finds only the dialog from this click.
			ShadowDialog.reset();
			home.findViewById(id).performClick();
			assertTrue(dialogWith(string(R.string.str_prompt_connect_first)).isShowing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		home.findViewById(R.id.view_router_state).performClick();
		assertEquals("PromptBindRouterActivity", nextScreen());
	}

	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		// The fix is delivered through the shadow location manager, so location listeners
		// registered by the app receive it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		return location;
	}

	/** The phone at a first fix, with an online router; returns the router once the home screen shows it. */
	private CloudServer.Router homeWithFix(boolean onRouter) {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(account, true, true);
		// The phone is on the router's own MAC or on another one, and the location report depends
		// on which.
		onWifi(onRouter ? router.mac : "02:99:00:00:00:01", "Lab");
		// Permissions, an enabled GPS provider and a first fix are all in place before login, so
		// the fix already exists when the home screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(39.9087, 116.3975);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_state).equals(string(R.string.str_router_online)), 15000);
		return router;
	}

	@Test
	public void location_reportedOnBoundRouterOncePerDay() {
		CloudServer.Router router = homeWithFix(true);
		waitFor(() -> router.settings.containsKey("site"), 10000);
		// The reported site is the fix converted by gcj_To_Gps84. remove clears it so the next
		// check sees only a new report.
		assertEquals(LocationUtils.gcj_To_Gps84(39.9087, 116.3975).toString(), router.settings.remove("site"));
		// A second fix soon after must not be reported again.
		fix(31.2304, 121.4737);
		pass(1500);
		assertNull(router.settings.get("site"));
	}

	@Test
	public void location_notReportedOffTheRouter() {
		CloudServer.Router router = homeWithFix(false);
		// Off the router's WiFi no report is made, even after a new fix.
		fix(31.2304, 121.4737);
		pass(1500);
		assertNull(router.settings.get("site"));
	}

	@Test
	public void abnormalLogin_noticeShown_buttonClearsIt() {
		CloudServer.Account account = newAccount();
		// A last-login source and model recorded at the cloud for this account make the home
		// screen show a notice naming that model.
		cloud.config.put("source.last." + account.name, "another-phone");
		cloud.config.put("model.last." + account.name, "PhoneX");
		cloud.config.put("time.last." + account.name, "2024-05-01 08:00:00");
		startLoggedIn(account);
		Dialog notice = dialogWith("PhoneX");
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.btn_pos).performClick();
		assertFalse(notice.isShowing());
		// Confirming the notice also clears the app-wide abnormal-login entity.
		assertNull(BaseApplication.getInstance().getAbnormalLoginEntity());
	}

	private static boolean engineRunning() {
		// A registered WifiStateReceiver is the sign used here that the speed-test engine is
		// running.
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (receiver.broadcastReceiver.getClass().getSimpleName().equals("WifiStateReceiver"))
				return true;
		return false;
	}

	@Test
	public void backKey_exitDialog_cancelStays_sureLeavesApp() {
		CloudServer.Account account = newAccount();
		router(account, false, true);
		Activity home = startLoggedIn(account);
		assertTrue(engineRunning());
		home.onBackPressed();
		Dialog exit = dialogWith(string(R.string.str_str_to_exit_app));
		exit.findViewById(R.id.btn_neg).performClick();
		// Cancel must close the dialog and keep the home screen open.
		assertFalse(exit.isShowing() || home.isFinishing());
		home.onBackPressed();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btn_pos).performClick();
		// Robolectric records the pid passed to killProcess instead of ending the JVM, so the exit
		// can be checked.
		assertTrue(home.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
		assertFalse("speed-test engine still running", engineRunning());
		// Clearing the killed pids keeps this record from reaching later tests.
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void sessionExpiredDuringPoll_reloginDialogLeadsToLogon() {
		CloudServer.Account account = newAccount();
		router(account, false, true);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_state).equals(string(R.string.str_router_offline)), 15000);
		// Every session of this account is dropped at the cloud, so the next poll meets an expired
		// session.
		cloud.sessions.values().removeIf(account.name::equals);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.str_session_timeout), shadowOf(relogin).getMessage().toString());
		relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("LogonActivity", nextScreen());
		destroyFinished();
		// With the home destroyed, 16 s of looper time covers further poll periods. The relogin
		// dialog closed by the click must stay closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		pass(3000);
		assertFalse("the ended home still polls with the old session", relogin.isShowing());
	}
}
