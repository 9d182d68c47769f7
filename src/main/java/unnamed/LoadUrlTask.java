/*
 * Runnable that, when run, asks the given DataTestWebView to load a URL. The URL is fixed at
 * construction.
 */
package unnamed;

import com.selvetec.android.tester.core.browser.DataTestWebView;

public final class LoadUrlTask implements Runnable
{
    private final String url;
    private DataTestWebView webView;

    public LoadUrlTask(DataTestWebView dataTestWebView, String url)
    {
        webView = dataTestWebView;
        this.url = url;
    }

    @Override
    public final void run()
    {
        webView.loadUrl(url);
    }
}
