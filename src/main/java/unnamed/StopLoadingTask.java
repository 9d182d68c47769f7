/*
 * Runnable that stops the view's current load and then wakes one thread waiting on
 * DataTestWebView's shared lock. PageLoadClient notifies on the same lock when a page finishes or
 * fails.
 */
package unnamed;

import com.selvetec.android.tester.core.browser.DataTestWebView;

public final class StopLoadingTask implements Runnable
{
    private DataTestWebView webView;

    public StopLoadingTask(DataTestWebView dataTestWebView)
    {
        webView = dataTestWebView;
    }

    @Override
    public final void run()
    {
        webView.stopLoading();
        synchronized(DataTestWebView.getLock())
        {
            DataTestWebView.getLock().notify();
        }
    }
}
