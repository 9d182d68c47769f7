package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.router.MainActivity;
import com.galsaza.router.R;
import com.galsaza.router.activities.AboutAppActivity;
import com.galsaza.router.activities.AboutUsActivity;
import com.galsaza.router.activities.FindBackPassActivity;
import com.galsaza.router.activities.HelpActivity;
import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.activities.ModifyPassActivity;
import com.galsaza.router.activities.NetWorkSetupActivity;
import com.galsaza.router.activities.RegisterActivity;
import com.galsaza.util.extend.app.EncryptionUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudServer;
import unnamed.AppUpdateDialog;
import unnamed.RequestUtils;

/** Issues 2 and 3: each account and app job once, as a person does it from the app's start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountBase {
	@Test
	public void startFindsServerThenShowsLogon() {
		Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(start, R.id.btn_help); // while the start still loads
		// Help is opened before log-on because its intent was started first. Opening log-on first
		// would discard the help intent.
		HelpActivity help = open(HelpActivity.class);
		LogonActivity logon = open(LogonActivity.class);
		assertEquals("https://localhost:8089", pref("url")); // from the stand-in's 0001 reply
		assertEquals("", text(logon, R.id.et_user_name));
		assertFinishing(start);
		assertFalse("help stays until the person leaves it", help.isFinishing());
	}

	@Test
	public void startRetriesAfterLoadBalancerUnreachable() throws Exception {
		cloud.stop();
		boolean down = true;
		try {
			MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
			View panel = start.findViewById(R.id.view_main);
			Dialog error = sees(start.getString(R.string.str_network_error));
			// After the failure the panel is enabled again, the info text shows and the spinner
			// hides, so the person can retry by tapping the panel.
			assertTrue(panel.isEnabled());
			assertEquals(View.VISIBLE, start.findViewById(R.id.tv_info).getVisibility());
			assertEquals(View.GONE, start.findViewById(R.id.pb_loading).getVisibility());
			error.findViewById(R.id.btn_neg).performClick(); // cancel: only closes
			assertFalse(error.isShowing());
			panel.performClick(); // still unreachable
			// While a retry is in flight the panel stays disabled.
			assertFalse(panel.isEnabled());
			// The positive button sends the person to network setup, with the intent marked as
			// coming from the start screen.
			sees(start.getString(R.string.str_network_error)).findViewById(R.id.btn_pos).performClick();
			Intent setup = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(NetWorkSetupActivity.class.getName()));
			assertTrue(setup.getBooleanExtra("isFromIndex", false));
			cloud.start();
			down = false;
			panel.performClick();
			open(LogonActivity.class);
			assertEquals("https://localhost:8089", pref("url"));
		} finally {
			if (down)
				cloud.start();
		}
	}

	@Test
	public void logOnChecksInputThenServiceThenOpensHome() {
		CloudServer.Account account = newAccount();
		// the account's previous log-on was from another phone
		cloud.config.put("source.last." + account.name, "other-phone");
		cloud.config.put("model.last." + account.name, "PhoneX");
		cloud.config.put("time.last." + account.name, "2024-05-01 08:00:00");
		LogonActivity logon = startToLogon();
		// Three input checks run in order: an empty name, a name that is not a valid phone number,
		// then a valid name with an empty password. Each error dialog is closed with its positive
		// button before the next try.
		int[] messages = { R.string.str_user_name_empty, R.string.str_user_name_valid, R.string.str_user_pass_empty };
		String[] names = { "", "12345", account.name };
		for (int i = 0; i < 3; i++) {
			type(logon, R.id.et_user_name, names[i]);
			tap(logon, R.id.btn_logon);
			sees(logon.getString(messages[i])).findViewById(R.id.btn_pos).performClick();
		}
		// A well-formed but wrong password reaches the service. Its refusal must leave no session
		// id stored.
		type(logon, R.id.et_user_pass, "wrong99");
		tap(logon, R.id.btn_logon);
		sees("密码错误"); // the service's message
		assertEquals(null, pref("sessionId"));
		type(logon, R.id.et_user_pass, "pass1234");
		tap(logon, R.id.btn_logon);
		open(MainDesktopActivity.class);
		assertEquals(account.name, pref("userName"));
		assertEquals("pass1234", pref("userPass"));
		assertEquals(account.userId, pref("userId"));
		assertEquals(account.name, cloud.sessions.get(pref("sessionId")));
		sees("您的账号于2024-05-01 08:00:00在另一台设备PhoneX上登录，请注意账号安全");
		assertFinishing(logon);
	}

	@Test
	public void startLogsOnWithStoredAccount() {
		CloudServer.Account account = newAccount();
		// The first screen after start must be home rather than log-on, and its session must
		// belong to this account.
		assertTrue(startLoggedIn(account) instanceof MainDesktopActivity);
		assertEquals(account.name, cloud.sessions.get(pref("sessionId")));
	}

	@Test
	public void registerThenBackToLogonWithName() {
		String phone = "13912340001";
		LogonActivity logon = startToLogon();
		tap(logon, R.id.btn_register);
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_phone, phone);
		tap(register, R.id.btn_get_ver_code);
		sees(register.getString(R.string.str_ver_code_sent, "4"));
		type(register, R.id.et_ver_code, cloud.config.get("code." + phone)); // the code the stand-in logged
		type(register, R.id.et_pass, "abc123");
		type(register, R.id.et_pass_repeat, "abc123");
		tap(register, R.id.btn_register);
		LogonActivity again = open(LogonActivity.class);
		assertEquals(phone, text(again, R.id.et_user_name));
		assertEquals(EncryptionUtils.SHA256("abc123"), cloud.accounts.get(phone).passwd);
		// Both the original log-on screen and the register screen finish, leaving the new log-on
		// screen with the phone number filled in.
		assertFinishing(logon, register);
	}

	@Test
	public void findBackPasswordWithCode() {
		CloudServer.Account account = newAccount();
		LogonActivity logon = startToLogon();
		type(logon, R.id.et_user_name, account.name);
		tap(logon, R.id.btn_find_back_pass);
		FindBackPassActivity find = open(FindBackPassActivity.class);
		// The name typed on log-on is carried over into the phone field.
		assertEquals(account.name, text(find, R.id.et_phone));
		TextView codeButton = find.findViewById(R.id.btn_get_ver_code);
		codeButton.performClick();
		// While a new code cannot be requested, the code button becomes a countdown label such as
		// "(59s)" followed by text.
		waitFor(() -> text(find, R.id.btn_get_ver_code).matches("\\(\\d+s\\).+"), 20000);
		assertFalse(codeButton.isClickable());
		type(find, R.id.et_ver_code, cloud.config.get("code." + account.name));
		type(find, R.id.et_pass, "new123");
		type(find, R.id.et_pass_repeat, "new123");
		tap(find, R.id.btn_submit);
		sees(find.getString(R.string.str_sure_to_reset_pass)).findViewById(R.id.btn_pos).performClick();
		// The reset finishes the screen asynchronously, so the test waits for that before reading
		// the toast.
		waitFor(find::isFinishing, 20000);
		assertEquals(find.getString(R.string.str_pass_reset), ShadowToast.getTextOfLatestToast());
		// The account object from newAccount must now hold the hash of the new password.
		assertEquals(EncryptionUtils.SHA256("new123"), account.passwd);
		shadowOf(find.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown ends
		assertEquals(find.getString(R.string.str_get_verification_code), codeButton.getText().toString());
		assertTrue(codeButton.isClickable());
	}

	@Test
	public void changePasswordThenLogOnWithNewOne() {
		CloudServer.Account account = newAccount();
		AboutAppActivity about = aboutApp(account);
		tap(about, R.id.btn_modify_pass);
		// The old-password prompt is a dialog rather than a screen, so it is taken as the latest
		// shown dialog instead of through open().
		Dialog old = ShadowDialog.getLatestDialog();
		type(old.findViewById(R.id.et_pass), "pass1234");
		old.findViewById(R.id.btn_pos).performClick(); // 5026
		ModifyPassActivity modify = open(ModifyPassActivity.class);
		type(modify, R.id.et_pass, "new456");
		type(modify, R.id.et_pass_repeat, "new456");
		tap(modify, R.id.btn_sure); // 5014
		sees(modify.getString(R.string.str_pass_modified)).findViewById(R.id.btn_pos).performClick();
		assertFinishing(modify);
		assertEquals(EncryptionUtils.SHA256("new456"), account.passwd);
		// next start: the stored (old) password is refused, so the log-on screen; the new one works
		LogonActivity logon = startToLogon();
		// No name is typed here. The log-on succeeds only because the screen fills in the stored
		// account name.
		type(logon, R.id.et_user_pass, "new456");
		tap(logon, R.id.btn_logon);
		open(MainDesktopActivity.class);
		// After log-on, the stored password is replaced by the new one.
		assertEquals("new456", pref("userPass"));
	}

	@Test
	public void logOutFromAboutApp() {
		CloudServer.Account account = newAccount();
		Activity home = startLoggedIn(account);
		tap(home, R.id.view_about_app);
		AboutAppActivity about = open(AboutAppActivity.class);
		assertEquals(account.name, text(about, R.id.tv_user_name));
		tap(about, R.id.btn_logout);
		sees(about.getString(R.string.str_sure_to_logout)).findViewById(R.id.btn_pos).performClick();
		LogonActivity logon = open(LogonActivity.class);
		// Logging out removes the stored password but keeps the name, which the log-on screen then
		// shows.
		assertFalse(prefs().contains("userPass"));
		assertEquals(account.name, text(logon, R.id.et_user_name));
		// Both home and about must be finishing, leaving log-on as the only screen.
		assertFinishing(home, about);
	}

	@Test
	public void expiredSessionAsksToLogOnAgain() {
		AboutAppActivity about = aboutApp(newAccount());
		cloud.sessions.remove(pref("sessionId")); // the service ends the session
		tap(about, R.id.btn_modify_pass);
		Dialog old = ShadowDialog.getLatestDialog();
		type(old.findViewById(R.id.et_pass), "pass1234");
		old.findViewById(R.id.btn_pos).performClick(); // 5026 answers 24
		// Any showing AlertDialog is taken, and its message is read through the shadow's
		// getMessage rather than through message().
		AlertDialog[] relogin = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog && d.isShowing())
					return (relogin[0] = (AlertDialog) d) != null;
			return false;
		}, 20000);
		assertEquals(about.getString(R.string.str_session_timeout), shadowOf(relogin[0]).getMessage());
		relogin[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(LogonActivity.class.getName()));
		// The log-on screen must be started with FLAG_ACTIVITY_NEW_TASK, tested as a bit in the
		// intent's flags.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The session id is set to an empty string rather than removed. By contrast, pref returns
		// null where no session was ever stored.
		assertEquals("", pref("sessionId"));
		assertFinishing(about);
	}

	@Test
	public void homePromptsUpdateOfferedAtStartUntilNotToRemind() {
		// Version 1.1 is newer than the installed 1.0, so home offers it at start.
		cloud.config.put("appVersion", "1.1");
		cloud.config.put("appInfo", "fixes");
		CloudServer.Account account = newAccount();
		startLoggedIn(account);
		// The prompt text is the version with a V prefix, then a newline, then the info text.
		Dialog prompt = sees("版本号：V1.1\nfixes");
		prompt.findViewById(R.id.btn_do_not_remind_any).performClick();
		assertFalse(prompt.isShowing());
		// Not-to-remind stores the declined version, and a later start offering that same version
		// must show no update dialog.
		assertEquals("1.1", pref("appUpdateRemind"));
		Robolectric.buildActivity(MainActivity.class).setup(); // next start
		open(MainDesktopActivity.class);
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof AppUpdateDialog && d.isShowing());
	}

	@Test
	public void forcedUpdateOpensUrlAndLeavesApp() {
		cloud.config.put("appVersion", "2.0");
		cloud.config.put("appUrl", "https://www.router-service.example/app.apk");
		// A forced update hides both the not-to-remind button and the next-time button, so
		// updating is the only way on.
		cloud.config.put("appForced", "1");
		Activity home = startLoggedIn(newAccount());
		// With no appInfo set, the text after the newline is empty.
		Dialog prompt = sees("版本号：V2.0\n");
		assertEquals(View.GONE, prompt.findViewById(R.id.btn_do_not_remind_any).getVisibility());
		assertEquals(View.GONE, prompt.findViewById(R.id.btn_remind_next_time).getVisibility());
		prompt.findViewById(R.id.btn_update).performClick();
		Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("https://www.router-service.example/app.apk", view.getDataString());
		assertFinishing(home);
		// Updating opens the download URL in a view intent, then finishes home and kills the
		// process. The shadow records the kill instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aboutAppChecksUpdateOnDemand() {
		AboutAppActivity about = aboutApp(newAccount());
		tap(about, R.id.btn_update);
		// Before any version is configured, the check reports that the app is up to date.
		sees(about.getString(R.string.str_it_is_the_newest));
		// 1.0.1 compares newer than 1.0, so the second check offers it.
		cloud.config.put("appVersion", "1.0.1");
		cloud.config.put("appInfo", "new");
		cloud.config.put("appUrl", "https://www.router-service.example/app.apk");
		tap(about, R.id.btn_update);
		sees("版本号：V1.0.1\nnew").findViewById(R.id.btn_update).performClick();
		assertEquals("https://www.router-service.example/app.apk", started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
		// Unlike the forced case, a normal update leaves the about screen open.
		assertFalse(about.isFinishing());
	}

	@Test
	public void crashShowsNoticeWhoseButtonEndsApp() throws Exception {
		// The exception goes uncaught on a plain thread. The notice that follows is what the app
		// shows for it.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crashing.start();
		crashing.join();
		AlertDialog[] notice = new AlertDialog[1];
		waitFor(() -> (notice[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && notice[0].isShowing(), 10000);
		assertEquals("程序崩溃了...", shadowOf(notice[0]).getMessage().toString());
		// Showing the notice alone must not kill the process.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// the app's exit is caught here, so that this JVM goes on
		AtomicInteger exit = new AtomicInteger();
		// Later uncaught exceptions are swallowed. The security manager records the exit status,
		// then throws, so System.exit never ends the JVM.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {});
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission allows every other action, including removing this manager
			// in the finally block.
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) {
				exit.set(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			notice[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			// Waits for a non-zero status, so an exit with status 0 would make this wait time out.
			waitFor(() -> exit.get() != 0, 10000);
		} finally {
			System.setSecurityManager(null);
		}
		// The neutral button exits with status 10 and also kills the process.
		assertEquals(10, exit.get());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void helpListsQuestionsFromStart() throws Exception {
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(start, R.id.btn_help);
		HelpActivity help = open(HelpActivity.class);
		ListView list = help.findViewById(R.id.lv_help);
		// Reads the bundled questions file directly, so the list's size and first row can be
		// compared with its JSON.
		JSONArray questions = new JSONArray(RequestUtils.readStream(help.getResources().openRawResource(R.raw.questions)));
		assertEquals(questions.length(), list.getAdapter().getCount());
		// With no recycled view passed in, getView builds row 0 fresh from the adapter.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(questions.getJSONObject(0).getString("question"), ((TextView) row.findViewById(R.id.tv_question)).getText().toString());
	}

	@Test
	public void aboutUsShowsVersion() {
		AboutAppActivity about = aboutApp(newAccount());
		tap(about, R.id.btn_about_us);
		AboutUsActivity us = open(AboutUsActivity.class);
		// The V prefix plus the installed version 1.0, the version the update tests compare
		// against.
		assertEquals("V1.0", text(us, R.id.tv_version));
	}
}
