package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatDelegateImplV7;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Adds a Factory2 fallback to the superclass view creation.
 */
class FactoryAwareDelegate extends AppCompatDelegateImplV7 {

	FactoryAwareDelegate(Context context, Window window, TaskLifecycle taskLifecycle) {
		super(context, window, taskLifecycle);
	}

	@Override
	View a(View parent, String name, Context context, AttributeSet attrs) {
		// 先尝试我们的处理:
		View createdView = super.a(parent, name, context, attrs);
		// Only null falls through; when c is no Factory2, null is returned.
		if (createdView == null) {
			// 如果没有特定处理，则回退到Factory的处理:
			if (c instanceof LayoutInflater.Factory2) {
				LayoutInflater.Factory2 factory2 = (LayoutInflater.Factory2) c;
				createdView = factory2.onCreateView(parent, name, context, attrs);
			}
		}
		// 返回处理后的View:
		return createdView;
	}
	
}
