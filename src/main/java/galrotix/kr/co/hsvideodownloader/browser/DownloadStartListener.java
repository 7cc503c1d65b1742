/*
 * Receives media URLs that were found. In "BROWSER" view mode, MainActivity shows a download info
 * dialog. Unless the mime type contains m3u8, the URL is also passed to captureVideo.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.webkit.DownloadListener;

import galrotix.kr.co.hsvideodownloader.MainActivity;

class DownloadStartListener implements DownloadListener {
    final SuperBrowser browser;

    DownloadStartListener(SuperBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (((MainActivity)(browser.context)).viewMode.equals("BROWSER")) {
            MainActivity activity = (MainActivity)browser.context;
            activity.showDownloadInfoDialog(url, mimeType);
        }
        // This test runs in every view mode, not only BROWSER.
        if(!mimeType.contains("m3u8")) {
            ((MainActivity)(browser.context)).captureVideo(url);
        }
    }
}
