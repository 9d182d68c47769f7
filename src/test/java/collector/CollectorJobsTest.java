package collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebViewClient;

import com.galsaza.router.BaseApplication;
import com.selvetec.android.datacollector.background.AutoTestService;
import com.selvetec.android.datacollector.background.LocalService;
import com.selvetec.android.tester.core.browser.DataTestWebView;
import com.talrivex.speedTest.ISpeedTest;
import com.talrivex.speedTest.bean.ErrorRes;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.PingResult;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.bean.STServerList;
import com.talrivex.speedTest.bean.SpeedState;
import com.talrivex.speedTest.bean.StateBean;
import com.talrivex.speedTest.listener.IOnMobileSpeedTestListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.video.VideoServer;
import testsupport.AppTest;
import unnamed.AppPrefs;
import unnamed.PageTestResult;
import unnamed.VideoPlayerParams;
import unnamed.VideoPlayerTask;
import unnamed.VideoStats;

/** Issue 9, the collector's jobs, each tried as a new user would, from a boot broadcast on. */
@RunWith(RobolectricTestRunner.class)
public class CollectorJobsTest extends AppTest {
	static VideoServer video;

	/** The video-metadata stand-in, once per JVM (AppTest starts the others). */
	@Before
	public void startVideoStandIn() throws Exception {
		// The static guard keeps a single server per JVM, since the port is fixed.
		if (video == null)
			video = new VideoServer(System.getProperty("testnet.prefix", "127.0.113") + ".10", 63939).start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The phone boots with auto test set as given; the host starts the service BootupReceiver asks for. */
	static ServiceController<LocalService> boot(boolean autoTest) {
		// The setting is stored before the broadcast, so the receiver and the service read it from
		// the start.
		AppPrefs.saveAutoTest(app(), autoTest);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast, and only then is the service start
		// recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
		// No start flags, with start id 1.
		return Robolectric.buildService(LocalService.class, started).create().startCommand(0, 1);
	}

	static ShadowAlarmManager alarms() {
		return shadowOf(app().getSystemService(AlarmManager.class));
	}

	/** Rows of collector.db's history table, columns joined with '|'; null before the collector made it. */
	static List<String> history() {
		List<String> rows = new ArrayList<String>();
		// Returns null while the file does not exist yet, so waiting code can tell a database not
		// yet created from an empty one.
		if (!app().getDatabasePath("collector.db").exists())
			return null;
		// Flags 0 opens the database read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("collector.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery("select testType, testMode, kpis_detail from history", null)) {
			while (c.moveToNext())
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		} catch (SQLiteException noTableYet) {
			return null;
		} finally {
			db.close();
		}
		return rows;
	}

	/** The server the app matched at its start; matched again (as its screen offers) if the stand-in was not up then. */
	static void matchedServer() {
		ISpeedTest test = BaseApplication.getInstance().getSpeedTest();
		// Matched means the speed test reports SUCCESS for its server and a server is saved in the
		// preferences.
		BooleanSupplier matched = () -> test.getSTServer().getFlag() == StateBean.SUCCESS && AppPrefs.loadServer(app()) != null;
		try {
			waitFor(matched, 5000);
		} catch (AssertionError notMatched) {
			test.initSTServer();
			waitFor(matched, 30000);
		}
	}

	/** Fires the auto-test timer once it is due and runs the AutoTestService it starts, as the host would. */
	static AutoTestService runScheduledTest() {
		matchedServer();
		// Moves the clock one minute past the configured period so the alarm is due. For example,
		// a 30-minute period advances the clock 31 minutes.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(AppPrefs.getAutotestPeriod(app()) + 1));
		// Fires the earliest scheduled alarm, the one the boot set.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(AutoTestService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(AutoTestService.class, started).create().startCommand(0, 2).get();
	}

	/** Starts the app's speed test on its matched server; what it reports lands in events ("report" or the error code). */
	static ISpeedTest startSpeedTest(List<String> events) {
		matchedServer();
		ISpeedTest test = BaseApplication.getInstance().getSpeedTest();
		test.setListener(new IOnMobileSpeedTestListener() {
			public void responseSpeed(SpeedState s) {}
			public void responsePing(PingResult p) {}
			// Reports and errors are kept as strings in arrival order, so a test can check which
			// came first.
			public void responseNSTestReport(NSTestReport r) { events.add("report " + r.getDownAvgSpeed()); }
			public void responseError(ErrorRes e) { events.add(String.valueOf(e.getCode())); }
			public void responseServerList(STServerList l) {}
			public void responseInitStServer(STServer s) {}
		});
		test.doSpeedTest();
		waitFor(() -> !speed.keys.isEmpty(), 30000); // checked in: the transfer runs
		return test;
	}

