/*
 * Process-wide registry of open activities, reached through a singleton created on first use.
 * Callers add and remove activities, and the finish methods act on the registered ones.
 * clearSession and exitApp both build on finishAllActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.galsaza.router.BaseApplication;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的 Activity 栈，以及退出应用、会话失效
 */
public class SessionManager {

	private static SessionManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		if (instance == null)
			instance = new SessionManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 结束栈顶的 Activity */
	public void finishCurrentActivity() {
		// lastElement is the most recently added activity. finish does not remove it from the
		// stack here.
		if (!activities.isEmpty())
			activities.lastElement().finish();
	}

	public void finishActivity(Class<?> clazz) {
		// Loops over a copy, so the stack may change during the loop, for example through
		// removeActivity. Only the exact class matches, not subclasses.
		for (Activity activity : new ArrayList<Activity>(activities))
			if (activity.getClass().equals(clazz))
				activity.finish();
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		activities.clear();
	}

	/** 会话失效：清除 sessionId，结束所有界面 */
	public void clearSession() {
		BaseApplication.getInstance().setSessionId("");
		finishAllActivity();
	}

	/** 退出应用：结束所有界面；toBackground 为 false 时结束进程 */
	public void exitApp(Context context, Boolean toBackground) {
		finishAllActivity();
		// A null toBackground throws when it is unboxed here.
		if (!toBackground)
			Process.killProcess(Process.myPid());
	}
}
