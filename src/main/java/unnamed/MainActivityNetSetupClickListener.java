/*
 * Dismisses the main activity's error dialog, then starts the network setup activity with a bundle
 * whose "isFromIndex" boolean is true; the dismiss comes first so the dialog is not left open
 * behind.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.galsaza.router.MainActivity;
import com.galsaza.router.activities.NetWorkSetupActivity;

public class MainActivityNetSetupClickListener implements View.OnClickListener {

	final MainActivity activity;

	public MainActivityNetSetupClickListener(final MainActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		MainActivity.getErrorDialog(activity).dismiss();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromIndex", true);
		activity.startActivity(activity, NetWorkSetupActivity.class, bundle);
	}

}
