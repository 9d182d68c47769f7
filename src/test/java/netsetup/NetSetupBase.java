package netsetup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;
import com.galsaza.router.widget.ShowPassEditText;

import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.CloudServer;
import testsupport.AppTest;

/** A new user with a bound router on the phone's WiFi, and what a person does and sees. */
public abstract class NetSetupBase extends AppTest {
	/**
	 * Shared by every test in the JVM and bumped before use, so the first router gets MAC
	 * 02:b2:00:00:01:01 and the name Net1, the second 02 and Net2.
	 */
	static int macs;
	/**
	 * The current test's router; tests read what the app wrote to it from its settings map.
	 */
	CloudServer.Router router;
	/**
	 * The home screen; setup clicks from it and str reads resources through it, so home, or a
	 * test's own assignment, must come first.
	 */
	Activity desktop;

	/** A new user whose bound router (this firmware, this WAN setting) is online, the phone on its WiFi: the home screen. */
	void home(String version, String... wan) throws Exception {
		CloudServer.Account account = newAccount();
		router = cloud.addRouter(String.format("02:b2:00:00:%02x:01", ++macs), "Net" + macs, version, true, true);
		account.boundMacs.add(router.mac);
		// The wan setting is replaced only when pairs are given; tests that pass none see DHCP.
		if (wan.length > 0)
			router.settings.put("wan", wan(wan));
		routerLan(router);
		// The SSID is wrapped in double quotes, the form in which WifiInfo reports a known SSID.
		onWifi(router.mac, "\"" + router.name + "\"");
		desktop = startLoggedIn(account);
		// Waits until the app knows the bound router's MAC, so later steps act on that router.
		waitFor(() -> router.mac.equals(BaseApplication.getInstance().getMac()), 30000);
	}

	/** The net setup screen opened from the home screen, once it has the router's answer. */
	Activity setup() {
		// Clicks the net setup entry, builds the screen it starts, then waits for its requesting
		// notice to close.
		return loaded(click(desktop, R.id.view_net_setup), R.string.str_requesting);
	}

	/**
	 * Turns alternating keys and values into a map in argument order; ("proto", "dhcp") gives
	 * {proto=dhcp}. An odd count throws on the last key.
	 */
	static Map<String, String> wan(String... pairs) {
		Map<String, String> wan = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			wan.put(pairs[i], pairs[i + 1]);
		return wan;
	}

	static Activity click(Activity screen, int id) {
		// The click must have been handled; the activity it started is then built and returned.
		assertTrue(screen.findViewById(id).performClick());
		return next(10000);
	}

	static EditText edit(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A ShowPassEditText is resolved to its inner et_pass, so type and text work the same on
		// password fields.
		return view instanceof ShowPassEditText ? ((ShowPassEditText) view).et_pass : (EditText) view;
	}

	static void type(Activity screen, int id, String text) {
		edit(screen, id).setText(text);
	}

	static String text(Activity screen, int id) {
		return edit(screen, id).getText().toString();
	}

	/** Waits until the screen shows a text containing this one. */
	static void sees(Activity screen, String text) {
		waitFor(() -> texts(screen).stream().anyMatch(t -> t.contains(text)), 20000);
	}

	/** Waits until the latest dialog (HUD or alert) shows a text containing this one; returns it. */
	static Dialog dialog(String text) {
		// The latest dialog is checked again at each turn of the looper, since it may not exist
		// yet or may still change its text.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), 20000);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first search for a TextView whose text contains the string; unlike AppTest.texts, it
	 * also looks inside hidden views.
	 */
	private static boolean has(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (has(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** The finished sub-screen's result handed to the screen that opened it, as the host does. */
	static void returns(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// Passes the child's starting intent, result code and result data to the parent's
		// onActivityResult, which Robolectric does not do by itself.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	String str(int id, Object... args) {
		return desktop.getString(id, args);
	}
}
