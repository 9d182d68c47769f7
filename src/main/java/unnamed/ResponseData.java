/*
 * Holds one request's reply; responseBody starts empty, so failures deliver "" rather than null.
 */
package unnamed;

public class ResponseData extends BaseResponse {
	
	public String responseBody;
	
	public ResponseData() {
		responseBody = "";
	}
}
