/*
 * Base whose parseUrl returns an empty string; HttpUrlParser overrides both methods.
 */
package unnamed;

public class BaseUrlParser {

	public String parseUrl(String originUrl, int quality, int timeOutMs) {
		return "";
	}

	public void cancel() {
	}
}
