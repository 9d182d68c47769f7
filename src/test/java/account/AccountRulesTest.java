/*
 * Checks the validation and error paths behind the account jobs. Each test is a table of inputs,
 * each paired with the dialog message expected, and the inputs are typed and submitted in turn on
 * one screen. Client-side rules are checked before anything is sent, and service refusals show the
 * service's own message. A stale server address is recovered through load balancing.
 */
package account;

import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.galsaza.router.R;
import com.galsaza.router.activities.AboutAppActivity;
import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.activities.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** The rules and error paths the account jobs rest on: input rules, version comparison, failed requests. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountBase {
	/** A user name is a phone number: 1 and ten more digits; blank input counts as empty. */
	@Test
	public void logonNameAndPasswordRules() {
		LogonActivity logon = startToLogon();
		String empty = logon.getString(R.string.str_user_name_empty), invalid = logon.getString(R.string.str_user_name_valid);
		// The cases are a blank name; 10 digits; 12 digits; 11 digits not starting with 1; a
		// letter in place of a digit; then a valid name with a blank password.
		String[][] cases = { { "   ", "x", empty }, { "1380000000", "x", invalid }, { "138000000001", "x", invalid },
				{ "23800000000", "x", invalid }, { "1380000000a", "x", invalid },
				{ "13800000000", "   ", logon.getString(R.string.str_user_pass_empty) } };
		for (String[] c : cases) {
			type(logon, R.id.et_user_name, c[0]);
			type(logon, R.id.et_user_pass, c[1]);
			tap(logon, R.id.btn_logon);
			// Each error dialog is closed before the next attempt. Since the same message repeats
			// across cases, an open one would let sees() match the old dialog.
			sees(c[2]).findViewById(R.id.btn_pos).performClick();
		}
		// No case may reach the service, so no session is ever stored.
		assertNull(pref("sessionId"));
	}

	/** A new password is 6 to 16 letters or digits, typed twice alike; the service then checks the code. */
	@Test
	public void registerPasswordRulesThenCodeCheck() {
		CloudServer.Account existing = newAccount();
		startToLogon().findViewById(R.id.btn_register).performClick();
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.et_phone, existing.name);
		tap(register, R.id.btn_get_ver_code);
		sees("该手机号已注册"); // the service's message
		type(register, R.id.et_phone, "13912340002");
		String format = register.getString(R.string.str_pass_format_error);
		// The first case has an empty code and a valid password. The rest have a code but
		// passwords of 5 or 17 characters, or ones containing an underscore or a space.
		String[][] cases = { { "", "abc123", register.getString(R.string.str_ver_code_empty) }, { "1", "abc12", format },
				{ "1", "abcdefgh123456789", format }, { "1", "abc_123", format }, { "1", "abc 123", format } };
		for (String[] c : cases) {
			type(register, R.id.et_ver_code, c[0]);
			type(register, R.id.et_pass, c[1]);
			type(register, R.id.et_pass_repeat, c[1]);
			tap(register, R.id.btn_register);
			// The dialog is closed directly, so identical format messages in later cases cannot
			// match it.
			sees(c[2]).dismiss();
		}
		// 16 characters each, with the repeat differing only in its last digit, so only the match
		// rule fails.
		type(register, R.id.et_pass, "abcdefgh12345678");
		type(register, R.id.et_pass_repeat, "abcdefgh12345679");
		tap(register, R.id.btn_register);
		sees(register.getString(R.string.str_repeat_pass_error));
		type(register, R.id.et_pass_repeat, "abcdefgh12345678"); // 16: allowed, so the code goes to the service
		tap(register, R.id.btn_register);
		sees("验证码错误");
		// A wrong code creates no account.
		assertNull(cloud.accounts.get("13912340002"));
	}

	/** The old password must be 6..16 long before it is sent; a wrong one is refused by the service. */
	@Test
	public void validateOldPasswordRules() {
		AboutAppActivity about = aboutApp(newAccount());
		// Lengths 5 and 17 fail locally. The 9-character password passes the length rule and
		// reaches the service, which refuses it.
		String[][] cases = { { "12345", about.getString(R.string.str_pass_length) },
				{ "12345678901234567", about.getString(R.string.str_pass_length) },
				{ "pass12345", about.getString(R.string.str_validate_failed) } };
		tap(about, R.id.btn_modify_pass);
		// One prompt is reused for every case, and it stays open after each error.
		Dialog old = ShadowDialog.getLatestDialog();
		for (String[] c : cases) {
			type(old.findViewById(R.id.et_pass), c[0]);
			old.findViewById(R.id.btn_pos).performClick();
			sees(c[1]).dismiss();
		}
	}

	/** Offered versions compare number by number with the installed 1.0: older or equal is up to date, a malformed one is an error. */
	@Test
	public void versionComparison() {
		AboutAppActivity about = aboutApp(newAccount());
		// 0.9.9 and 1.0.0 are not newer than 1.0, and 1.a cannot be parsed. 1.0.10 is newer
		// because the parts compare as numbers, and 10 is greater than 0.
		String[][] cases = { { "0.9.9", about.getString(R.string.str_it_is_the_newest) },
				{ "1.0.0", about.getString(R.string.str_it_is_the_newest) }, { "1.a", about.getString(R.string.str_check_app_version_error) },
				{ "1.0.10", "版本号：V1.0.10\n" } };
		for (String[] c : cases) {
			cloud.config.put("appVersion", c[0]);
			tap(about, R.id.btn_update);
			sees(c[1]).dismiss();
		}
	}

	/** A log-on to a server address that no longer answers shows the request error, then load balancing finds the server again. */
	@Test
	public void failedLogonRequestShowsErrorAndRebalances() {
		CloudServer.Account account = newAccount();
		LogonActivity logon = startToLogon();
		// commit writes at once, so the next log-on reads the unreachable address.
		prefs().edit().putString("url", "https://localhost:1").commit(); // the stored server address went stale
		type(logon, R.id.et_user_name, account.name);
		type(logon, R.id.et_user_pass, "pass1234");
		tap(logon, R.id.btn_logon);
		sees(logon.getString(R.string.str_http_request_error));
		waitFor(() -> "https://localhost:8089".equals(pref("url")), 40000);
		tap(logon, R.id.btn_logon);
		open(MainDesktopActivity.class);
	}
}
