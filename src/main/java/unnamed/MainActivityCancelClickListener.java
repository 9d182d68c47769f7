/*
 * Cancel-button handler bound to one MainActivity; it reaches the error dialog through the static
 * getErrorDialog accessor, passing the activity it holds.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.MainActivity;

public class MainActivityCancelClickListener implements View.OnClickListener {

	final MainActivity activity;

	public MainActivityCancelClickListener(final MainActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Only dismisses the error dialog; no reload is started here.
	 */
	@Override
	public void onClick(View view) {
		MainActivity.getErrorDialog(activity).dismiss();
	}

}