	@Test
	public void bootStartsTheCollector() {
		LocalService service = boot(true).get();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		waitFor(() -> history() != null, 5000);
		assertEquals(0, history().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals("com.selvetec.android.datacollector.RealTimer$RealTimerReceiver",
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void scheduledTestLeavesHistoryRowAndUpload() throws Exception {
		onMobile();
		// Uploads made before this test are counted, so only a new one is waited for.
		int uploads = speed.uploads.size();
		boot(true);
		AutoTestService service = runScheduledTest();
		waitFor(() -> history() != null && history().size() == 1 && speed.uploads.size() > uploads, 120000);
		// The first two columns must be the bandwidth-test type and the automatic mode.
		assertTrue(history().get(0), history().get(0).startsWith("带宽测速|自动|"));
		String upload = speed.uploads.get(speed.uploads.size() - 1);
		assertEquals("mobileTestSpeed", new JSONObject(upload).getString("logType"));
		// The upload body is one line of JSON. Its logContent carries key=value entries separated
		// by newlines, download_avg among them.
		assertTrue(upload, !upload.contains("\n") && new JSONObject(upload).getString("logContent").contains("\ndownload_avg="));
		waitFor(() -> shadowOf(service).isStoppedBySelf(), 5000);
	}

	@Test
	public void callCancelsRunningTestOnMobileData() {
		onMobile();
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		startSpeedTest(events);
		ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));
		// A ringing call on mobile data must cancel the running test, whose first event is error
		// 101.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		waitFor(() -> !events.isEmpty(), 15000);
		assertEquals("101", events.get(0)); // the report that always follows is not checked
		// the scheduled test too: cancelled, it leaves no history row and no upload
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitFor(speed.keys::isEmpty, 30000);
		int uploads = speed.uploads.size();
		boot(true);
		AutoTestService service = runScheduledTest();
		waitFor(() -> !speed.keys.isEmpty(), 30000);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		waitFor(() -> shadowOf(service).isStoppedBySelf(), 60000);
		// Lets time pass so that a late row or upload would show up before the checks.
		pass(3000);
		// An empty list rather than null: the database exists from boot, but the cancelled test
		// wrote no row.
		assertEquals(List.of(), history());
		assertEquals(uploads, speed.uploads.size());
	}

	@Test
	public void publicAddressLookupStoresAddress() {
		onMobile();
		// The connectivity broadcast is what sets off the public-address lookup.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> !AppPrefs.getRealIp(app()).isEmpty(), 10000);
		assertTrue(AppPrefs.getRealIp(app()), AppPrefs.getRealIp(app()).matches("127\\.0\\.0\\.\\d+"));
	}

	@Test
	public void locationFixIsStored() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.05);
		fix.setLongitude(118.78);
		// The coordinates are stored as strings and compared here in their decimal form.
		shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
		waitFor(() -> AppPrefs.loadLocation(app()) != null, 5000);
		assertEquals("32.05", AppPrefs.loadLocation(app()).getLatitude());
		assertEquals("118.78", AppPrefs.loadLocation(app()).getLongitude());
	}

	/** Runs DataTestWebView.load on a worker thread, as the app must; returns the thread. */
	static Thread load(DataTestWebView view, String url, PageTestResult result) {
		Thread loader = new Thread(() -> view.load(url, result));
		loader.start();
		// Ready once the view has been given the url and the loader thread is blocked waiting for
		// the page callbacks.
		waitFor(() -> url.equals(shadowOf(view).getLastLoadedUrl()) && loader.getState() == Thread.State.WAITING, 5000);
		return loader;
	}

	@Test
	public void pageLoadTestMeasuresOpenDelay() throws Exception {
		DataTestWebView view = new DataTestWebView(app());
		PageTestResult result = new PageTestResult();
		String url = "http://ipinfo.service.example/remote_addr_raw";
		Thread loader = load(view, url, result);
		// Robolectric's WebView loads nothing: the test plays the browser, fetching the page between the callbacks.
		WebViewClient browser = shadowOf(view).getWebViewClient();
		browser.onPageStarted(view, url, null);
		try (InputStream in = new URL(url).openStream()) {
			in.readAllBytes();
		}
		// A 30 ms pause ensures a measurable open delay, which the assertion below bounds from
		// below at 30.
		Thread.sleep(30);
		browser.onPageFinished(view, url);
		loader.join(5000);
		assertEquals(Thread.State.TERMINATED, loader.getState());
		assertEquals(0, result.getErrorCode());
		// Pulls the number out of the result text's 打开时延 field; for example "打开时延:42ms" gives 42.
		// (?s) lets the dot match newlines.
		long openDelay = Long.parseLong(result.getErrorDescription().replaceAll("(?s).*打开时延:(\\d+)ms.*", "$1"));
		assertTrue(String.valueOf(openDelay), openDelay >= 30 && openDelay < 5000);
	}

	/** Plays the url through VideoPlayerTask on a worker thread; Robolectric's player plays media of this length. */
	static VideoStats playVideo(String url, int durationMs, boolean firstFrame) {
		// Every MediaPlayer created gets a 96x64 video size, set through its shadow's fields.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 96);
			ReflectionHelpers.setField(shadow, "videoHeight", 64);
		});
		// Media of the given length with a 100 ms preparation delay.
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(durationMs, 100);
		if (firstFrame)
			media.scheduleInfoAtOffset(500, 3, 0); // MEDIA_INFO_VIDEO_RENDERING_START
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), media);
		VideoPlayerParams params = new VideoPlayerParams();
		params.setUrl(url);
		VideoStats[] stats = new VideoStats[1];
		VideoPlayerTask task = new VideoPlayerTask() {};
		// play() blocks until the handler's end-of-test notify, so it runs on its own thread.
		new Thread(() -> stats[0] = task.play(params)).start();
		waitFor(() -> stats[0] != null, 30000);
		return stats[0];
	}

	@Test
	public void videoTestMeasuresPlayback() {
		VideoStats stats = playVideo(video.mediaUrl("clip.mp4"), 2000, true);
		assertEquals(0, stats.getErrorCode());
		assertEquals("clip.mp4", stats.getErrorHint()); // the title the metadata service gave
		// Both values must be positive, which shows that the first-frame and average-speed
		// messages arrived.
		assertTrue(stats.toString(), stats.getFirstPacketDelay() > 0 && stats.getAvgSpeed() > 0);
	}
}
