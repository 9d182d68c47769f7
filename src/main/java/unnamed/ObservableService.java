/*
 * Base for the Observable sources that DeviceMonitor starts, stops and observes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

public abstract class ObservableService extends Observable {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void start();

    public abstract void stop();
}
