/*
 * Callbacks for telephony events: cell changes, network switches and integer state codes.
 */
package unnamed;

public interface TelephonyEventListener {
    void onCellChanged();

    void onNetworkSwitch(int fromNetwork, int toNetwork);

    void onStateChanged(int code);
}
