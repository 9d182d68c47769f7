/*
 * Assembles ReportRecord snapshots of the current network, cell and addresses. Constructing it
 * registers connectivityReceiver for connectivity-change broadcasts on the given context, so the
 * creator must later unregister it, as PhoneStateMonitor.stopListening does. Signal values come
 * from the last snapshot pushed through setSignalSnapshot. Cell location, LTE identity and MAC
 * address are queried from the system on each buildReport. The listeners list is held by
 * reference.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class ReportBuilder {
    /**
     * Package-visible so PhoneStateMonitor can unregister it.
     */
    BroadcastReceiver connectivityReceiver;
    private ConnectivityManager connectivityManager = null;
    Context context = null;
    private String publicIp = "";
    List listeners = null;
    LastValueTracker lastValueTracker = null;
    NetworkTypeTracker networkTypeTracker = null;
    private SignalStrengthWrapper signalSnapshot = null;
    private TelephonyManager telephonyManager = null;
    private WifiManager wifiManager = null;

    public ReportBuilder(TelephonyManager telephonyManager, ConnectivityManager connectivityManager, WifiManager wifiManager, SharedPreferences preferences, List listeners, Context context) {
        this.telephonyManager = telephonyManager;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
        this.listeners = listeners;
        this.context = context;
        // The receiver is built with a reference to this builder. Registering it here means each
        // new ReportBuilder adds one more registration on the context.
        this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
        IntentFilter cF = new IntentFilter();
        cF.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this.connectivityReceiver, cF);
        this.networkTypeTracker = new NetworkTypeTracker();
        this.lastValueTracker = new LastValueTracker();
    }

    /**
     * Fields left unset keep ReportRecord's defaults, so without a signal snapshot the CDMA dBm,
     * RSRP, RSSNR and ASU fields stay empty. The IMSI is always set to empty here, and the
     * timestamp is taken last, after all system queries.
     */
    public ReportRecord buildReport() {
        ReportRecord cellInfo = new ReportRecord();
        cellInfo.setAccessType(NetworkUtil.getNetworkType(this.context));
        // NetworkUtil.getNetworkInfo must return non-null here, since its type is read directly.
        cellInfo.setNetworkType(NetworkUtil.getNetworkInfo(this.context).getType());
        cellInfo.setNetworkOperator(NetworkUtil.getNetworkOperator(this.context));
        cellInfo.setImsi("");
        if (this.signalSnapshot != null) {
            SignalStrengthWrapper signal = this.signalSnapshot;
            cellInfo.setCdmaDbm(signal.getCdmaDbm());
            cellInfo.setRsrp(signal.getLteRsrp());
            cellInfo.setRssnr(signal.getLteRssnr());
            cellInfo.setAsu(String.valueOf(signal.getSignalStrength()));
        }
        CellLocation ccl = getCellLocation();
        // A CDMA location fills the system, network and base station ids. A GSM location puts its
        // cell id into cid and its LAC into lac. A null or any other location adds
        // nothing.
        if (ccl instanceof CdmaCellLocation) {
            CdmaCellLocation cclDma = (CdmaCellLocation) ccl;
            int systemId = cclDma.getSystemId();
            int networkId = cclDma.getNetworkId();
            int baseStationId = cclDma.getBaseStationId();
            cellInfo.setSystemId(systemId);
            cellInfo.setNetworkId(networkId);
            cellInfo.setBaseStationId(baseStationId);
        } else if (ccl instanceof GsmCellLocation) {
            GsmCellLocation cclGsm = (GsmCellLocation) ccl;
            cellInfo.setCid(String.valueOf(cclGsm.getCid()));
            cellInfo.setLac(String.valueOf(cclGsm.getLac()));
        }
        CellIdentityLte ccLte = getLteCellIdentity();
        // The LTE identity values pass through ReportRecord's range checks, so a zero or
        // Integer.MAX_VALUE cell id, PCI or TAC leaves that field empty.
        if (ccLte != null) {
            cellInfo.setCellId(ccLte.getCi());
            cellInfo.setPci(ccLte.getPci());
            cellInfo.setTac(ccLte.getTac());
        }
        cellInfo.setLocalIp(NetworkUtil.getLocalIpAddress());
        // publicIp is empty unless setPublicIp was called. getIp then falls back to localIp,
        // which holds the local IP address set just above.
        cellInfo.setPublicIp(getPublicIp());
        cellInfo.setMacAddress(getMacAddress());
        cellInfo.setTimestamp(System.currentTimeMillis());
        return cellInfo;
    }

    public void setSignalSnapshot(SignalStrengthWrapper snapshot) {
        this.signalSnapshot = snapshot;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public CellLocation getCellLocation() {
        return this.telephonyManager.getCellLocation();
    }

    /**
     * Requires API 17 or later. It returns the identity of the first CellInfoLte in
     * getAllCellInfo, or null when the list is null or has no LTE entry. If the query throws, the
     * exception is logged and null is returned.
     */
    public CellIdentityLte getLteCellIdentity() {
        CellIdentityLte cellIdentity = null;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                if (this.telephonyManager.getAllCellInfo() == null) {
                    return cellIdentity;
                }
                Iterator<CellInfo> it = this.telephonyManager.getAllCellInfo().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CellInfo ce = it.next();
                    if (ce instanceof CellInfoLte) {
                        cellIdentity = ((CellInfoLte) ce).getCellIdentity();
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("", "Unable to obtain cell signal information", e);
            }
        }
        return cellIdentity;
    }

    public String getPublicIp() {
        return this.publicIp;
    }

    /**
     * Reads the MAC address from the WifiManager's current connection info.
     */
    public String getMacAddress() {
        return getConnectionInfo().getMacAddress();
    }

    public NetworkInfo getActiveNetworkInfo() {
        return this.connectivityManager.getActiveNetworkInfo();
    }

    public WifiInfo getConnectionInfo() {
        return this.wifiManager.getConnectionInfo();
    }
}
