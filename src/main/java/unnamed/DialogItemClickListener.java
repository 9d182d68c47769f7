package unnamed;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams builder;
    final AlertController dialog;

    DialogItemClickListener(AlertController.AlertParams mP, AlertController mAlert) {
        builder = mP;
        dialog = mAlert;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        builder.u.onClick(dialog.b, position);
        if (!builder.E) {
            dialog.b.dismiss();
        }
    }
}
