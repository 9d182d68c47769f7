/*
 * Dialog button listener that ends the app outright: it kills the current process by its own pid,
 * then calls System.exit(10) as a second step.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

class ProcessKillClickListener implements DialogInterface.OnClickListener {

	final CrashDialogThread owner;

	ProcessKillClickListener(final CrashDialogThread pOwner) {
		owner = pOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

}
