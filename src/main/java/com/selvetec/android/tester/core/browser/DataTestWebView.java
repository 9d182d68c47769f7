/*
 * WebView that loads one page per call for testing and makes the caller wait. load stores the
 * result callback and posts the URL load and a 20-second stop task to the main looper. It then
 * blocks on a lock shared by all instances until another thread notifies it. The static accessors
 * expose the handler, timeout task, callback and progress bar to helper classes such as the page
 * and chrome clients built with this view.
 */
package com.selvetec.android.tester.core.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import unnamed.LoadUrlTask;
import unnamed.PageLoadClient;
import unnamed.PageTestResult;
import unnamed.ProgressChromeClient;
import unnamed.StopLoadingTask;

public class DataTestWebView extends WebView
{
  /**
   * Shared by every instance, so waits and notifications are not tied to one view.
   */
  private static final Object lock = new Object();
  private PageTestResult callback;
  private Handler handler = new Handler(Looper.getMainLooper());
  private ProgressBar progressBar;
  /**
   * Posted 20 seconds after each load; the StopLoadingTask receives this view.
   */
  private Runnable timeoutRunnable = new StopLoadingTask(this);

  public DataTestWebView(Context paramContext)
  {
    super(paramContext);
    initWebView();
  }

  public DataTestWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initWebView();
  }

  public static Handler getMainHandler(DataTestWebView paramDataTestWebView)
  {
    return paramDataTestWebView.handler;
  }

  public static Object getLock()
  {
    return lock;
  }

  public static Runnable getTimeoutRunnable(DataTestWebView paramDataTestWebView)
  {
    return paramDataTestWebView.timeoutRunnable;
  }

  public static PageTestResult getCallback(DataTestWebView paramDataTestWebView)
  {
    return paramDataTestWebView.callback;
  }

  public static ProgressBar getProgressBar(DataTestWebView paramDataTestWebView)
  {
    return paramDataTestWebView.progressBar;
  }

  private void initWebView()
  {
    setWebViewClient(new PageLoadClient(this, (byte) 0));
    setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
    WebSettings localWebSettings = getSettings();
    localWebSettings.setJavaScriptEnabled(true);
  }

  public String getUserAgent()
  {
    return getSettings().getUserAgentString();
  }

  public void setProgressBar(ProgressBar paramProgressBar)
  {
    this.progressBar = paramProgressBar;
    // A non-null bar gets a maximum of 100; null is accepted and stored.
    if (this.progressBar != null)
      this.progressBar.setMax(100);
  }

  /**
   * Returns false without calling super, so touch input is neither handled nor passed to the
   * WebView.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }

  /**
   * Must be called off the main thread: the URL load is posted to the main looper, so waiting here
   * on the main thread would keep that load from ever running. Because the method is synchronized
   * on the view, concurrent loads on one view run in turn. The callback is cleared after the wait,
   * even when the wait is interrupted.
   */
  public synchronized void load(String paramString, PageTestResult paramPageTestResult)
  {
    this.callback = paramPageTestResult;
    this.handler.post(new LoadUrlTask(this, paramString));
    this.handler.postDelayed(this.timeoutRunnable, 20000L);
    // Block until the shared lock is notified that loading is done
    synchronized (lock)
    {
      try
      {
        lock.wait();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    this.callback = null;
  }
}
