/*
 * Acknowledges the abnormal-login notice. The entity it clears is the one LogonRequest stores when
 * a logon reply reports an abnormaltime, so the notice is not kept after the click.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;

public class MainDesktopAbnormalLoginClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;

	public MainDesktopAbnormalLoginClickListener(final MainDesktopActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Dismisses the dialog, then clears the stored abnormal-login entity by setting it to
		// null.
		MainDesktopActivity.getDialog(activity).dismiss();
		activity.getBaseApplication().setAbnormalLoginEntity(null);
	}

}
