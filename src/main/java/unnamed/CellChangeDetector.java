/*
 * Reports whether a cell location differs from the one seen on the previous call, comparing their
 * toString forms kept in a CellLocationHolder.
 */
package unnamed;

import android.telephony.CellLocation;
import android.util.Log;

public class CellChangeDetector {
    private CellLocationHolder lastCell;

    /**
     * The first call only stores the key and returns false. Later calls return true when the text
     * differs, so A then B gives false then true.
     */
    public boolean isCellChanged(CellLocation cellLocation) {
        boolean ch = false;
        Log.i("netmon", "location:" + cellLocation.toString());
        if (this.lastCell != null) {
            if (!this.lastCell.locationKey.equals(cellLocation.toString())) {
                ch = true;
            }
            this.lastCell.locationKey = cellLocation.toString();
        } else {
            this.lastCell = new CellLocationHolder();
            this.lastCell.locationKey = cellLocation.toString();
        }
        return ch;
    }
}
