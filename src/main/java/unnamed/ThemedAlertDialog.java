package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Alert dialog drawn by AlertController; ThemedDialogBuilder collects AlertParams and create
 * applies them.
 */
public class ThemedAlertDialog extends BaseDialog implements DialogInterface {
    /**
     * Instance initializers run after the BaseDialog constructor, so getContext() and getWindow()
     * are already set here.
     */
    private AlertController controller = new AlertController(getContext(), this, getWindow());

    public static class ThemedDialogBuilder {
        private final AlertController.AlertParams params;
        private int themeId;

        public ThemedDialogBuilder(Context context, int themeId2) {
            // The params context wraps the resolved theme, so content inflated through it uses the
            // dialog theme.
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, ThemedAlertDialog.resolveThemeResId(context, themeId2)));
            this.themeId = themeId2;
        }

        public Context getContext2() {
            return this.params.context;
        }

        public ThemedDialogBuilder(Context context) {
            // Passing 0 resolves to alertDialogTheme. The this() call resolves again, and a real
            // id passes through unchanged.
            this(context, ThemedAlertDialog.resolveThemeResId(context, 0));
        }

        public ThemedDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.onKeyListener = onKeyListener;
            return this;
        }
        
        public ThemedDialogBuilder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }  
        
        public ThemedDialogBuilder setCustomView(View view) {
            this.params.customView = view;
            return this;
        }
        
        public ThemedDialogBuilder setAdapter(ListAdapter listAdapter, DialogInterface.OnClickListener onClickListener) {
            this.params.adapter = listAdapter;
            this.params.onClickListener = onClickListener;
            return this;
        }

        public ThemedDialogBuilder setTitle2(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public ThemedAlertDialog create() {
            ThemedAlertDialog dialog = new ThemedAlertDialog(this.params.context, this.themeId, false);
            this.params.apply(dialog.controller);
            dialog.setCancelable(this.params.cancelable);
            // Touching outside cancels only when the dialog is cancelable.
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            dialog.setOnCancelListener(this.params.onCancelListener);
            dialog.setOnDismissListener(this.params.onDismissListener);
            
            // The key listener is set only when non-null, while cancel and dismiss listeners are
            // set even if null.
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            return dialog;
        }
    }

    ThemedAlertDialog(Context context, int themeResId, boolean createThemeContextWrapper) {
        super(context, resolveThemeResId(context, themeResId));
    }

    /**
     * Any value below the smallest resource id, including 0, falls back to the theme's
     * alertDialogTheme attribute.
     */
    static int resolveThemeResId(Context context, int resId) {
        // Values below 0x01000000 are not resource ids; use the theme's alert dialog style instead
        if (resId < 16777216) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            resId = outValue.resourceId;
        }
        return resId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is installed after super.onCreate, once the window exists.
        this.controller.installContent();
    }

    /**
     * The controller gets keys first; true means it consumed them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.controller.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.controller.handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keeps the window title and the controller's title view in step.
     */
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        this.controller.setTitle(charSequence);
    }    
    
}
