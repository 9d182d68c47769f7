/*
 * On tap, runs the activity's static submitFindPass; a JSONException from assembling the request
 * JSON is caught and only logged, and the listener shows nothing further.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.FindBackPassActivity;
import com.galsaza.util.Logger;

import org.json.JSONException;

public class FindBackPassSubmitClickListener implements View.OnClickListener {

	final FindBackPassActivity activity;

	public FindBackPassSubmitClickListener(final FindBackPassActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		try {
			FindBackPassActivity.submitFindPass(activity);
		} catch (JSONException e) {
			Logger.e(this, "组装服务器Json参数失败");
		}
	}

}
