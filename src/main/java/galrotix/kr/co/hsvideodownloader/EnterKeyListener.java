/*
 * Makes the Enter key in the url field hide the soft keyboard and load the typed address. All
 * other keys return false and are left to default handling.
 */
package galrotix.kr.co.hsvideodownloader;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    EnterKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Both the press and the release are consumed, but only the press loads.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // urlEdit is a static field on MainActivity, so its window token and text are
                    // read from there, not from v.
                    activity.inputMethodManager.hideSoftInputFromWindow(MainActivity.urlEdit.getWindowToken(), 0);
                    activity.loadPage(MainActivity.urlEdit.getText().toString());
                }
                res = true;
                break;
            default:
                res = false;
        }
        return res;
    }
}
