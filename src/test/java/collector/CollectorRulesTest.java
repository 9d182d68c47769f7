/*
 * Robolectric tests that feed phone, connectivity, alarm, page and video events into the data
 * collector and check the codes, broadcasts, services and results that come out. Shared helpers
 * such as boot, alarms, history, load and playVideo are statically imported from
 * CollectorJobsTest. onMobile, onWifi, waitFor and the speed and ipInfo servers come from AppTest.
 * Listeners are attached to the phone monitor through codes() before any event is fed in, so a
 * test's list holds only what follows.
 */
package collector;

import static collector.CollectorJobsTest.alarms;
import static collector.CollectorJobsTest.app;
import static collector.CollectorJobsTest.boot;
import static collector.CollectorJobsTest.history;
import static collector.CollectorJobsTest.load;
import static collector.CollectorJobsTest.playVideo;
import static collector.CollectorJobsTest.runScheduledTest;
import static collector.CollectorJobsTest.startSpeedTest;
import static collector.CollectorJobsTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.selvetec.android.datacollector.background.AutoTestService;
import com.selvetec.android.tester.core.browser.DataTestWebView;
import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.impl.TalrivexSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppTest;
import unnamed.AppPrefs;
import unnamed.PageTestResult;
import unnamed.PhoneStateMonitor;
import unnamed.TelephonyEventListener;
import unnamed.VideoStats;

