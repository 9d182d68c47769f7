/*
 * Forwards WebView load progress, which runs from 0 to 100, to the owning view's progress bar when
 * the view has one. Page titles are received and ignored.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selvetec.android.tester.core.browser.DataTestWebView;

public final class ProgressChromeClient extends WebChromeClient
{
    private DataTestWebView webView;

    private ProgressChromeClient(DataTestWebView dataTestWebView)
    {
        webView = dataTestWebView;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    public ProgressChromeClient(DataTestWebView dataTestWebView, byte b)
    {
        this(dataTestWebView);
    }

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        // If the view has no progress bar, progress updates are simply dropped.
        if(DataTestWebView.getProgressBar(webView) != null)
        {
            DataTestWebView.getProgressBar(webView).setProgress(i);
        }
    }

    @Override
    public final void onReceivedTitle(WebView webview, String s)
    {}
}
