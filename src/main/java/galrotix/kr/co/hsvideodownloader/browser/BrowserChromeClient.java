/*
 * Handles the WebView's browser-level events for SuperBrowser's page. Geolocation prompts and
 * JavaScript alerts and confirms become non-cancelable dialogs, progress and favicons go to
 * MainActivity, and HTML5 video fullscreen is shown in MainActivity's fullscreenContainer.
 * onShowCustomView stores the fullscreen view and its callback on the browser, and
 * onHideCustomView later uses both to take it down. When a fullscreen video's URI can be read, it
 * is also passed to the download listener.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;

class BrowserChromeClient extends WebChromeClient {
    final SuperBrowser browser;
    Activity activity;
    private DownloadListener downloadListener;

    public BrowserChromeClient(SuperBrowser browser, Context context, DownloadListener downloadListener) {
        super();
        this.browser = browser;
        activity = (Activity)context;
        this.downloadListener = downloadListener;
    }

    private Bitmap defaultVideoPoster;
    private View videoLoadingProgressView;
    /**
     * These override WebChromeClient's hooks and hand back the two fields as they stand.
     */
    public Bitmap getDefaultVideoPoster() {
        return defaultVideoPoster;
    }
    public View getVideoLoadingProgressView() {
        return videoLoadingProgressView;
    }
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        DialogInterface.OnClickListener answerListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Yes grants the origin and no denies it; the false argument means the choice is
                // not remembered.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        // The dialog is not cancelable, so the page's callback is always answered by one of the
        // two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_notice)
                .setMessage(origin)
                .setPositiveButton(R.string.yes, answerListener)
                .setNegativeButton(R.string.no, answerListener)
                .setCancelable(false).create().show();
    }
    @Override
    public void onHideCustomView() {
        try{
            if (browser.customView != null) {
                browser.customView.setVisibility(View.GONE);
                ((MainActivity)(browser.context)).fullscreenContainer.removeView(browser.customView);
                browser.customView = null;
                ((MainActivity)(browser.context)).fullscreenContainer.setVisibility(View.GONE);
                // The callback is told last, after the view has left the container; any exception
                // in these steps is swallowed.
                browser.customViewCallback.onCustomViewHidden();
            }
        }
        catch(Exception e){
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        Log.i("flash_test", "onJsAlert:" + url);
        // Returning true tells the WebView that the alert is handled here; the JsResult is
        // resolved when the button is pressed.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.str_notice).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result))
                .setCancelable(false).create().show();
        return true;
    }
    @Override
    public boolean onJsConfirm(WebView view, String url,
                               String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext()).setTitle(R.string.str_notice)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new JsConfirmOkListener(this, result))
                .setNegativeButton(R.string.no, new JsConfirmCancelListener(this, result))
                .setCancelable(false).create().show();
        return true;
    }
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // A finished load is reported as 0 rather than 100.
        if (progress == 100) {
            ((MainActivity)(browser.context)).updateProgress(0);
        } else {
            ((MainActivity)(browser.context)).updateProgress(progress);
        }
    }
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        ((MainActivity)(browser.context)).setFavicon(icon);
    }
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // 전체화면 video의 URI를 reflection으로 찾아 다운로드 리스너에 넘긴다
        Uri mUri = null;
        try{
            // Reflection into the platform's internal fullscreen video class: the enclosing
            // instance is read from the focused child through its outer-instance field, then the
            // mUri field is read from the superclass of that field's type. Where the class or
            // fields do not exist, an exception leaves mUri null and no download is reported.
            Class<?> videoSurfaceViewClass = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView");
            Field thisField = videoSurfaceViewClass.getDeclaredField("this$0");
            thisField.setAccessible(true);
            FrameLayout layout = (FrameLayout) view;
            Object inst = thisField.get(layout.getFocusedChild());
            Class<?> videoTextureClz = thisField.getType().getSuperclass();
            Field uriField = videoTextureClz.getDeclaredField("mUri");
            uriField.setAccessible(true);
            mUri = (Uri)uriField.get(inst);
        }
        catch(Exception ex){

        }
        if(mUri != null) {
            // The mime type is empty, so DownloadStartListener also asks MainActivity to capture
            // the URL.
            downloadListener.onDownloadStart(mUri.toString(), "", "", "", 0);
        }

        try{
            // Only one fullscreen view is shown at a time; a second one is declined at once
            // through its own callback.
            if (browser.customView != null){
                callback.onCustomViewHidden();
            }
            else{
                MainActivity activity = (MainActivity)(browser.context);
                activity.fullscreenContainer.addView(view);
                browser.customView = view;
                browser.customViewCallback = callback;
                activity.fullscreenContainer.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e){
        }
    }
}
