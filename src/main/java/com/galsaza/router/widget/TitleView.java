/*
 * Builds its two child TextViews in code: the label takes android:text from the layout once, at
 * construction, and the value starts empty and changes only through setValue.
 */
package com.galsaza.router.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A label with its value below; the label is the view's android:text in the layout.
 */
public class TitleView extends LinearLayout {

	private final TextView valueText;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Only android:text is requested, so index 0 is that attribute; if the layout leaves it
		// out, the label stays empty.
		TypedArray array = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		TextView labelText = new TextView(context);
		labelText.setText(array.getText(0));
		array.recycle();
		addView(labelText);
		valueText = new TextView(context);
		addView(valueText);
	}

	public void setValue(String value) {
		valueText.setText(value);
	}
}
