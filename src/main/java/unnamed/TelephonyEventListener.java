package unnamed;

/**
 * PhoneStateMonitor passes its events here; onStateChanged receives its numeric event codes.
 */
public interface TelephonyEventListener {
    void onCellChanged();

    void onRangeChanged(int i, int i2);

    void onStateChanged(int i);
}
