/*
 * On tap, opens the update entity's URL through an ACTION_VIEW intent, leaving the choice of
 * handler to the system, then exits the app if the update is marked forced.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;
import com.galsaza.router.model.entity.AppUpdateEntity;

public class MainDesktopUpdateClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;
	final AppUpdateEntity entity;

	public MainDesktopUpdateClickListener(final MainDesktopActivity pActivity,
			final AppUpdateEntity pEntity) {
		activity = pActivity;
		entity = pEntity;
	}

	@Override
	public void onClick(View arg0) {
		Uri uri = Uri.parse(entity.getUrl());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
		// The view intent is started first, so the URL is handed off before exitApp() runs.
		if (entity.isForcedUpgrade())
			activity.exitApp();
	}

}
