/*
 * Countdown for the router update screen. It does nothing on ticks and calls
 * RouterUpdateActivity.startLoading once the time runs out.
 */
package unnamed;

import android.os.CountDownTimer;

import com.galsaza.router.activities.RouterUpdateActivity;

public class UpdateCountdown extends CountDownTimer {

	final RouterUpdateActivity activity;

	public UpdateCountdown(final RouterUpdateActivity pActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = pActivity;
	}

	@Override
	public void onFinish() {
		RouterUpdateActivity.startLoading(activity);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
