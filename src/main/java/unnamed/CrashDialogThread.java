/*
 * Shows a non-cancelable crash notice on its own looper thread, using the context held by the
 * CrashHandler that created it.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Looper;

class CrashDialogThread extends Thread
{
	final CrashHandler parent;
	
	CrashDialogThread(CrashHandler parent)
	{
		super();
		this.parent = parent;
	}
	
	@Override
	public void run()
	{
		// A Looper must exist on this thread before the dialog is built, and loop() then blocks so
		// the thread keeps serving the dialog.
		Looper.prepare();
		new AlertDialog.Builder(parent.context).setTitle("提示").setCancelable(false).setMessage("程序崩溃了...")
			.setNeutralButton("我知道了", new ProcessKillClickListener(this)).create().show();
		Looper.loop();
	}
}
