/*
 * A single, lazily created handler for uncaught exceptions. It keeps the context from the first
 * getInstance call and the default handler that was installed when it was built, and it answers a
 * non-null throwable by starting a CrashDialogThread.
 */
package unnamed;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	Context context;

	private CrashHandler(Context context) 
	{
		init(context);
	}
	
	public static CrashHandler getInstance(Context context) 
	{
		// Only the first call's context is kept, and the context passed on later calls is ignored.
		if (instance == null) 
		{
			instance = new CrashHandler(context);
		}
		return instance;
	}
	
	private boolean handleException(Throwable ex) 
	{
		if (ex != null) 
		{
			new CrashDialogThread(this).start();
		}
		return true;
	}
	
	private void init(Context context) 
	{
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		// Otherwise the crash notice stays up, and its button ends the process.
		if (!handleException(ex) && defaultHandler != null) 
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
