/*
 * Answers the page's JavaScript alert when its dialog button is pressed, by confirming the
 * JsResult so the waiting script can go on.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserChromeClient chromeClient;
    JsAlertClickListener(BrowserChromeClient chromeClient, JsResult result) {
        super();
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
