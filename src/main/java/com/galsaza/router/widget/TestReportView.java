/*
 * Same label and value as TitleView, placed side by side: the constructor replaces TitleView's
 * vertical orientation with horizontal.
 */
package com.galsaza.router.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A report line: the label (android:text in the layout), then its value on the same line.
 */
public class TestReportView extends TitleView {

	public TestReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
}
