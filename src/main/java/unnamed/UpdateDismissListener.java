/*
 * Click listener for the remind-next button that only closes the update dialog.
 */
package unnamed;

import android.view.View;

class UpdateDismissListener implements View.OnClickListener {

    final AppUpdateDialog dialog;

    UpdateDismissListener(AppUpdateDialog appUpdateDialog) {
        this.dialog = appUpdateDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
