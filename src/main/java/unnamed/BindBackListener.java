/*
 * Click handler that calls back() on the PromptBindRouterActivity it was built with.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.PromptBindRouterActivity;

public class BindBackListener implements View.OnClickListener {

	final PromptBindRouterActivity activity;

	public BindBackListener(final PromptBindRouterActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}

}
