/*
 * A small centred dialog with one icon and one message, built by create() with the HUD style and
 * layout. Its setters look up their views on each call, so the content view set in create() must
 * already be in place.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.router.R;

public class SimpleHudDialog extends Dialog
{

	public SimpleHudDialog(Context context, int theme) {
		super(context, theme);	
	}

	public static SimpleHudDialog create(Context c)
	{
		SimpleHudDialog dialog = new SimpleHudDialog(c, R.style.StyleSimpleHud);
		dialog.setContentView(R.layout.view_simplehud);		
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		return dialog;
	}

	public void setIconResource(int resid)
	{
		ImageView iv = (ImageView)findViewById(R.id.iv_simplehud_image);
		iv.setImageResource(resid);
		// Only the spinner image rotates, turning once every 1.5 seconds at a steady speed and
		// repeating without end. Each such call starts another animator and leaves earlier ones
		// running.
		if(resid == R.mipmap.image_simplehud_spinner)
		{
			ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "rotation", 0, 360).setDuration(1500);
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.start();
		}
	}

	public void setMessage(String msg)
	{
		TextView message = (TextView)findViewById(R.id.tv_simplehud_message);
		message.setText(msg);		
	}



}
