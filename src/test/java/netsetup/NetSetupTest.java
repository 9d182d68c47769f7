package netsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galsaza.router.BaseApplication;
import com.galsaza.router.MainActivity;
import com.galsaza.router.R;
import com.galsaza.router.activities.LogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.router.RouterLanServer;
import unnamed.SimpleHudManager;

/** Issue 6: the WAN type, DHCP / PPPoE / static IP, the router's WiFi name and password. */
@RunWith(RobolectricTestRunner.class)
public class NetSetupTest extends NetSetupBase {
	@Test
	public void currentWanTypeShows() throws Exception {
		// These pairs become the router's wan setting; the summary shows the static type with its
		// address.
		home("GZR-V2.0T5", "proto", "static", "ipaddr", "10.1.2.3", "netmask", "255.255.255.0", "dns", "10.1.2.1", "gateway", "10.1.2.1");
		Activity setup = setup();
		sees(setup, str(R.string.str_net_type_static, "10.1.2.3"));
	}

	@Test
	public void dhcpSetsAndReadsBack() throws Exception {
		home("GZR-V2.0T5", "proto", "pppoe", "username", "u1", "password", "p1");
		Activity setup = setup();
		sees(setup, str(R.string.str_net_type_pppoe, "u1"));
		// Submitting DHCP asks for nothing more; the success dialog's positive button closes the
		// sub-screen.
		Activity dhcp = click(setup, R.id.btn_dhcp);
		dhcp.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_set_dhcp_success)).findViewById(R.id.btn_pos).performClick();
		// Hands the closed sub-screen's result to setup before its summary is checked again.
		returns(setup, dhcp);
		sees(setup, str(R.string.str_net_type_dhcp));
		assertEquals("dhcp", RouterLanServer.wan(router.settings).get("proto"));
	}

	/** From the start-up error dialog: DHCP on the router, load balancing again, then the log-on screen. */
	@Test
	public void dhcpFromStartUpErrorLeadsToLogon() throws Exception {
		// This is the state home builds, but with no account bound and no stored log-on; the cloud
		// is then stopped so the app's start-up request fails.
		router = cloud.addRouter(String.format("02:b2:00:00:%02x:01", ++macs), "Net" + macs, "GZR-V2.0T5", true, true);
		router.settings.put("wan", wan("proto", "pppoe", "username", "u1", "password", "p1"));
		routerLan(router);
		onWifi(router.mac, "\"" + router.name + "\"");
		cloud.stop();
		// The cloud is restarted in finally because later tests share it, even if this step fails.
		try {
			// MainActivity is built directly rather than through next, since nothing asked to
			// start it.
			desktop = Robolectric.buildActivity(MainActivity.class).setup().get();
			dialog(str(R.string.str_network_error)).findViewById(R.id.btn_pos).performClick();
		} finally {
			cloud.start();
		}
		// The error dialog's positive button starts the net setup screen.
		Activity setup = next(10000);
		sees(setup, str(R.string.str_net_type_pppoe, "u1"));
		Activity dhcp = click(setup, R.id.btn_dhcp);
		dhcp.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_set_dhcp_success)).findViewById(R.id.btn_pos).performClick();
		assertEquals("https://localhost:8089", BaseApplication.getInstance().getServerUrl());
		assertEquals(LogonActivity.class, next(10000).getClass());
		assertEquals("dhcp", RouterLanServer.wan(router.settings).get("proto"));
	}

	@Test
	public void pppoeSetsAndReadsBack() throws Exception {
		// No WAN pairs are given, so the router starts on DHCP.
		home("GZR-V2.0T5");
		Activity setup = setup();
		sees(setup, str(R.string.str_net_type_dhcp));
		Activity pppoe = click(setup, R.id.btn_pppoe);
		type(pppoe, R.id.et_pppoe_user, "adsl001");
		type(pppoe, R.id.et_pppoe_pass, "dial-pw");
		pppoe.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_set_pppoe_success));
		// Unlike DHCP, the success dialog does not close this screen; back does, and returns then
		// hands its result on.
		pppoe.findViewById(R.id.btn_back).performClick();
		returns(setup, pppoe);
		sees(setup, str(R.string.str_net_type_pppoe, "adsl001"));
		// Map.equals ignores order, but every key must match, so no key from the earlier DHCP
		// setting may remain.
		assertEquals(wan("proto", "pppoe", "username", "adsl001", "password", "dial-pw"), RouterLanServer.wan(router.settings));
		Activity again = click(setup, R.id.btn_pppoe);
		// Reopening the PPPoE screen must fill in the stored password.
		assertEquals("dial-pw", text(again, R.id.et_pppoe_pass));
	}

	@Test
	public void staticIpSetsAndReadsBack() throws Exception {
		home("GZR-V2.0T5");
		Activity setup = setup();
		sees(setup, str(R.string.str_net_type_dhcp));
		Activity staticIp = click(setup, R.id.btn_static_ip);
		type(staticIp, R.id.et_ip_addr, "192.0.2.10");
		type(staticIp, R.id.et_netmask, "255.255.255.0");
		type(staticIp, R.id.et_dns, "192.0.2.53");
		type(staticIp, R.id.et_gateway, "192.0.2.1");
		staticIp.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_set_static_ip_success));
		staticIp.findViewById(R.id.btn_back).performClick();
		returns(setup, staticIp);
		sees(setup, str(R.string.str_net_type_static, "192.0.2.10"));
		// The proto key and all four typed fields must arrive, and nothing else.
		assertEquals(wan("proto", "static", "ipaddr", "192.0.2.10", "netmask", "255.255.255.0", "dns", "192.0.2.53", "gateway", "192.0.2.1"),
				RouterLanServer.wan(router.settings));
	}

	@Test
	public void wifiNameMistakesAreRefused() throws Exception {
		home("GZR-V2.0T5");
		router.settings.put("password", "oldpass12");
		Activity wifi = click(setup(), R.id.btn_wifi_setting);
		// The form fills in from the router's answer after the screen opens, so the test waits for
		// the password instead of reading it at once.
		waitFor(() -> text(wifi, R.id.et_wifi_pass).equals("oldpass12"), 20000);
		assertEquals(router.name, text(wifi, R.id.et_wifi_name));
		// Submitting the name and password exactly as they came is refused as unchanged.
		wifi.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_wifi_setting_unchanged));
		type(wifi, R.id.et_wifi_name, "");
		wifi.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_wifi_name_empty));
		// Neither refusal wrote an SSID to the router.
		assertFalse(router.settings.containsKey("ssid"));
		// a loading notice shown while that notice is up outlasts the notice's timer
		SimpleHudManager.getInstance().showLoading(wifi, str(R.string.str_is_submit), true);
		pass(1500);
		assertTrue(dialog(str(R.string.str_is_submit)).isShowing());
	}

	@Test
	public void wifiNameAndPasswordChangeThenRouterReboots() throws Exception {
		home("GZR-V2.0T5");
		Activity setup = setup();
		Activity wifi = click(setup, R.id.btn_wifi_setting);
		waitFor(() -> router.name.equals(text(wifi, R.id.et_wifi_name)), 20000);
		type(wifi, R.id.et_wifi_name, "HomeNet");
		type(wifi, R.id.et_wifi_pass, "newpass99");
		wifi.findViewById(R.id.btn_submit).performClick();
		// A changed name and password lead to a reboot screen, checked by its simple class name,
		// and close both setup screens.
		Activity reboot = next(20000);
		assertEquals("WiFiRebootActivity", reboot.getClass().getSimpleName());
		assertTrue(setup.isFinishing() && wifi.isFinishing());
		assertEquals("HomeNet", router.settings.get("ssid"));
		assertEquals("newpass99", router.settings.get("password"));
		// Up to 40 s for the reboot screen to hand over to the home screen, whose connecting
		// notice must then close.
		Activity home = loaded(next(40000), R.string.str_is_connecting);
		assertEquals("MainDesktopActivity", home.getClass().getSimpleName());
		// desktop is replaced so that setup and str act on the new home screen.
		desktop = home;
		Activity again = click(setup(), R.id.btn_wifi_setting);
		waitFor(() -> text(again, R.id.et_wifi_pass).equals("newpass99"), 20000);
		// Reopening the WiFi form shows the values the router now stores.
		assertEquals("HomeNet", text(again, R.id.et_wifi_name));
	}

	/** DHCP is set only on the bound router's own WiFi. */
	@Test
	public void dhcpRefusedOffTheBoundRoutersWifi() throws Exception {
		home("GZR-V2.0T5", "proto", "pppoe", "username", "u1", "password", "p1");
		Activity dhcp = click(setup(), R.id.btn_dhcp);
		// Once the DHCP screen is open, the phone moves to a different access point.
		onWifi("02:b2:ff:ff:ff:ff", "\"Other\"");
		dhcp.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_prompt_connect_binded_router));
		// On mobile data the same submit gets a different refusal.
		onMobile();
		dhcp.findViewById(R.id.btn_submit).performClick();
		dialog(str(R.string.str_function_not_support_remote));
		// Neither refused submit changed the router's WAN type.
		assertEquals("pppoe", RouterLanServer.wan(router.settings).get("proto"));
	}

	/** The WAN type comes from the cloud (1101) when the bound router doesn't answer on the LAN. */
	@Test
	public void wanTypeFallsBackToCloud() throws Exception {
		home("GZR-V2.0T5", "proto", "pppoe", "username", "cloud-user", "password", "p1");
		noRouterLan();
		sees(setup(), str(R.string.str_net_type_pppoe, "cloud-user"));
		// Another router answers on the LAN: its WAN setting is not the bound router's.
		routerLan(cloud.addRouter(String.format("02:b2:00:00:%02x:02", macs), "Other", "GZR-V2.0T5", true, true));
		sees(setup(), str(R.string.str_net_type_pppoe, "cloud-user"));
	}

	/** A setting the router refuses shows its answer and is not reported as set. */
	@Test
	public void refusedStaticIpShowsRoutersAnswer() throws Exception {
		home("GZR-V2.0T5");
		Activity setup = setup();
		Activity staticIp = click(setup, R.id.btn_static_ip);
		// 300 is outside an IPv4 octet's range.
		type(staticIp, R.id.et_ip_addr, "300.0.2.10");
		type(staticIp, R.id.et_netmask, "255.255.255.0");
		type(staticIp, R.id.et_dns, "192.0.2.53");
		type(staticIp, R.id.et_gateway, "192.0.2.1");
		staticIp.findViewById(R.id.btn_submit).performClick();
		// The failure text is followed directly by the router's message.
		dialog(str(R.string.str_set_static_ip_failed) + "invalid ipaddr");
		staticIp.findViewById(R.id.btn_back).performClick();
		// The default is true, so a missing extra also fails the assertion.
		assertFalse(shadowOf(staticIp).getResultIntent().getBooleanExtra("result", true));
		// The router keeps its starting DHCP setting.
		assertEquals("dhcp", RouterLanServer.wan(router.settings).get("proto"));
	}
}
