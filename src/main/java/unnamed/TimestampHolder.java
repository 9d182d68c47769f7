/*
 * Mutable box recording when SignalDropDetector first saw a weak signal.
 */
package unnamed;

final class TimestampHolder {
    long timeMillis;

    TimestampHolder() {
    }
}
