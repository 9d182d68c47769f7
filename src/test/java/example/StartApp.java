/*
 * Uses AppTest's next, which waits up to 30 s for the next screen, and texts, which gathers a
 * screen's visible texts. The loop's only exit is reaching a screen whose simple name is
 * LogonActivity.
 */
package example;

import android.app.Activity;

import com.galsaza.router.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTest;

/**
 * The start: the host's part only. Starts the stand-ins, then the app from its launcher, and
 * prints each screen it shows until it waits for the person at the log-on screen.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {
	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(screen);
		while (!screen.getClass().getSimpleName().equals("LogonActivity")) {
			screen = next(30000);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen));
	}
}
