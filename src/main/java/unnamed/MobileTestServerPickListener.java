/*
 * Returns the tapped server-list row as an activity result: row 0 gives code 1, other rows give
 * code 2 plus that server, and both carry the position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galsaza.router.activities.MobileTestSettingActivity;

public class MobileTestServerPickListener implements AdapterView.OnItemClickListener {

	final MobileTestSettingActivity activity;

	public MobileTestServerPickListener(final MobileTestSettingActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", i);
		if (i == 0) {
			activity.setResult(1, intent);
		} else {
			// Rows are offset by one, so tapping row 3 attaches server list entry 2.
			bundle.putSerializable("server", MobileTestSettingActivity.getServerList(activity).get(i - 1));
			activity.setResult(2, intent);
		}
		intent.putExtras(bundle);
		activity.back();
	}

}
