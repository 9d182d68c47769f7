/*
 * Back button listener for the about-us screen; each tap only calls back() on the held activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.AboutUsActivity;

public class AboutUsBackClickListener implements View.OnClickListener {

	final AboutUsActivity activity;

	public AboutUsBackClickListener(final AboutUsActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
