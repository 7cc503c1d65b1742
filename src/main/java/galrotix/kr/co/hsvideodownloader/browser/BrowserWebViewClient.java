/*
 * Watches the WebView's loads. Each resource URL that looks like video or audio is reported to the
 * download listener, page starts update MainActivity's URL bar, and market and rtsp links go to
 * other apps through ACTION_VIEW intents. The resource checks are wrapped so that an error only
 * skips that URL.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLConnection;
import java.net.URLDecoder;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.MainActivity;

public class BrowserWebViewClient extends WebViewClient {
    final SuperBrowser browser;
    private Context context;
    private DownloadListener downloadListener;

    public BrowserWebViewClient(SuperBrowser browser, Context context, DownloadListener downloadListener) {
        super();
        this.browser = browser;
        this.context = context;
        this.downloadListener = downloadListener;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.i("music", "url=" + url);
        try{
            if(url != null) {
                // First the url's file extension, such as "mp4", then the mime type guessed from it;
                // flv and ts stay extensions.
                String type = MimeTypeMap.getFileExtensionFromUrl(url);
                String extension = null;

                try{
                    // A decoding or parsing failure leaves extension null.
                    extension = FileUtils.getExtension(FileUtils.getFileName(URLDecoder.decode(url, "UTF-8")));
                }
                catch(Exception ex){

                }
                Log.i("music", "type="+ type);



                // For example, a URL ending in .mp4 gives type "mp4", which is then replaced by
                // the guessed mime type. A "ts" type is kept as is, and since it contains none of
                // video, flv or audio, it can only be reported through the extension test.
                if (type != null) {
                    if (type.contains("flv") || type.contains("ts")) {

                    } else
                        type = URLConnection.guessContentTypeFromName("placeholder." + type);
                    Log.i("music", "mime type="+ type);

                    // youtube.com urls are never reported. If extension is null, the fallback
                    // test throws; the outer catch takes it and nothing is reported.
                    if (type != null && !url.contains("youtube.com") && (type.contains("video") || type.contains("flv") || type.contains("audio"))) {
                        // Reported with the guessed mime type or the kept flv extension.
                        downloadListener.onDownloadStart(url, "", "", type, 0);
                    } else if (!url.contains("youtube.com") && (extension.contains(".mp4") || extension.contains(".flv") || extension.contains(".3gp") ||
                            extension.contains(".mov") || extension.contains(".avi") || extension.contains(".wmv"))) {
                        // Here type may be the raw extension, a guessed mime type that is not
                        // media, or null.
                        downloadListener.onDownloadStart(url, "", "", type, 0);
                    }
                }
                else {
                    if (!url.contains("youtube.com") && (extension.contains(".mp4") || extension.contains(".flv") || extension.contains(".3gp") ||
                            extension.contains(".mov") || extension.contains(".avi") || extension.contains(".wmv"))) {
                        // With no extension from MimeTypeMap, the mime type is sent empty.
                        downloadListener.onDownloadStart(url, "", "", "", 0);
                    }
                }
            }

        }
        catch(Exception e){

        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The address bar follows each page as it starts loading; browser.context must be a
        // MainActivity.
        super.onPageStarted(view, url, favicon);
       ((MainActivity)(browser.context)).updateUrlBar(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;
        // Returning false lets the WebView load the URL itself; true keeps the URL out of the
        // WebView.
        if (url != null ) {
            try {
                // Market links open in another app and are kept out of the WebView, even when no
                // app takes them.
                if (url.startsWith("market://" )) {
                    Context ctx = view.getContext();
                    ctx.startActivity( new Intent(Intent. ACTION_VIEW , Uri.parse(url)));
                    return true ;
                } else if(url.startsWith("rtsp://")){
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(i);
                    // If no app handles rtsp, the exception is caught below and true is still
                    // returned; other exceptions propagate.
                    ret = true;
                }
            } catch (ActivityNotFoundException e) {
                ret = true;
            }
        }
        return ret;

    }
}
