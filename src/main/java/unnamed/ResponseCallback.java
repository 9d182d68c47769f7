/*
 * Single-method callback that receives a finished request's response. SettingRequest casts it to
 * ResponseData.
 */
package unnamed;

public interface ResponseCallback {
	public void onResponse(BaseResponse response);
}
