/*
 * Fetches and parses the player's meta info on this background thread. It then either reports an
 * error and completion, or hands over to onMetaInfoReady.
 */
package unnamed;

import android.util.Log;

final class RequestMetaInfoThread extends Thread
{
    private SurfacePlayer		parent;							//SurfacePlayer实例

    RequestMetaInfoThread(SurfacePlayer parent, byte unused)
    {
        super();
        this.parent = parent;
    }

    public final void run()
    {
        Log.i("SurfacePlayer","RequestMetaInfoThread running...");

        // Cleared first so that a failed check leaves null rather than a value from an earlier
        // request, and the check below treats null as a failure.
        parent.metaInfo = null;
        String buf = parent.parser.parseUrl(parent.testConfig.url, 2001, 30000);
        if (parent.parser.checkResult(buf))
        {
            parent.metaInfo = parent.parser.parseMetaInfo(buf);
        }

        if (parent.metaInfo==null || parent.metaInfo.urls.size()<=0)
        {
            parent.sendError(40, 3, 1000, "Request meta info failed.");
            parent.sendComplete();
        }
        else
        {
            parent.onMetaInfoReady();
        }
    }
}
