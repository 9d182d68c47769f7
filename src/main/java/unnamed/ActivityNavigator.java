/*
 * Builds explicit intents that target a subclass of BaseActivity and starts them from a given
 * context, optionally copying a bundle of extras into the intent or adding the new-task flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galsaza.router.BaseActivity;

public class ActivityNavigator
{
	// 使用明确意图的启动
	public static void startActivity(Context context, Class<? extends BaseActivity> clazz)
	{
		// The target class must be declared as an activity in the manifest, or startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}
	
	// 使用明确意图（重载方法），附加数据的启动
	public static void startActivityWithExtras(Context context, Class<? extends BaseActivity> clazz, Bundle extras)
	{
		Intent intent = new Intent(context, clazz);
		intent.putExtras(extras);
		context.startActivity(intent);
	}
	
	// 非 Activity 类启动 Activity，FLAG_ACTIVITY_NEW_TASK 表示新任务栈
	public static void startActivityNewTask(Context context, Class<? extends BaseActivity> clazz)
	{
		Intent intent = new Intent(context, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
