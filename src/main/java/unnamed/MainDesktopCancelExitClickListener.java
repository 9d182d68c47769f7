/*
 * Cancel handler bound to one MainDesktopActivity; a click closes the dialog that the static
 * getDialog returns for that activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.MainDesktopActivity;

public class MainDesktopCancelExitClickListener implements View.OnClickListener {

	final MainDesktopActivity activity;

	public MainDesktopCancelExitClickListener(final MainDesktopActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Only dismisses the dialog; no refresh request is made here.
		MainDesktopActivity.getDialog(activity).dismiss();
	}

}
