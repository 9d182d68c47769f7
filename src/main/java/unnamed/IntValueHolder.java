/*
 * Mutable int box used by LastValueTracker to remember its last value.
 */
package unnamed;

final class IntValueHolder {
    int value;

    IntValueHolder() {
    }
}
