package speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.router.R;
import com.galsaza.router.activities.MobileSpeedTestActivity;
import com.galsaza.router.activities.MobileTestSettingActivity;
import com.galsaza.router.activities.TestReportActivity;
import com.galsaza.router.widget.linechartview.LineChartView;
import com.talrivex.speedTest.bean.NSTestReport;
import com.talrivex.speedTest.bean.STServer;
import com.talrivex.speedTest.impl.TalrivexSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.AppTest;
import unnamed.AppPrefs;

/** Issue 8: the mobile speed test as a person uses it, from the home screen, against the speed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeedJobsTest extends AppTest {
	/**
	 * The Robolectric application, used for prefs, intents and the connectivity service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by openScreen; tap, text and pick all act on it.
	 */
	private MobileSpeedTestActivity screen;

	@Test
	public void matchesServerOnFirstRun() {
		// A fresh process has no stored location, so matching cannot use one.
		assertNull(AppPrefs.loadLocation(app));
		open();
		// no location, cell or operator known: the match service answers its first row
		assertEquals("南京联通", text(R.id.tv_operator));
		// The matched server is stored as the one the test will run on.
		assertEquals("1501", AppPrefs.loadServer(app).hostId);
	}

	@Test
	public void choosesServerFromListThenRematches() {
		open();
		pick(7); // header row 0, then the table: row 7 is table row 6
		// The screen shows column 5 of the chosen table row, and column 0 is stored as the host
		// id.
		assertEquals(TalrivexSetting.serverConfig[6][5], text(R.id.tv_operator));
		assertEquals(TalrivexSetting.serverConfig[6][0], AppPrefs.loadServer(app).hostId); // the server the test runs on
		pick(0); // the header: match again
		// The rematch finishes later, so the operator text is waited for.
		waitFor(() -> text(R.id.tv_operator).equals("南京联通"), 20000);
		assertEquals("1501", AppPrefs.loadServer(app).hostId);
	}

	@Test
	public void testRunsToReportAndUploadsResult() {
		Locale.setDefault(Locale.GERMANY); // a device that writes decimals with a comma
		open();
		// Counts taken before the run, so the checks below see only this run's upload and key
		// release.
		int uploads = speed.uploads.size(), released = speed.released.size();
		tap(R.id.btn_start);
		// The start button stays disabled for the whole run and is enabled again when it ends.
		assertFalse(screen.findViewById(R.id.btn_start).isEnabled());
		View reportButton = screen.findViewById(R.id.btn_get_report);
		// Up to 90 s for the run to end and the report button to show.
		waitFor(() -> reportButton.getVisibility() == View.VISIBLE, 90000);
		assertTrue(screen.findViewById(R.id.btn_start).isEnabled());
		assertTrue(number(text(R.id.tv_download)) > 0);
		assertTrue(number(text(R.id.tv_upload)) > 0);
		assertTrue(speed.released.size() > released); // the check-in key is given back
		// the tested server holds the result
		waitFor(() -> speed.uploads.size() > uploads, 15000);
		// The newest upload body belongs to this run.
		String body = speed.uploads.get(speed.uploads.size() - 1);
		// The body must name the matched server; field reads the number after each name and fails
		// the test if the name is missing.
		assertTrue(body, body.contains("server_id=1501"));
		assertTrue(body, field(body, "download_avg") > 0 && field(body, "upload_avg") > 0);

		reportButton.performClick();
		Activity page = next(10000);
		// The report reaches the page as a serializable extra, and the page's texts are compared
		// against it.
		NSTestReport report = (NSTestReport) page.getIntent().getSerializableExtra("report");
		// DecimalFormat uses the default locale set above, so the page's texts must use the same
		// separator to match.
		DecimalFormat f = new DecimalFormat("0.00");
		List<String> shown = texts(page);
		assertTrue(shown.toString(), shown.containsAll(List.of("南京联通", page.getString(R.string.str_wifi), f.format(report.getDownAvgSpeed()),
				f.format(report.getUpAvgSpeed()), f.format(report.getDownMaxSpeed()), f.format(report.getDownMinSpeed()),
				f.format(report.getUpMaxSpeed()), f.format(report.getUpMinSpeed()))));
		// the report keeps three decimals, cut off, so its average is within 0.006 of the screen's rounded one
		assertEquals(number(text(R.id.tv_download)), report.getDownAvgSpeed(), 0.0061);
		assertEquals(number(text(R.id.tv_upload)), report.getUpAvgSpeed(), 0.0061);
		// Download max, average and min must be in order: max ≥ average ≥ min.
		assertTrue(report.getDownMaxSpeed() >= report.getDownAvgSpeed() && report.getDownAvgSpeed() >= report.getDownMinSpeed());
		LineChartView chart = page.findViewById(R.id.chart);
		// The chart's data is ready only after layout, so mReadyToDraw is polled.
		waitFor(() -> chart.mReadyToDraw, 5000);
		// One series per direction, download first, each with one point per sample.
		assertEquals(2, chart.data.size());
		assertEquals(report.getDownload_speed_list().size(), chart.data.get(0).size());
		assertEquals(report.getUpload_speed_list().size(), chart.data.get(1).size());
		assertTrue(report.getDownload_speed_list().size() > 0);
		// the value axis spans the samples of both ways
		List<Float> all = new ArrayList<Float>(report.getDownload_speed_list());
		all.addAll(report.getUpload_speed_list());
		// The axis runs from the lowest to the highest sample of both lists; download 3, 5 and
		// upload 2, 4 would give an axis from 2 to 5.
		assertEquals(Collections.min(all), chart.verController.axisMin, 0.001);
		assertEquals(Collections.max(all), chart.verController.axisMax, 0.001);
	}

	@Test
	public void downloadMeasuresPastRefusedAndEndedConnections() {
		open();
		speed.refusedDownloads.set(4); // of the 5 download connections on WiFi, 4 are answered 404
		speed.downloadMs = 5000; // and each ends normally after 5 s, before the 12 s of sampling
		tap(R.id.btn_start);
		View reportButton = screen.findViewById(R.id.btn_get_report);
		waitFor(() -> reportButton.getVisibility() == View.VISIBLE, 90000);
		// The one answered connection is enough for a positive download speed, even though every
		// connection ends early.
		assertTrue(number(text(R.id.tv_download)) > 0);
	}

	@Test
	public void stoppedTestReturnsToReady() {
		open();
		tap(R.id.btn_start);
		waitFor(() -> text(R.id.btn_start).endsWith("Mbps"), 30000); // measuring
		// Taken mid-run; the check-in key must be released after the stop.
		int released = speed.released.size();
		// Opening settings during a run is refused with a toast.
		tap(R.id.btn_setting);
		assertEquals(screen.getString(R.string.str_wait_test_over), ShadowToast.getTextOfLatestToast());
		// Back during a run asks to confirm stopping, and the positive button stops the run.
		screen.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.str_inter_test_msg), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_pos).performClick();
		waitFor(() -> screen.findViewById(R.id.btn_start).isEnabled(), 30000);
		// After the stop the screen is ready again: start label, zeroed download and no report
		// button.
		assertEquals(screen.getString(R.string.str_click_start_test), text(R.id.btn_start));
		assertEquals("00.00", text(R.id.tv_download));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_get_report).getVisibility());
		assertFalse(screen.isFinishing());
		screen.onBackPressed(); // nothing runs now: back leaves
		assertTrue(screen.isFinishing());
		waitFor(() -> speed.released.size() > released, 15000); // the check-in key is given back
	}

	/** A stop while the link carries next to nothing is a stop, not a failed download. */
	@Test
	public void stopOnStalledLinkShowsNoDownloadError() {
		open();
		speed.bytesPerSecond = 100;
		tap(R.id.btn_start);
		waitFor(() -> text(R.id.btn_start).endsWith("Mbps"), 30000); // measuring
		screen.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(() -> screen.findViewById(R.id.btn_start).isEnabled(), 30000);
		// The stop must not be reported as a zero download.
		assertNotEquals(screen.getString(R.string.str_download_zero), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCheckInShowsError() {
		open();
		// Set after matching, so only this run's check-in is refused.
		speed.refuseCheckIn = true;
		tap(R.id.btn_start);
		// The start button is enabled again once the refusal has been handled.
		waitFor(() -> screen.findViewById(R.id.btn_start).isEnabled(), 20000);
		assertEquals(screen.getString(R.string.str_server_refuse), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_get_report).getVisibility());
	}

	@Test
	public void onMobileDataAsksThenStarts() {
		open();
		// Switched after open, so matching ran on WiFi; start now asks before using mobile data.
		onMobile();
		tap(R.id.btn_start);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.str_prompt_use_mobile_net_work), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertTrue(screen.findViewById(R.id.btn_start).isEnabled()); // nothing started yet
		dialog.findViewById(R.id.btn_pos).performClick();
		waitFor(() -> text(R.id.btn_start).endsWith("Mbps"), 30000);
		// The run is stopped through the engine itself, with no back dialog, and the test then
		// waits for the ready state.
		MobileSpeedTestActivity.getSpeedTest(screen).interruptTest();
		waitFor(() -> screen.findViewById(R.id.btn_start).isEnabled(), 30000);
	}

	// ---- rules and error paths the jobs rest on

	@Test
	public void unknownServerFromListIsRefused() {
		open();
		tap(R.id.btn_setting);
		// The intent the screen started the server list with; the result is matched against it.
		Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
		// a server the engine's table doesn't hold comes back from the list
		Intent data = new Intent().putExtra("position", 3).putExtra("server", new STServer(9999, "南京", "x", "江苏", "联通", "127.0.113.99"));
		// The result goes straight to the screen with result code 2; no list screen is built.
		shadowOf(screen).receiveResult(list, 2, data);
		assertEquals(screen.getString(R.string.str_invalid_param), ShadowToast.getTextOfLatestToast()); // error 136
		// The refused choice leaves the earlier match in place.
		assertEquals("南京联通", text(R.id.tv_operator));
		assertEquals("1501", AppPrefs.loadServer(app).hostId);
	}

	@Test
	public void noMatchServiceRefusesStart() throws Exception {
		speed.stop();
		try {
			// openScreen rather than open, since open waits for an operator text that never comes
			// here.
			openScreen();
			waitFor(() -> screen.getString(R.string.str_connect_main_server_fail).equals(ShadowToast.getTextOfLatestToast()), 20000); // 121
			tap(R.id.btn_start);
			// With no matched server, start is refused and no task begins.
			assertEquals(screen.getString(R.string.str_st_server_disable), ShadowToast.getTextOfLatestToast());
			assertFalse(MobileSpeedTestActivity.getSpeedTest(screen).hasTaskRunning());
		} finally {
			speed.start();
		}
	}

	@Test
	public void noNetworkShowsDialogAndStartsNothing() {
		open();
		// No active network at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(R.id.btn_start);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.str_no_net), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		// Closing the dialog leaves the screen ready with nothing running.
		dialog.findViewById(R.id.btn_pos).performClick();
		assertTrue(screen.findViewById(R.id.btn_start).isEnabled());
		assertFalse(MobileSpeedTestActivity.getSpeedTest(screen).hasTaskRunning());
	}

	@Test
	public void reportOfOneWayChartsThatWayOnly() {
		// download measured, upload failed: the report button shows and the chart plots the download alone
		NSTestReport report = new NSTestReport();
		for (float v : new float[] { 4f, 3f, 5f })
			report.getDownload_speed_list().add(v);
		report.setDownAvgSpeed(4f);
		report.setDownMaxSpeed(5f);
		report.setDownMinSpeed(3f);
		report.setDown_status(0); // upload keeps its starting 1
		Intent intent = new Intent(app, TestReportActivity.class).putExtra("operator", "南京联通").putExtra("report", report);
		// Built directly from the intent, not reached through a test run.
		Activity page = Robolectric.buildActivity(TestReportActivity.class, intent).setup().get();
		// Average, max and min are shown with two decimals.
		assertTrue(texts(page).containsAll(List.of("4.00", "5.00", "3.00")));
		LineChartView chart = page.findViewById(R.id.chart);
		waitFor(() -> chart.mReadyToDraw, 5000);
		// Only the download series is charted, so the axis spans its samples, 3 to 5.
		assertEquals(1, chart.data.size());
		assertEquals(3f, chart.verController.axisMin, 0.001);
		assertEquals(5f, chart.verController.axisMax, 0.001);
	}

	@Test
	public void reportWithoutReportOrWithFlatSpeedsShowsChart() {
		// opened with no report: the page shows its operator, and frames draw
		Intent intent = new Intent(app, TestReportActivity.class).putExtra("operator", "南京联通");
		Activity page = Robolectric.buildActivity(TestReportActivity.class, intent).setup().get();
		// A short wait lets the page draw frames with no report.
		pass(500);
		assertTrue(texts(page).contains("南京联通"));
		// every download sample alike (the axis has no span), then every one 0 (the axis range is
		// worked out from the samples): the axis still gets a bottom and a top tick
		for (float speed : new float[] { 3f, 0f }) {
			NSTestReport report = new NSTestReport();
			for (int i = 0; i < 3; i++)
				report.getDownload_speed_list().add(speed);
			report.setDown_status(0);
			page = Robolectric.buildActivity(TestReportActivity.class, intent.putExtra("report", report)).setup().get();
			LineChartView chart = page.findViewById(R.id.chart);
			waitFor(() -> chart.mReadyToDraw, 5000);
			// In both cases the axis has exactly two tick positions, bottom and top.
			assertEquals(2, chart.verController.positions.size());
		}
	}

	// ---- helpers

	/** From the home screen (on WiFi) to the speed test screen. */
	private void openScreen() {
		// Any access point will do; the account made below has no bound router.
		onWifi("02:00:00:00:08:01", "\"speedtest\"");
		Activity home = startLoggedIn(newAccount());
		// The home screen's speed test entry starts the screen, which next builds.
		home.findViewById(R.id.view_mobile_speed_test).performClick();
		screen = (MobileSpeedTestActivity) next(10000);
	}

	/** The speed test screen with its server matched. */
	private void open() {
		openScreen();
		// The server counts as matched once the operator text is not empty.
		waitFor(() -> text(R.id.tv_operator).length() > 0, 20000);
	}

	/** Opens the server list from the screen, taps this row and hands its result back. */
	private void pick(int row) {
		tap(R.id.btn_setting);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The list screen is built from that intent so its own adapter and click handling run.
		MobileTestSettingActivity list = Robolectric.buildActivity(MobileTestSettingActivity.class, intent).setup().get();
		ListView view = list.findViewById(R.id.lv_st_server);
		// One header row sits above one row per table entry, so a row r above 0 is table row r -
		// 1.
		assertEquals(TalrivexSetting.serverConfig.length + 1, view.getCount());
		// The row's view, its position, and the row again as its id.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		// The list's result is handed back to the speed test screen, as the host would.
		shadowOf(screen).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
	}

	private String text(int id) {
		// Buttons are TextViews too, so this also reads the start button's label.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static float number(String text) {
		// Accepts either decimal separator: "12,34" reads as 12.34.
		return Float.parseFloat(text.replace(',', '.'));
	}

	private static float field(String body, String name) {
		// Takes the digits and points after name=; download_avg=3.25 gives 3.25.
		Matcher m = Pattern.compile(name + "=([0-9.]+)").matcher(body);
		assertTrue(body, m.find());
		return Float.parseFloat(m.group(1));
	}
}
