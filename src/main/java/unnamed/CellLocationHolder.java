/*
 * Mutable box holding the last cell location's text for CellChangeDetector.
 */
package unnamed;

final class CellLocationHolder {
    String locationKey;

    CellLocationHolder() {
    }
}
