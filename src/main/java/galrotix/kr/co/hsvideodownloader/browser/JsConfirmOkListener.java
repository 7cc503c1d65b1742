package galrotix.kr.co.hsvideodownloader.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the page's confirm, which then returns true to the script.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserChromeClient chromeClient;
    JsConfirmOkListener(BrowserChromeClient browserchromeclient, JsResult jsresult) {
        super();
        chromeClient = browserchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
