/*
 * Positive-button handler of the relogin dialog: it clears the stored session, then starts
 * LogonActivity as a new task from the manager's context.
 */
package unnamed;

import android.content.DialogInterface;

import com.galsaza.router.activities.LogonActivity;

class ReloginClickListener implements DialogInterface.OnClickListener {
	
	final ServerRequestManager manager;
	
	ReloginClickListener(ServerRequestManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SessionManager.getInstance().clearSession();
		ActivityNavigator.startActivityNewTask(manager.context, LogonActivity.class);
	}
}
