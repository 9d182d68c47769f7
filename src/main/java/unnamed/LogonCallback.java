/*
 * For each logon response, exactly one of these methods is called.
 */
package unnamed;

/**
 * 登录（LogonRequest.logon）的回调
 */
public interface LogonCallback {
	/** 服务器拒绝登录，message 为服务器的提示 */
	public void onFailure(String message);

	public void onSuccess();

	/** 网络请求失败 */
	public void onRequestError();
}
