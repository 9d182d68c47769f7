/*
 * Receives the address lookup that WifiSignalMonitor.start sends and keeps the monitor, yet the
 * overridden callbacks change no state: failure and finish are empty, and success only tests
 * whether the body is a valid IPv4 or IPv6 address.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class WifiAddrResponseHandler extends TextHttpResponseHandler
{
	private WifiSignalMonitor manager;
	
	WifiAddrResponseHandler(WifiSignalMonitor pManager)
	{
		this.manager = pManager;
	}


	@Override
	public final void onFailure(int pState, Header[] pHeaders,
			String pResponseBody, Throwable pError)
	{

	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public final void onSuccess(int pState, Header[] pHeaders,
			String pResponseBody)
	{
		if (ResponseChecker.isValidIpv4(pResponseBody)
				|| ResponseChecker.isValidIpv6(pResponseBody))
		{
		}
		
	}


}
