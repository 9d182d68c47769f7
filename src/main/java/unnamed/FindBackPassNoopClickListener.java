/*
 * Click listener for the password recovery screen whose onClick is empty, so a tap changes no
 * state.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.FindBackPassActivity;

public class FindBackPassNoopClickListener implements View.OnClickListener {

	final FindBackPassActivity activity;

	public FindBackPassNoopClickListener(final FindBackPassActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View arg0) {

	}

}
