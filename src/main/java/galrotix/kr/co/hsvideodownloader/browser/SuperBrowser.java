/*
 * Configures the app's WebView in its inflation constructor. One DownloadStartListener is shared
 * by the WebView's download slot, the WebViewClient and the chrome client, so all three report
 * videos through the same object. Fullscreen state is nothing more than customView being non-null.
 * Leaving fullscreen goes through the chrome client's onHideCustomView rather than clearing the
 * fields directly.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The browser's WebView. It reports found videos through DownloadStartListener, and its chrome
 * client shows a fullscreen video in MainActivity's fullscreen container.
 */
public class SuperBrowser extends WebView {
    Context context;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Kept so that exitFullscreen can reach the same chrome client the WebView uses.
     */
    private BrowserChromeClient chromeClient;

    public SuperBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DownloadStartListener downloadListener = new DownloadStartListener(this);
        chromeClient = new BrowserChromeClient(this, context, downloadListener);
        // JavaScript is switched on before any page loads, so every page runs with it enabled.
        getSettings().setJavaScriptEnabled(true);
        setDownloadListener(downloadListener);
        setWebViewClient(new BrowserWebViewClient(this, context, downloadListener));
        setWebChromeClient(chromeClient);
    }

    public boolean isFullscreen() {
        return customView != null;
    }

    public void exitFullscreen() {
        chromeClient.onHideCustomView();
    }
}
