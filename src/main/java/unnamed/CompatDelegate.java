package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegateImplV7;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base for delegates chosen by API level. The package-private constructor keeps subclasses in this
 * package, and instances come from create().
 */
public abstract class CompatDelegate {

    CompatDelegate() {
    }

    public abstract void setContentView(View v);

    public abstract void setContentView(int res);

    public abstract void setContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onPostCreate(Bundle savedInstanceState);

    public abstract void setTitle(CharSequence title);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPostResume();

    public abstract void onDestroy();

    public abstract void invalidateOptionsMenu();

    public abstract ActionBar getActionBar();

    public abstract MenuInflater getMenuInflater();

    public abstract boolean requestFeature(int featureId);

    public static CompatDelegate create(Activity activity, TaskLifecycle statusDelegate) {
        // Uses the activity's own window.
        return create(activity, activity.getWindow(), statusDelegate);
    }

    public static CompatDelegate create(Dialog dialog, TaskLifecycle statusDelegate) {
        return create(dialog.getContext(), dialog.getWindow(), statusDelegate);
    }

    private static CompatDelegate create(Context context, Window window,
                                         TaskLifecycle statusDelegate) {
        // Checks run from the highest level down: 14 and up, then 11 to 13, then the V7 class.
        // Reordering them would give newer devices an older delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            return new CompatDelegateImplV14(context, window, statusDelegate);
        } else if (Build.VERSION.SDK_INT >= 11) {
            return new CompatDelegateImplV11(context, window, statusDelegate);
        } else {
            return new AppCompatDelegateImplV7(context, window, statusDelegate);
        }
    }
}
