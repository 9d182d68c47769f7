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

/**
 * Builds a styled alert dialog. Call build first, because every setter, setCancelable and
 * isShowing use the views or the dialog that build creates. The setters only record which parts
 * are wanted; show decides what is visible.
 */
public class AlertDialogBuilder
{
	// base dialog
	Dialog dialog;
	// content layout contains all items
	private LinearLayout contentLayout;

	// title and message and buttons
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private ImageView dividerView;

	// indicate which parts have been set
	private boolean hasTitle = false;
	private boolean hasMessage = false;
	private boolean hasPositive = false;
	private boolean hasNegative = false;

	private Context context;
	private DisplayMetrics metrics;

	public AlertDialogBuilder(Context context)
	{
		this.context = context;
		// Display metrics are read once here and later set the dialog width in build.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	public AlertDialogBuilder build()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.view_dialog);

		// find the views
		titleView = (TextView) view.findViewById(R.id.txt_title);
		// Every part starts hidden, and applyVisibility turns on only what the recorded flags ask
		// for.
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.GONE);
		negativeButton = (Button) view.findViewById(R.id.btn_neg);
		negativeButton.setVisibility(View.GONE);
		positiveButton = (Button) view.findViewById(R.id.btn_pos);
		positiveButton.setVisibility(View.GONE);
		dividerView = (ImageView) view.findViewById(R.id.img_line);
		dividerView.setVisibility(View.GONE);

		// init dialog
		dialog = new Dialog(context, R.style.StyleAlertDialog);
		dialog.setContentView(view);
		// The content is three quarters of the screen width, so a 1080 px wide screen gives 810
		// px; the height wraps the content.
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialogBuilder setTitle(String title)
	{
		hasTitle = true;
		titleView.setText(title);
		return this;
	}

	public AlertDialogBuilder setMessage(String message)
	{
		hasMessage = true;
		messageView.setText(message);
		return this;
	}

	/**
	 * The listener is called without a null check, and the dialog is dismissed after it returns.
	 */
	public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener)
	{
		hasPositive = true;
		positiveButton.setText(text);
		positiveButton.setOnClickListener(new PositiveClickWrapper(this, listener));
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener)
	{
		hasNegative = true;
		negativeButton.setText(text);
		negativeButton.setOnClickListener(new NegativeClickWrapper(this, listener));
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable)
	{
		// dialog is null until build has run.
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show()
	{
		// applyVisibility only makes views visible and never hides them, so a part shown once
		// stays shown on later show calls.
		applyVisibility();
		// The dialog is dismissed before show, so each call shows it afresh.
		dismiss();
		if (dialog != null) dialog.show();
	}

	public void dismiss()
	{
		if (dialog != null) dialog.dismiss();
	}

	private void applyVisibility()
	{
		// 1. if no title and message set title to '提示'
		// 2. if has title show title
		// 3. if has message show message
		// 4. if no positive button and no negative button show default as single '确定'
		// 5. if show positive button and negative button show positive at right and negative at left
		// 6. if hasPositive but !hasNegative show positive button in center
		// 7. if has negative only show negative button in center

		// if no title and no message
		if (!hasTitle && !hasMessage)
		{
			titleView.setText("提示");
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasTitle) titleView.setVisibility(View.VISIBLE);
		if (hasMessage) messageView.setVisibility(View.VISIBLE);
		// With no buttons set, the positive button gets the default text, the single background
		// and a listener that only dismisses.
		if (!hasPositive && !hasNegative)
		{
			positiveButton.setText("确定");
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.bg_alert_dialog_single);
			positiveButton.setOnClickListener(new DismissOnClickListener(this));
		}
		// When both buttons are shown, the divider between them is shown too.
		if (hasPositive && hasNegative)
		{
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.bg_alert_dialog_right);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.bg_alert_dialog_left);
			dividerView.setVisibility(View.VISIBLE);
		}
		if (hasPositive && !hasNegative)
		{
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.bg_alert_dialog_single);
		}
		if (!hasPositive && hasNegative)
		{
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.bg_alert_dialog_single);
		}
	}

	public boolean isShowing()
	{
		// This throws if build was not called, since dialog is created only there.
		return dialog.isShowing();
	}

}
