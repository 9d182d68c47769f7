/*
 * Builds a horizontal row of an EditText that takes the spare width, with a CheckBox after it. The
 * hint written on this view in XML is copied onto the inner field, and getText, setText and
 * setFilters forward to that field. The checkbox's state changes go to a
 * PasswordVisibilityListener given this view.
 */
package com.galsaza.router.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galsaza.router.R;

import unnamed.PasswordVisibilityListener;

/**
 * 密码输入框：输入框右侧的勾选框切换明文/密文显示
 */
public class ShowPassEditText extends LinearLayout
{
	public EditText et_pass;
	private CheckBox showPass;

	public ShowPassEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		et_pass = new EditText(context);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		et_pass.setHint(a.getText(0));
		// The TypedArray is recycled once the hint is read, as the framework requires.
		a.recycle();
		et_pass.setInputType(129);
		// Zero width with weight 1 lets the field fill whatever width the checkbox leaves.
		addView(et_pass, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		showPass = new CheckBox(context);
		showPass.setText(R.string.str_show_pass);
		showPass.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		addView(showPass, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public String getText()
	{
		return et_pass.getText().toString();
	}

	public void setText(String text)
	{
		et_pass.setText(text);
	}

	public void setFilters(InputFilter[] filters)
	{
		et_pass.setFilters(filters);
	}
}
