/*
 * Shows the browser menu as a translucent full-screen dialog with no title. All five rows share
 * one click listener, so the listener receives the clicked row's View and has to tell the rows
 * apart itself.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galrotix.kr.co.hsvideodownloader.R;

/**
 * The browser menu; each row's click goes to the caller's listener, which closes the dialog.
 */
public class BrowserMenuDialog extends Dialog {
    private View.OnClickListener listener;

    public BrowserMenuDialog(Context context, View.OnClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_menu_dlg);
        // Listeners can be attached only after setContentView in onCreate, because the rows exist
        // only from then on. A row added to the layout stays dead until it gets its own line here.
        findViewById(R.id.bs_tr_bookmarks).setOnClickListener(listener);
        findViewById(R.id.bs_tr_bookmarks_add).setOnClickListener(listener);
        findViewById(R.id.bs_tr_home).setOnClickListener(listener);
        findViewById(R.id.bs_tr_home_setting).setOnClickListener(listener);
        findViewById(R.id.bs_tr_tutorial).setOnClickListener(listener);
    }
}
