/*
 * Network change observer that forwards each connect and disconnect event to the BaseApplication
 * after the parent class has handled it, passing the net type along on connect.
 */
package unnamed;

import com.galsaza.router.BaseApplication;
import com.galsaza.util.netstate.NetChangeObserver;
import com.galsaza.util.netstate.NetWorkUtil;

public class AppNetChangeObserver extends NetChangeObserver {

	final BaseApplication app;

	public AppNetChangeObserver(final BaseApplication pApp) {
		super();
		app = pApp;
	}

	@Override
	public void onConnect(NetWorkUtil.NetType type) {
		super.onConnect(type);
		app.onConnect(type);
	}

	@Override
	public void onDisConnect() {
		super.onDisConnect();
		app.onDisConnect();
	}

}
