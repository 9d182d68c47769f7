package unnamed;

import android.support.v7.app.AppCompatDelegateImplV7;

/**
 * Shows the action mode popup anchored to the action mode view, with zero x and y offsets.
 */
public class PopupShowRunnable implements Runnable {

    final AppCompatDelegateImplV7 owner;

    public PopupShowRunnable(AppCompatDelegateImplV7 appCompatDelegateImplV7) {
        this.owner = appCompatDelegateImplV7;
    }

    @Override
    public void run() {
        this.owner.mActionModePopup.showAtLocation(this.owner.mActionModeView, 55, 0, 0);
    }
}
