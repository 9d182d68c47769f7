/*
 * Drives the verification-code button during a countdown: each tick relabels it with the seconds
 * left, blocks clicks and greys it, and onFinish hands the button to the activity's reset routine.
 */
package unnamed;

import com.galsaza.router.R;
import com.galsaza.router.activities.FindBackPassActivity;
import com.galsaza.util.AdvancedCountdownTimer;

public class FindBackPassCountdownTimer extends AdvancedCountdownTimer {

	final FindBackPassActivity activity;

	public FindBackPassCountdownTimer(final FindBackPassActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onFinish() {
		FindBackPassActivity.resetVerCodeButton(activity);
	}

	@Override
	public void onTick(int remaining, int extra) {
		// With remaining 42 the label becomes "(42s)" followed by the get-verification-code
		// string.
		FindBackPassActivity.getVerCodeButton(activity).setText(
				"(" + remaining + "s)"
						+ activity.getResources().getString(R.string.str_get_verification_code));
		FindBackPassActivity.getVerCodeButton(activity).setClickable(false);
		FindBackPassActivity.getVerCodeButton(activity).setBackgroundColor(
				activity.getResources().getColor(R.color.light_gray));
	}

}
