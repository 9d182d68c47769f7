/*
 * Click listener tied to one TestReportActivity: every click on the view it is set on calls that
 * activity's back method.
 */
package unnamed;

import android.view.View;

import com.galsaza.router.activities.TestReportActivity;

public class ReportBackListener implements View.OnClickListener {

	final TestReportActivity activity;

	public ReportBackListener(final TestReportActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Returns to the previous screen via the activity's back helper.
	 */
	@Override
	public void onClick(View view) {
		activity.back();
	}

}
