package galrotix.kr.co.hsvideodownloader.browser;

import android.webkit.DownloadListener;

import galrotix.kr.co.hsvideodownloader.MainActivity;

/**
 * Passes downloads on to MainActivity; browser.context must be a MainActivity.
 */
class DownloadStartListener implements DownloadListener {
    final SuperBrowser browser;

    DownloadStartListener(SuperBrowser superbrowser) {
        super();
        browser = superbrowser;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        // Only in BROWSER view mode does the user get the option dialog with the url and mime
        // type.
        if (((MainActivity)(browser.context)).viewMode.equals("BROWSER")) {
            MainActivity activity = (MainActivity)browser.context;
            activity.showDownloadInfoDialog(s, s3);
        }
        // Runs in any view mode. m3u8 types skip it; an empty mime type, as passed by the clients
        // here, does not.
        if(!s3.contains("m3u8")) {
            ((MainActivity)(browser.context)).captureVideo(s);
        }
    }
}
