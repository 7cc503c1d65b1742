/*
 * Answers a JavaScript confirm with false: the negative button cancels the JsResult, so the page's
 * confirm call returns false.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserChromeClient chromeClient;
    JsConfirmCancelListener(BrowserChromeClient chromeClient, JsResult result) {
        super();
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.cancel();
    }
}
