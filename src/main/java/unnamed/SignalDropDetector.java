/*
 * Decides when a weak signal has lasted long enough to count as a drop, using a lower dBm
 * threshold for LTE than for other networks.
 */
package unnamed;

import android.telephony.TelephonyManager;

public class SignalDropDetector {
    private static final int LTE_DROP_THRESHOLD = -105;
    private static final int OTHER_DROP_THRESHOLD = -95;
    private TimestampHolder dropHolder;

    /**
     * A reading under the threshold starts a timer only if none is running, and any reading at or
     * above it cancels the timer. A true result clears the timer, so each report needs another
     * weak stretch of over five seconds. Weak readings at 0 ms and 6000 ms give true at 6000, and
     * a weak reading at 7000 ms then starts over.
     */
    public boolean detectSignalDrop(int networkType, SignalStrengthWrapper signalStrength) {
        boolean drop = false;
        int perDb = signalStrength.getSignalDbm();
        // 13 is TelephonyManager.NETWORK_TYPE_LTE
        if ((networkType == TelephonyManager.NETWORK_TYPE_LTE && perDb < LTE_DROP_THRESHOLD) || (networkType != TelephonyManager.NETWORK_TYPE_LTE && perDb < OTHER_DROP_THRESHOLD)) {
            if (this.dropHolder == null) {
                this.dropHolder = new TimestampHolder();
                this.dropHolder.timeMillis = System.currentTimeMillis();
            }
        } else {
            this.dropHolder = null;
        }
        // A weak signal counts as a drop once it has lasted over five seconds
        if (this.dropHolder != null && System.currentTimeMillis() - this.dropHolder.timeMillis > 5000) {
            this.dropHolder = null;
            drop = true;
        }
        return drop;
    }
}
