/*
 * Wraps the do-not-remind listener so the update dialog closes after it runs. The listener sees
 * the dialog still open.
 */
package unnamed;

import android.view.View;

class DoNotRemindClickWrapper implements View.OnClickListener {

    final AppUpdateDialog dialog;
    final View.OnClickListener listener;

    DoNotRemindClickWrapper(AppUpdateDialog appUpdateDialog, View.OnClickListener onClickListener) {
        this.dialog = appUpdateDialog;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
        this.dialog.dismiss();
    }
}
