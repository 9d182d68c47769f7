/*
 * Back button listener for the modify-password screen; each tap only calls back() on the held
 * activity.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.ModifyPassActivity;

public class ModifyPassBackClickListener implements View.OnClickListener {

	final ModifyPassActivity activity;

	public ModifyPassBackClickListener(final ModifyPassActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
