/*
 * Robolectric tests of the bind flow and of WiFi registration. Each bind test goes from the prompt
 * the home screen opens to one bind outcome; the registration test walks the form. router, text
 * and nextScreen come from HomeScreenTest, and accounts and logins come from AppTest. bindNow puts
 * the phone on the router's WiFi, logs in and taps bind. Each test then waits for the view that
 * its outcome shows.
 */
package home;

import static home.HomeScreenTest.nextScreen;
import static home.HomeScreenTest.router;
import static home.HomeScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import testsupport.AppTest;

/** Issue 5: binding a router from the bind prompt, and registering its WiFi. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends AppTest {

	/** The bind screen after the person taps "bind now" on the prompt the home screen opened, on this router's WiFi. */
	private static Activity bindNow(CloudServer.Account account, String mac, String url) {
		// The SSID set here is the one the prompt is then checked to show.
		onWifi(mac, "MyRouter");
		startLoggedIn(account);
		Activity prompt = next(15000);
		assertEquals("PromptBindRouterActivity", prompt.getClass().getSimpleName());
		assertEquals("MyRouter", text(prompt, R.id.tv_ssid));
		// A given url replaces the cloud address in preferences before the tap, so the bind
		// request goes there; null keeps the configured address.
		if (url != null)
			BaseApplication.getInstance().getPreferenceConfig().setString("url", url);
		prompt.findViewById(R.id.btn_bind_now).performClick();
		// The tap stores the connected WiFi's MAC as the app's router MAC before the bind screen
		// opens.
		assertEquals(mac, BaseApplication.getInstance().getMac());
		return next(5000);
	}

	@Test
	public void newRouterBinds_homeScreenThenShowsIt() {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(null, true, false);
		Activity bind = bindNow(account, router.mac, null);
		// The WiFi-setting button shows once the bind reply has come, so this waits out the cloud
		// call.
		waitFor(() -> bind.findViewById(R.id.btn_wifi_setting) != null, 15000);
		assertTrue(account.boundMacs.contains(router.mac));
		bind.findViewById(R.id.btn_wifi_setting).performClick();
		assertEquals("RegisterWiFiActivity", nextScreen());
		// A fresh login must then show the newly bound router by name.
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_name).equals(router.name), 15000);
	}

	@Test
	public void routerBoundElsewhere_showsTheOtherPhone() {
		CloudServer.Account other = newAccount();
		// The router is bound to another account, so the failure title must name that account.
		CloudServer.Router router = router(other, true, true);
		Activity bind = bindNow(newAccount(), router.mac, null);
		waitFor(() -> bind.findViewById(R.id.tv_failed_title) != null, 15000);
		assertEquals("该路由器已被用户" + other.name + "绑定", text(bind, R.id.tv_failed_title));
	}

	@Test
	public void cloudUnreachable_offersNetworkConfiguration() {
		CloudServer.Router router = router(null, true, true);
		// No cloud answers at this address, so the bind screen offers network configuration
		// instead of a bind result.
		Activity bind = bindNow(newAccount(), router.mac, "https://localhost:1");
		waitFor(() -> bind.findViewById(R.id.btn_configure_network) != null, 15000);
		bind.findViewById(R.id.btn_configure_network).performClick();
		assertEquals("NetWorkSetupActivity", nextScreen());
	}

	@Test
	public void unknownRouter_bindFailed_backToHomeScreen() {
		// Routers made by router() have MACs starting 02:45, so this MAC belongs to no router at
		// the cloud and the bind fails.
		Activity bind = bindNow(newAccount(), "02:46:00:00:00:01", null);
		waitFor(() -> bind.findViewById(R.id.btn_back_to_rebind) != null, 15000);
		assertEquals("绑定失败", text(bind, R.id.tv_failed_title));
		bind.findViewById(R.id.btn_back_to_rebind).performClick();
		assertTrue(bind.isFinishing());
		assertEquals("MainDesktopActivity", nextScreen());
	}

	private static void pick(Activity screen, int id, int position, String name) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		// The lists load asynchronously, so this waits until the adapter holds more than position
		// items before selecting.
		waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position, 15000);
		spinner.setSelection(position);
		assertEquals(name, spinner.getSelectedItem());
	}

	@Test
	public void wifiRegistersThroughListsAndSubmit() throws Exception {
		CloudServer.Account account = newAccount();
		CloudServer.Router router = router(account, false, false);
		Activity home = startLoggedIn(account);
		waitFor(() -> text(home, R.id.tv_router_name).equals(router.name), 15000);
		home.findViewById(R.id.view_senior_function).performClick();
		next(5000).findViewById(R.id.btn_register_wifi).performClick();
		Activity register = next(5000);
		Spinner cities = (Spinner) register.findViewById(R.id.sp_city);
		Spinner counties = (Spinner) register.findViewById(R.id.sp_county);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItem(0).equals("北京市"), 15000);
		// each pick waits until the counties of the city shown have come, as a person sees them
		waitFor(() -> counties.getAdapter() != null && counties.getAdapter().getItem(0).equals("东城区"), 15000);
		// After each pick, the city and county lists must reload to the new first entries before
		// the next pick. Otherwise the selection could land on a stale list.
		pick(register, R.id.sp_province, 2, "广东");
		waitFor(() -> cities.getAdapter().getItem(0).equals("广州市"), 15000);
		waitFor(() -> counties.getAdapter().getItem(0).equals("天河区"), 15000);
		pick(register, R.id.sp_city, 1, "深圳市");
		waitFor(() -> counties.getAdapter().getItem(0).equals("南山区"), 15000);
		pick(register, R.id.sp_operator, 1, "中国联通");
		pick(register, R.id.sp_bandwidth, 3, "100M");
		register.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> router.registered, 15000);
		// The submitted ids are codes, not positions: operator position 1 sends '2' and bandwidth
		// position 3 sends '4'.
		assertEquals(new JSONObject("{provinceid:'44',cityid:'4403',countyid:'440305',operatorid:'2',bandwidthid:'4'}").toString(),
				router.settings.get("register").toString());
		assertEquals("MainDesktopActivity", nextScreen());
	}
}
