package galrotix.kr.co.hsvideodownloader.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the page's alert so its script resumes. The dialog has only this one button.
 */
class JsAlertClickListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final BrowserChromeClient chromeClient;
    JsAlertClickListener(BrowserChromeClient browserchromeclient, JsResult jsresult) {
        super();
        chromeClient = browserchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
