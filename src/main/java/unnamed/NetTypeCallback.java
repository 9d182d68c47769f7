package unnamed;

import com.galsaza.router.manager.netconfigure.NetTypeEntity;

/**
 * 上网方式查询和设置的结果回调
 */
public interface NetTypeCallback {
	/** The WAN type (proto) with its parameters, or an error message with a null entity. */
	void onResult(String code, NetTypeEntity entity);

	/** The router's errcode and errmsg for a setting request. */
	void onResult(String code, String msg);
}