/** Issue 9, the rules, branches and error paths the collector's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CollectorRulesTest extends AppTest {

	@Before
	public void startVideoStandIn() throws Exception {
		// JUnit runs only this class's @Before methods, so startVideoStandIn is called by hand on
		// a throwaway CollectorJobsTest before each test here.
		new CollectorJobsTest().startVideoStandIn();
	}

	private static GsmCellLocation cell(int cid) {
		// The area code is fixed and only the cid varies, so GsmCellLocation.equals treats two
		// calls with the same cid as the same cell and different cids as a move.
		GsmCellLocation location = new GsmCellLocation();
		location.setLacAndCid(4100, cid);
		return location;
	}

	/** What the phone monitor tells the running test's executor, as codes and switches. */
	private static List<String> codes() {
		// Synchronized because the listener may add entries from other threads while the test
		// thread reads the list inside waitFor.
		List<String> codes = Collections.synchronizedList(new ArrayList<String>());
		// The listener goes on the phone monitor held by the app's speed-test system singleton.
		// States are stored as their numeric code, switches as "from>to" and cell changes as
		// "cell".
		TalrivexSystem.getInstance(app()).getMonitor().getPhoneMonitor().addListener(new TelephonyEventListener() {
			public void onStateChanged(int code) { codes.add(String.valueOf(code)); }
			public void onNetworkSwitch(int from, int to) { codes.add(from + ">" + to); }
			public void onCellChanged() { codes.add("cell"); }
		});
		return codes;
	}

	@Test
	public void phoneAndNetworkEventsReachTheTestAsCodes() {
		List<String> codes = codes();
		PhoneStateMonitor phone = TalrivexSystem.getInstance(app()).getMonitor().getPhoneMonitor();
		ShadowTelephonyManager telephony = shadowOf(app().getSystemService(TelephonyManager.class));
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		phone.onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
		phone.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
		ServiceState service = new ServiceState();
		service.setState(ServiceState.STATE_OUT_OF_SERVICE);
		phone.onServiceStateChanged(service);
		service.setState(ServiceState.STATE_IN_SERVICE);
		phone.onServiceStateChanged(service);
		phone.onCellLocationChanged(cell(1)); // the first cell only primes
		phone.onCellLocationChanged(cell(1));
		phone.onCellLocationChanged(cell(2));
		onMobile();
		for (int type : new int[] { TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_LTE }) {
			telephony.setNetworkType(type);
			app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Each broadcast is handled on the main looper, so the looper is idled before the next
			// type is set; otherwise the receiver would see only the last type.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Twelve fed events give seven entries. The repeated cell 1 gives nothing and only the
		// move to cell 2 gives "cell". The first LTE broadcast only sets the starting type, so
		// LTE→UMTS→LTE yields 13>3 and 3>13 (13 is NETWORK_TYPE_LTE and 3 is NETWORK_TYPE_UMTS).
		assertEquals(Arrays.asList("101", "108", "104", "cell", "103", "13>3", "3>13"), codes);
	}

	@Test
	public void addressLookupFailureReachesTheTestAs107() throws Exception {
		List<String> codes = codes();
		// With the address-lookup server stopped, the lookup after the connectivity broadcast
		// fails. The finally block restarts it so later tests sharing it still work.
		ipInfo.stop();
		try {
			onMobile();
			app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// The failure code arrives from another thread, so the test polls for up to 15 s
			// rather than idling the looper.
			waitFor(() -> codes.contains("107"), 15000);
		} finally {
			ipInfo.start();
		}
	}

	@Test
	public void callOnWifiLetsTheTestFinish() {
		onWifi("02:00:00:00:09:01", "collector");
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		ISpeedTest test = startSpeedTest(events);
		shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		// Waits for both conditions, so a test that stops without reporting, or reports while
		// still running, is not taken as done.
		waitFor(() -> !test.hasTaskRunning() && !events.isEmpty(), 120000);
		assertEquals(1, events.size());
		// A ringing call on WiFi must not abort the test: exactly one event arrives, it is a
		// report, and its value is not 0.0.
		assertTrue(events.get(0), events.get(0).startsWith("report ") && !events.get(0).equals("report 0.0"));
	}

	@Test
	public void stoppedCollectorLeavesNoConnectivityReceiver() {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Receivers already registered for the action are counted first, so after boot(true) and
		// destroy the count must simply return to this number.
		int before = shadowOf(app()).getReceiversForIntent(change).size();
		boot(true).destroy();
		assertEquals(before, shadowOf(app()).getReceiversForIntent(change).size());
	}

	@Test
	public void autoTestOffArmsNoTimer() {
		boot(false);
		// With auto test off, not even one alarm may be scheduled.
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void timerStartsATestOnlyWhenDueAndOnline() {
		onMobile();
		boot(true);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm()); // not due: only the time left is told
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());
		List<Intent> told = shadowOf(app()).getBroadcastIntents();
		// The -1 default means a missing extra fails the check below.
		long left = told.get(told.size() - 1).getLongExtra("LeftTime", -1);
		assertEquals("com.selvetec.android.action.lefttime", told.get(told.size() - 1).getAction());
		// The time left must be positive and at most 60 min (3,600,000 ms), which shows the first
		// alarm fired before the test was due.
		assertTrue(String.valueOf(left), left > 0 && left <= 60 * 60000);
		// Sixty-one minutes later the test is due, but a null active network leaves the device
		// offline, so the second alarm must still start no service.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm()); // due, but no network
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void failedAutoTestLeavesNoHistoryOrUpload() throws Exception {
		onMobile();
		// refuseCheckIn makes the speed server reject the check-in, so the scheduled test fails.
		// Uploads are counted first so only new ones are compared.
		speed.refuseCheckIn = true;
		int uploads = speed.uploads.size();
		boot(true);
		AutoTestService service = runScheduledTest();
		// Waits for the service to stop itself, then runs pending main-looper work and sleeps 1 s,
		// so a late history write or upload from another thread would have time to show.
		waitFor(() -> shadowOf(service).isStoppedBySelf(), 60000);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1000);
		assertEquals("[]", String.valueOf(history()));
		assertEquals(uploads, speed.uploads.size());
	}

	@Test
	public void pageLoadEndsOnErrorAndOnTimeout() throws Exception {
		DataTestWebView view = new DataTestWebView(app());
		PageTestResult failed = new PageTestResult();
		String url = "http://unknown.example/";
		// load runs the page load on its own thread, which must end once the view reports an
		// outcome; join and getState check that.
		Thread loader = load(view, url, failed);
		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. Reporting it to the client must end
		// the load with result code 999.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		loader.join(5000);
		assertEquals(Thread.State.TERMINATED, loader.getState());
		assertEquals(999, failed.getErrorCode());
		loader = load(view, url + "slow", new PageTestResult()); // the page never finishes
		// Nineteen seconds of looper time leave the loader WAITING and one more second ends it, so
		// the page timeout falls after 19 s and by 20 s. The 200 ms sleep lets the loader thread
		// settle before its state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		Thread.sleep(200);
		assertEquals(Thread.State.WAITING, loader.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		loader.join(5000);
		assertEquals(Thread.State.TERMINATED, loader.getState());
	}

	@Test
	public void videoTestEndsOnMetadataFailureAndOnTimeout() {
		// A missing file must fail on metadata and give code 999.
		assertEquals(999, playVideo(video.mediaUrl("missing.mp4"), 2000, true).getErrorCode());
		long start = System.currentTimeMillis();
		VideoStats frozen = playVideo(video.mediaUrl("clip.mp4"), 600000, false); // never shows a frame
		// The limit passed is 600000, so the play ends after at least 10 s because of a shorter
		// timeout, not the argument.
		assertTrue(System.currentTimeMillis() - start >= 10000); // VideoPlayerParams' timeout
		// With no frame ever shown, the first-packet delay stays 0.
		assertEquals(0, frozen.getFirstPacketDelay());
	}
}
