/*
 * Offers two static helpers. One sleeps and ignores any exception, and the other copies a bundled
 * asset into a file and reports success as a boolean.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetUtils {
    /**
     * Any exception, including an interruption, is swallowed, so the call can return before the
     * full timeout.
     */
    public static void sleep(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (Exception e) {
        }
    }

    /**
     * Streams the asset in 1024-byte chunks until read returns -1. Any exception is printed,
     * logged under the "netmon" tag and returned as false.
     */
    public static boolean copyAssetToFile(Context context, String sourceName, File destination) {
        try {
            InputStream stream = context.getAssets().open(sourceName);
            FileOutputStream out = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = stream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            stream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("netmon", "write asser resource error:" + e.toString());
            return false;
        }
    }
}
