/*
 * Shows a message in a short-duration Toast using the given context.
 */
package com.galsaza.util.extend.app;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	public static void showToastShort(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
