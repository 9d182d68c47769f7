/*
 * Robolectric tests of the firmware check, the update progress screen and the WiFi timer, built on
 * NetSetupBase's home, click, dialog, sees and str helpers and its router and desktop fields. The
 * router's firmware version picks the path: on OLD the timer button opens the update prompt, while
 * on the versions tested as current it opens the timer screen. Update stages advance with
 * main-looper time, so after idles a set number of seconds and then waits for the expected text.
 */
package netsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.galsaza.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Issue 7: the router's firmware check and update, the WiFi timer. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest extends NetSetupBase {
	static final String OLD = "GZR-V1.5T3", NEW = "GZR-V2.0T6";

	/** The timer button on an old firmware: the update prompt, confirmed. */
	void confirmUpdate() {
		Activity senior = click(desktop, R.id.view_senior_function);
		senior.findViewById(R.id.btn_wifi_timer_on_off).performClick();
		dialog(str(R.string.str_current_router_version)).findViewById(R.id.btn_pos).performClick();
	}

	/** Clock on by this much, then the looper turned until the screen shows the text. */
	static void after(int seconds, Activity screen, String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		sees(screen, text);
	}

	/** The update offered and started: the progress screen, its 5 s countdown run. */
	Activity startUpdate() throws Exception {
		// The cloud offers NEW with the release notes "fixes", and the check screen must show
		// both.
		cloud.config.put("firmware.version", NEW);
		cloud.config.put("firmware.info", "fixes");
		home(OLD);
		confirmUpdate();
		Activity check = next(20000);
		sees(check, str(R.string.str_new_router_version, NEW));
		sees(check, "fixes");
		Activity progress = click(check, R.id.btn_update);
		assertEquals(router.deviceId, progress.getIntent().getStringExtra("deviceId"));
		// Five seconds of looper time run the countdown, after which the screen shows downloading.
		after(5, progress, str(R.string.str_firm_ware_downloading));
		return progress;
	}

	@Test
	public void upToDateRouterSaysSo() throws Exception {
		home("GZR-V2.0T4");
		confirmUpdate();
		dialog(str(R.string.str_already_newest));
	}

	@Test
	public void olderRouterUpdatesToDone() throws Exception {
		Activity progress = startUpdate();
		// Each stage gets 15 s of looper time: first installing, then the success text. By then
		// the router at the cloud holds NEW.
		after(15, progress, str(R.string.str_router_update_installing));
		after(15, progress, "升级成功");
		assertEquals(NEW, router.version);
		assertEquals("MainDesktopActivity", click(progress, R.id.btn_sure).getClass().getSimpleName());
	}

	@Test
	public void failingUpdateShowsFailure() throws Exception {
		// A failure code set at the cloud makes the update stop during download, so the version
		// stays OLD.
		cloud.config.put("firmware.fail", "-2");
		Activity progress = startUpdate();
		after(15, progress, str(R.string.str_update_error_download_error));
		assertEquals(OLD, router.version);
	}

	/** An update already running (downloading) opens its progress at once. */
	@Test
	public void runningUpdateOpensProgress() throws Exception {
		cloud.config.put("firmware.version", NEW);
		home(OLD);
		// With update state "2" already at the router, the check opens RouterUpdateActivity
		// directly, which shows installing after 5 s.
		router.settings.put("update", "2");
		confirmUpdate();
		Activity progress = next(20000);
		assertEquals("RouterUpdateActivity", progress.getClass().getSimpleName());
		after(5, progress, str(R.string.str_router_update_installing));
	}

	@Test
	public void newFirmwareSetsTimer() throws Exception {
		home("GZR-V2.0T5");
		Activity timer = click(click(desktop, R.id.view_senior_function), R.id.btn_wifi_timer_on_off);
		sees(timer, str(R.string.str_weekday_open_time, "07:00"));
		CheckBox on = timer.findViewById(R.id.cb_wifi_timer);
		// Ticking the box switches the timer on and must be confirmed by the success dialog.
		on.performClick();
		dialog(str(R.string.str_wifi_timing_success));
		timer.findViewById(R.id.tv_weekday_open).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The 06:30 picked must show at once and persist: reopening the timer reads back 06:30
		// with the box still checked.
		picker.updateTime(6, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		sees(timer, str(R.string.str_weekday_open_time, "06:30"));
		Activity again = click(click(desktop, R.id.view_senior_function), R.id.btn_wifi_timer_on_off);
		sees(again, str(R.string.str_weekday_open_time, "06:30"));
		assertTrue(((CheckBox) again.findViewById(R.id.cb_wifi_timer)).isChecked());
	}
}
