/*
 * Keeps the previous network type and reports, through NetworkGenerations.isUpgrade, whether a new
 * type counts as an upgrade.
 */
package unnamed;

public class NetworkTypeTracker {
    private NetworkTypeHolder holder;

    /**
     * The first call only records the type and returns false.
     */
    public boolean updateNetworkType(int networkType) {
        boolean upgrade = false;
        if (this.holder != null) {
            upgrade = NetworkGenerations.isUpgrade(this.holder.networkType, networkType);
            this.holder.networkType = networkType;
        } else {
            this.holder = new NetworkTypeHolder();
            this.holder.networkType = networkType;
        }
        return upgrade;
    }
}
