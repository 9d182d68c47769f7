/*
 * Click listener that only closes the builder's dialog; it is the action of the default single
 * button.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

    final AlertDialogBuilder builder;

    DismissOnClickListener(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        this.builder.dialog.dismiss();
    }
}
