/*
 * On tap, stores the update entity's new version string under the "appUpdateRemind" key, going
 * through getBaseApplication() to reach the preference config.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.AboutAppActivity;
import com.galsaza.router.model.entity.AppUpdateEntity;

public class AboutAppRemindClickListener implements View.OnClickListener {

	final AboutAppActivity activity;
	/**
	 * Captured at construction, so a newer update needs a new listener.
	 */
	final AppUpdateEntity entity;

	public AboutAppRemindClickListener(final AboutAppActivity pActivity,
			final AppUpdateEntity pEntity) {
		activity = pActivity;
		entity = pEntity;
	}

	@Override
	public void onClick(View view) {
		activity.getBaseApplication().getPreferenceConfig()
				.setString("appUpdateRemind", entity.getNewVersion());
	}

}
