/*
 * On tap, writes the update entity's new version string under the "appUpdateRemind" key in the
 * application-level preference config, the same key the about screen's remind listener writes.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.model.entity.AppUpdateEntity;

public class MainDesktopRemindClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;
	final AppUpdateEntity entity;

	public MainDesktopRemindClickListener(final MainDesktopActivity pActivity,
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
