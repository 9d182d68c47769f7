package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galsaza.router.R;

/**
 * Holds one shared HUD in static state. Every show call dismisses the current HUD before creating
 * a new one.
 */
public class SimpleHudManager
{
	private static SimpleHudManager instance = null;

	private static SimpleHudDialog simpleHud;
	private static Context context;

	public static SimpleHudManager getInstance()
	{
		if (instance == null) instance = new SimpleHudManager();
		return instance;
	}

	private void showHud(Context c, String message, int resId, boolean cancelable)
	{
		context = c;
		// A null context or a finishing activity leaves simpleHud null, so the callers skip show.
		if (!isContextValid()) return;
		simpleHud = SimpleHudDialog.create(c);
		simpleHud.setMessage(message);
		simpleHud.setIconResource(resId);
		// Touching outside never cancels; the cancelable flag only decides whether the
		// back key may cancel.
		simpleHud.setCanceledOnTouchOutside(false);
		simpleHud.setCancelable(cancelable);
	}

	private void scheduleDismiss()
	{
		new DelayDismissTask().execute(null, null, null);
	}

	private boolean isContextValid()
	{
		if (context == null) return false;
		if (context instanceof Activity)
		{
			if (((Activity) context).isFinishing()) return false;
		}
		return true;
	}

	public void showError(Context c, String message)
	{
		dismiss();
		showHud(c, message, R.mipmap.icon_simplehud_error, true);
		if (simpleHud != null)
		{
			simpleHud.show();
			scheduleDismiss();
		}
	}

	/**
	 * A loading HUD has no timer and stays until dismiss is called.
	 */
	public void showLoading(Context c, String message, boolean cancel)
	{
		dismiss();
		showHud(c, message, R.mipmap.image_simplehud_spinner, cancel);
		if (simpleHud != null)
		{
			simpleHud.show();
		}
	}

	public void dismiss()
	{
		if (isContextValid() && simpleHud != null)
		{
			if (simpleHud.isShowing())
				simpleHud.dismiss();
		}
		// The references are cleared even when the context is no longer valid and nothing was
		// dismissed.
		simpleHud = null;
		context = null;
	}

	public void showSuccess(Context c, String message)
	{
		dismiss();
		showHud(c, message, R.mipmap.icon_simplehud_success, true);
		if (simpleHud != null)
		{
			simpleHud.show();
			scheduleDismiss();
		}
	}

	public void showInfo(Context c, String message)
	{
		dismiss();
		showHud(c, message, R.mipmap.icon_simplehud_info, true);
		if (simpleHud != null)
		{
			simpleHud.show();
			scheduleDismiss();
		}
	}

	/**
	 * Waits 1200 ms on a background thread, then dismisses on the UI thread the HUD it was
	 * started for, if that HUD is still the current one.
	 */
	class DelayDismissTask extends AsyncTask<Object, Object, Object>
	{
		private final SimpleHudDialog hud = simpleHud;

		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Thread.sleep(1200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o)
		{
			super.onPostExecute(o);
			if (hud == simpleHud) dismiss();
		}
	}

}
