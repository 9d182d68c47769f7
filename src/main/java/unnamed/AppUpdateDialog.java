/*
 * Shows an app update prompt in a dialog whose content is three quarters of the screen wide. The
 * constructor inflates and sizes the layout, and build() then finds the buttons, text and icons,
 * so build() must run before any setter that uses those fields. Remind-next only closes the
 * dialog, while the update and do-not-remind buttons run the caller's listener and then close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.router.R;

public class AppUpdateDialog extends Dialog
{
	private Button doNotRemindButton;
	private Button updateButton;
	private TextView messageView;
	private Button remindNextButton;
	private ImageView leftIcon;
	private ImageView rightIcon;

	private LinearLayout contentLayout;
	private DisplayMetrics metrics;

	public AppUpdateDialog(Context context)
	{
		// The dialog style is given at creation, before any content is set.
		super(context, R.style.CustomDialog);

		View layout = LayoutInflater.from(context).inflate(R.layout.view_app_update_dialog, null);
		setContentView(layout);

		// Only widthPixels is used: on a display 1080 pixels wide the content is 810 pixels wide.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// size the content to three quarters of the screen width
		contentLayout = (LinearLayout) layout.findViewById(R.id.view_dialog);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public AppUpdateDialog build()
	{
		// The title text comes from a string resource.
		setTitle(R.string.str_version_update);
		remindNextButton = (Button) findViewById(R.id.btn_remind_next_time);
		doNotRemindButton = (Button) findViewById(R.id.btn_do_not_remind_any);
		updateButton = (Button) findViewById(R.id.btn_update);
		messageView = (TextView) findViewById(R.id.txt_msg);
		leftIcon = (ImageView) findViewById(R.id.iv_do_not_remind_any);
		rightIcon = (ImageView) findViewById(R.id.iv_remind_next_time);

		// Remind-next needs no caller listener; its click only dismisses.
		remindNextButton.setOnClickListener(new UpdateDismissListener(this));
		return this;
	}

	public AppUpdateDialog setUpdateClickListener(final View.OnClickListener listener)
	{
		updateButton.setOnClickListener(new UpdateClickWrapper(this, listener));
		return this;
	}

	public AppUpdateDialog setMessage(String message)
	{
		messageView.setText(message);
		return this;
	}

	public void setForced(boolean isForced)
	{
		// Forced mode hides both reminder buttons and their icons and turns off cancelling, so the
		// update button is the one choice left. Passing false changes nothing and does not bring
		// hidden views back.
		if (isForced)
		{
			setCancelable(false);
			doNotRemindButton.setVisibility(View.GONE);
			remindNextButton.setVisibility(View.GONE);
			leftIcon.setVisibility(View.GONE);
			rightIcon.setVisibility(View.GONE);
		}
	}

	public AppUpdateDialog setDoNotRemindClickListener(final View.OnClickListener listener)
	{

		// The wrapper runs the given listener first and then dismisses this dialog.
		doNotRemindButton.setOnClickListener(new DoNotRemindClickWrapper(this, listener));
		return this;
	}
}
