/*
 * Mutable box storing the previous network type for NetworkTypeTracker.
 */
package unnamed;

final class NetworkTypeHolder {
    int networkType;

    NetworkTypeHolder() {
    }
}
