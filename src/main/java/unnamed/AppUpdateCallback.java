package unnamed;

import com.galsaza.router.model.entity.AppUpdateEntity;

/**
 * 应用版本检查（AppUpdateChecker）的回调
 */
public interface AppUpdateCallback {
	/** 检查完成：needUpdate 为 true 时 entity 是新版本的信息 */
	public void onCheckDone(boolean needUpdate, AppUpdateEntity entity);

	/** 检查出错 */
	public void onCheckFailed();
}
