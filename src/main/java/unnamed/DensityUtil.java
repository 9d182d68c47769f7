/*
 * Uses the system display density, so no Context is needed; at density 2.0, 8 dip gives 16 px.
 */
package unnamed;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels of this screen.
     */
    public static float dipToPx(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
