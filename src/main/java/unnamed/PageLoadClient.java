/*
 * Reports a page load back to the DataTestWebView that owns this client. When the page finishes or
 * fails, it removes the pending timeout runnable from the view's main handler, writes the outcome
 * into the view's callback, and wakes one thread waiting on the shared lock. Open delay is the
 * time from onPageStarted to onPageFinished.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvetec.android.tester.core.browser.DataTestWebView;

public final class PageLoadClient extends WebViewClient
{
    /**
     * Zero means onPageStarted has not fired yet. In that case onPageFinished records no open
     * delay and wakes no waiter.
     */
    private long pageStartTime = 0;
    private DataTestWebView webView;

    private PageLoadClient(DataTestWebView dataTestWebView)
    {
        webView = dataTestWebView;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    public PageLoadClient(DataTestWebView dataTestWebView, byte b)
    {
        this(dataTestWebView);
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        // The timeout runnable is removed first so it cannot fire after the load has already
        // ended.
        DataTestWebView.getMainHandler(webView).removeCallbacks(DataTestWebView.getTimeoutRunnable(webView));
        if(DataTestWebView.getCallback(webView) != null && pageStartTime != 0)
        {
            // Example: a page started at 1000 ms and finished at 3400 ms gives an open delay of
            // 2400.
            DataTestWebView.getCallback(webView).setOpenDelay(System.currentTimeMillis() - pageStartTime);
            synchronized(DataTestWebView.getLock())
            {
                // notify must be called while holding the lock's monitor, hence the synchronized
                // block. It wakes a single waiting thread.
                DataTestWebView.getLock().notify();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        DataTestWebView.getMainHandler(webView).removeCallbacks(DataTestWebView.getTimeoutRunnable(webView));
        if(DataTestWebView.getCallback(webView) != null)
        {
            // Any load error sets both the retry count and the error code to 999. The waiter is
            // woken even though no open delay was recorded.
            DataTestWebView.getCallback(webView).setRetryCount(999);
            DataTestWebView.getCallback(webView).setErrorCode(999);
            synchronized(DataTestWebView.getLock())
            {
                DataTestWebView.getLock().notify();
            }
        }
    }
}
