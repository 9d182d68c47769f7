/*
 * Countdown whose ticks do nothing; once the full duration given to the constructor elapses,
 * onFinish sets the DHCP activity's network error flag to true.
 */
package unnamed;

import android.os.CountDownTimer;

import com.galsaza.router.activities.NetTypeDHCPActivity;

public class NetTypeDHCPTimer extends CountDownTimer {

	final NetTypeDHCPActivity activity;

	public NetTypeDHCPTimer(final NetTypeDHCPActivity pActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = pActivity;
	}

	@Override
	public void onFinish() {
		NetTypeDHCPActivity.setNetworkError(activity, true);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
