/*
 * Repeating timer bound to one MainDesktopActivity; each tick repeats the router bind check
 * through the static checkBindRouter, passing that activity.
 */
package unnamed;

import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.util.Logger;

import org.json.JSONException;

public class MainDesktopBindCheckTimer extends RepeatingTimer {

	final MainDesktopActivity activity;

	public MainDesktopBindCheckTimer(final MainDesktopActivity pActivity) {
		super();
		activity = pActivity;
	}

	@Override
	public void onTick() {
		// A JSON error is logged, not thrown, so it does not escape the timer tick.
		try {
			MainDesktopActivity.checkBindRouter(activity);
		} catch (JSONException e) {
			Logger.e(this, "组装服务器参数json出错");
		}
	}

}
