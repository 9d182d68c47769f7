/*
 * On a panel tap, hides the info text, disables the main view and shows the loading bar, then
 * starts the load-balancing request; a JSONException from building its parameters is only logged.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.MainActivity;
import com.galsaza.util.Logger;

import org.json.JSONException;

public class MainActivityPanelClickListener implements View.OnClickListener {

	final MainActivity activity;

	public MainActivityPanelClickListener(final MainActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		try {
			MainActivity.getInfoText(activity).setVisibility(View.GONE);
			// Clickable, focusable and enabled all go off before the request; this listener never
			// turns them back on.
			MainActivity.getMainView(activity).setClickable(false);
			MainActivity.getMainView(activity).setFocusable(false);
			MainActivity.getMainView(activity).setEnabled(false);
			MainActivity.getLoadingBar(activity).setVisibility(View.VISIBLE);
			MainActivity.requestLoadBalancing(activity);
		} catch (JSONException e) {
			Logger.e("MainActivity", "组装服务器参数Json错误");
		}

	}

}
