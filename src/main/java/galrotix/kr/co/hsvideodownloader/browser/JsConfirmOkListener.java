/*
 * Answers a JavaScript confirm with true: the positive button confirms the JsResult, so the page's
 * confirm call returns true.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserChromeClient chromeClient;
    JsConfirmOkListener(BrowserChromeClient chromeClient, JsResult result) {
        super();
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
