/*
 * Wraps the negative button's listener so the builder's dialog closes after the listener has run.
 */
package unnamed;

import android.view.View;

class NegativeClickWrapper implements View.OnClickListener {

    final AlertDialogBuilder builder;
    final View.OnClickListener listener;

    NegativeClickWrapper(AlertDialogBuilder builder, View.OnClickListener onClickListener) {
        this.builder = builder;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
        this.builder.dialog.dismiss();
    }
}
