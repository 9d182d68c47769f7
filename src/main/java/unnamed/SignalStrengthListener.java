/*
 * Callback interface that receives a wrapped signal strength reading.
 */
package unnamed;

public interface SignalStrengthListener {
    void onSignalStrength(SignalStrengthWrapper signalStrengthWrapper);
}
