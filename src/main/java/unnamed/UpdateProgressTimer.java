/*
 * On each tick of the repeating timer, asks RouterUpdateActivity for update progress. A
 * JSONException is caught and printed, so it never reaches the timer.
 */
package unnamed;

import com.galsaza.router.activities.RouterUpdateActivity;

import org.json.JSONException;

public class UpdateProgressTimer extends RepeatingTimer {

	final RouterUpdateActivity activity;

	public UpdateProgressTimer(final RouterUpdateActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onTick() {
		try {
			RouterUpdateActivity.requestProgress(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
