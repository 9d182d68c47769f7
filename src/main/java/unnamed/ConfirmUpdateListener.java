/*
 * Click handler that starts SeniorFunctionActivity's version request for the activity it was built
 * with; a JSONException from that request is printed and the click ends quietly.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.SeniorFunctionActivity;

import org.json.JSONException;

public class ConfirmUpdateListener implements View.OnClickListener {

	final SeniorFunctionActivity activity;

	public ConfirmUpdateListener(final SeniorFunctionActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		try {
			SeniorFunctionActivity.startVersionRequest(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
