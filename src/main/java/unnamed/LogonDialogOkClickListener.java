/*
 * OK-button handler bound to one LogonActivity; it reaches the dialog through the static getDialog
 * accessor, passing the activity it holds.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.LogonActivity;

public class LogonDialogOkClickListener implements View.OnClickListener {

	final LogonActivity activity;

	public LogonDialogOkClickListener(final LogonActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Only dismisses the activity's dialog; no logon is started here.
	 */
	@Override
	public void onClick(View paramView) {
		LogonActivity.getDialog(activity).dismiss();
	}

}
