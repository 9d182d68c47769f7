/*
 * Handles the reply to the public-address lookup started by ConnectivityReceiver, writing through
 * that receiver's ReportBuilder: a body that ResponseChecker accepts as IPv4 or IPv6 becomes the
 * builder's public address and is saved in AppPrefs, and any other body changes nothing.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

final class RemoteAddrResponseHandler extends TextHttpResponseHandler
{
	private ConnectivityReceiver receiver;

	RemoteAddrResponseHandler(ConnectivityReceiver pReceiver)
	{
		this.receiver = pReceiver;
	}

	@Override
	public final void onFailure(int pState, Header[] pHeaders,
			String pResponseBody, Throwable pError)
	{
		// On failure the public address is cleared, the local address is saved instead, and listeners
		// get state 107.
		receiver.manager.setPublicIp("");
		AppPrefs.saveRealIp(receiver.manager.context, NetworkUtil.getLocalIpAddress());
		for (TelephonyEventListener _listener : (List<TelephonyEventListener>) receiver.manager.listeners)
		{
			if (_listener != null)
			{
				_listener.onStateChanged(107);
			}
		}
	}

	@Override
	public final void onSuccess(int pState, Header[] pHeaders,
			String pResponseBody)
	{
		if (ResponseChecker.isValidIpv4(pResponseBody)
				|| ResponseChecker.isValidIpv6(pResponseBody))
		{
			receiver.manager.setPublicIp(pResponseBody);
			
			AppPrefs.saveRealIp(receiver.manager.context, pResponseBody);
		}

	}
}
