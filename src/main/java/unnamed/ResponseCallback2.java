package unnamed;

public interface ResponseCallback2 {
	public void onResponse(BaseResponse response);
}
