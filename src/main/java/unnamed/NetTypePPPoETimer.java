/*
 * Countdown whose ticks do nothing; once the full duration given to the constructor elapses,
 * onFinish sets the PPPoE activity's network error flag to true.
 */
package unnamed;

import android.os.CountDownTimer;

import com.galsaza.router.activities.NetTypePPPoEActivity;

public class NetTypePPPoETimer extends CountDownTimer {

	final NetTypePPPoEActivity activity;

	public NetTypePPPoETimer(final NetTypePPPoEActivity pActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = pActivity;
	}

	@Override
	public void onFinish() {
		NetTypePPPoEActivity.setPppoeNetworkError(activity, true);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
