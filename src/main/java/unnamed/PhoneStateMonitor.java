/*
 * Listens to TelephonyManager callbacks and turns them into TelephonyEventListener calls: cell
 * changes, plus integer state codes for calls, data loss, loss of service and sustained weak
 * signal. startListening subscribes and creates the ReportBuilder that keeps the latest signal
 * snapshot. stopListening unsubscribes and unregisters that builder's receiver. The
 * DeviceInfoProvider, the cell ReportBuilder and the preferences are static, so a newly
 * constructed monitor replaces them for every instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateMonitor extends PhoneStateListener {
    /**
     * Static and replaced by each constructor call, so getDeviceInfoProvider returns the provider
     * of the most recently built monitor.
     */
    private static DeviceInfoProvider deviceInfoProvider = null;
    private static ReportBuilder cellMonitor = null;
    private static SharedPreferences preferences;
    private ConnectivityManager connectivityManager = null;
    private Context context = null;
    private SignalDropDetector dropDetector;
    private CellChangeDetector hoDetector;
    /**
     * Shared by reference with the ReportBuilder created in startListening. Entries may be null,
     * and every dispatch loop here skips nulls.
     */
    private List listeners = new ArrayList();
    private ReportBuilder reportBuilder = null;
    private SignalStrengthListener signalListener = null;
    private TelephonyManager telephonyManager = null;
    private WifiManager wifiManager = null;

    public PhoneStateMonitor(Context context) {
        this.dropDetector = new SignalDropDetector();
        this.hoDetector = new CellChangeDetector();
        this.context = context;
        // The preferences file is opened in private mode and handed to each new ReportBuilder.
        preferences = context.getSharedPreferences("preference_settings", Context.MODE_PRIVATE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        this.wifiManager = (WifiManager) context.getSystemService("wifi");
        deviceInfoProvider = new DeviceInfoProvider(this.telephonyManager);
    }

    public void startListening() {
        // cellMonitor exists only after this call, so getCellMonitor returns null before it. Each
        // call builds a new ReportBuilder, and that builder registers a connectivity receiver that
        // stopListening unregisters. The builder shares this listeners list, so later addListener
        // calls reach it as well.
        this.telephonyManager.listen(this, 1521);
        cellMonitor = new ReportBuilder(this.telephonyManager, this.connectivityManager, this.wifiManager, preferences, this.listeners, this.context);
        reportBuilder = cellMonitor;
    }

    public void addListener(TelephonyEventListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Unregisters only if a builder exists, then clears reportBuilder so a second stop does not
     * unregister the same receiver again. cellMonitor still points at the old builder.
     */
    public void stopListening() {
        this.telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        if (reportBuilder != null) {
            this.context.unregisterReceiver(reportBuilder.connectivityReceiver);
            reportBuilder = null;
        }
    }

    public DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public ReportBuilder getCellMonitor() {
        return cellMonitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Only the off-hook and ringing states reach listeners, both as code 101. Idle is ignored.
        if (!(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)) {
            return;
        }
        for (TelephonyEventListener listener : (List<TelephonyEventListener>) this.listeners) {
            if (listener != null) {
                listener.onStateChanged(101);
            }
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // The detector is asked only about non-null locations. Its first call just records the
        // cell, so listeners hear nothing until a later location differs.
        if (location != null && this.hoDetector.isCellChanged(location)) {
            for (TelephonyEventListener listener : (List<TelephonyEventListener>) this.listeners) {
                if (listener != null) {
                    listener.onCellChanged();
                }
            }
        }
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        // Only DATA_DISCONNECTED is reported, as code 108.
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED:
                for (TelephonyEventListener listener : (List<TelephonyEventListener>) this.listeners) {
                    if (listener != null) {
                        listener.onStateChanged(108);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // Only STATE_OUT_OF_SERVICE is reported, as code 104.
        switch (serviceState.getState()) {
            case ServiceState.STATE_OUT_OF_SERVICE:
                for (TelephonyEventListener listener : (List<TelephonyEventListener>) this.listeners) {
                    if (listener != null) {
                        listener.onStateChanged(104);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Each reading replaces the snapshot that the next buildReport copies into its record.
        SignalStrengthWrapper ss = new SignalStrengthWrapper(this.context, signalStrength);
        cellMonitor.setSignalSnapshot(ss);
        if (this.signalListener != null) {
            this.signalListener.onSignalStrength(ss);
        }
        // The current network type from NetworkUtil picks the detector's threshold. Code 106 is
        // sent only when the detector reports a drop.
        boolean signalDropped = this.dropDetector.detectSignalDrop(NetworkUtil.getNetworkType(this.context), ss);
        if (signalDropped) {
            for (TelephonyEventListener listener : (List<TelephonyEventListener>) this.listeners) {
                if (listener != null) {
                    listener.onStateChanged(106);
                }
            }
        }
    }
}
