/*
 * Shared steps for the account tests, written as what a person does on screen: typing, tapping and
 * reading dialog text. Tests also look things up in the app's default shared preferences and in
 * the stream of activities the app starts. Screens are never launched directly. started() pulls
 * the next matching start intent from the shadow application, and open() builds that activity
 * through setup(), so a test follows the same path the app takes. Both started() and sees() poll
 * through the inherited waitFor for up to 40 seconds and return the first match found.
 */
package account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galsaza.router.MainActivity;
import com.galsaza.router.R;
import com.galsaza.router.activities.AboutAppActivity;
import com.galsaza.router.activities.LogonActivity;
import com.galsaza.router.widget.ShowPassEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import standin.cloud.CloudServer;
import testsupport.AppTest;

/** What the account tests do as the person: tap, type, read dialogs; and where they look (prefs, next screen). */
abstract class AccountBase extends AppTest {
	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.galsaza.router_preferences", 0);
	}

	static String pref(String key) {
		return prefs().getString(key, null);
	}

	/** The next started intent that matches, skipping (not building) the others. */
	static Intent started(Predicate<Intent> wanted) {
		// A one-slot array, because the lambda can only write through an effectively final
		// reference.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each getNextStartedActivity call consumes one intent. A start that does not match is
			// dropped for good, and a later started() call never sees it.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (wanted.test(i))
					return (found[0] = i) != null;
			return false;
		}, 40000);
		return found[0];
	}

	/** Builds the next started screen of this type, as the host would. */
	static <T extends Activity> T open(Class<T> type) {
		// Matches on the component's class name, so intents with no explicit component, such as
		// view intents, are skipped.
		Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The app started with no stored account: its log-on screen. */
	static LogonActivity startToLogon() {
		// With no stored account, MainActivity hands over to the log-on screen, whose start intent
		// open() then builds.
		Robolectric.buildActivity(MainActivity.class).setup();
		return open(LogonActivity.class);
	}

	static AboutAppActivity aboutApp(CloudServer.Account account) {
		startLoggedIn(account).findViewById(R.id.view_about_app).performClick();
		return open(AboutAppActivity.class);
	}

	static void type(View view, String text) {
		if (view instanceof ShowPassEditText)
			((ShowPassEditText) view).setText(text);
		else
			((TextView) view).setText(text);
	}

	static void type(Activity screen, int id, String text) {
		type(screen.findViewById(id), text);
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The message of one of the app's dialogs (alert, HUD or update prompt). */
	static String message(Dialog dialog) {
		// Tries the HUD's message view first, then the alert and update layout's view. A dialog
		// with neither yields null, which sees() never matches.
		for (int id : new int[] { R.id.tv_simplehud_message, R.id.txt_msg }) {
			View view = dialog.findViewById(id);
			if (view != null)
				return ((TextView) view).getText().toString();
		}
		return null;
	}

	/** Waits until a showing dialog says this, and returns it. */
	static Dialog sees(String text) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && text.equals(message(dialog)))
					return (found[0] = dialog) != null;
			return false;
		}, 40000);
		return found[0];
	}

	static void assertFinishing(Activity... screens) {
		for (Activity screen : screens)
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
	}
}
