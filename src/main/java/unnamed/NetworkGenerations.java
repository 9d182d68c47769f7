/*
 * Maps integer network type codes to generation levels 1, 2 or 3 and compares two types by those
 * levels.
 */
package unnamed;

import android.util.SparseIntArray;

public class NetworkGenerations {
    private static final SparseIntArray generationByType;

    static {
        generationByType = new SparseIntArray();
        generationByType.put(1, 1);
        generationByType.put(4, 1);
        generationByType.put(7, 1);
        generationByType.put(2, 1);
        generationByType.put(11, 1);
        generationByType.put(5, 2);
        generationByType.put(6, 2);
        generationByType.put(12, 2);
        generationByType.put(8, 2);
        generationByType.put(10, 2);
        generationByType.put(9, 2);
        generationByType.put(3, 2);
        generationByType.put(14, 2);
        generationByType.put(15, 2);
        generationByType.put(16, 2);
        generationByType.put(17, 2);
        generationByType.put(18, 2);
        generationByType.put(13, 3);
    }

    /**
     * SparseIntArray.get returns 0 for an unmapped key, so any unknown type yields false.
     * Otherwise it is true only when the new level is lower. Old 13 (level 3) to new 1 (level 1)
     * gives true, while 1 to 13 gives false.
     */
    public static final boolean isUpgrade(int oldType, int newType) {
        int oldGen = generationByType.get(oldType);
        int newGen = generationByType.get(newType);
        if (oldGen == 0 || newGen == 0 || newGen >= oldGen) {
            return false;
        }
        return true;
    }
}
