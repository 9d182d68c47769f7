package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class CheckedItemClickListener implements AdapterView.OnItemClickListener {
    final a.a_2 params;
    final ListView listView;
    final a controller;

    CheckedItemClickListener(a.a_2 params, ListView listView, a controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.params.C != null) {
            this.params.C[i] = this.listView.isItemChecked(i);
        }
        this.params.G.onClick(this.controller.b, i, this.listView.isItemChecked(i));
    }
}
