/*
 * Shows a menu of table rows whose clicks go to the caller's listener. The password and
 * make-folder rows always forward clicks. Copy, move, rename, delete, check-all and uncheck-all
 * forward clicks only when enabled; otherwise they get no handler and their text is recoloured.
 * The close row is handled by this dialog, which dismisses itself.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.R;

public class VideoSettingDialog extends Dialog implements View.OnClickListener{
    Context context;
    private View.OnClickListener listener;
    TableRow makePasswordRow;
    TableRow makeFolderRow;
    TableRow copyRow;
    TableRow moveRow;
    TableRow renameRow;
    TableRow deleteRow;
    TableRow checkAllRow;
    TableRow uncheckAllRow;
    TableRow closeRow;
    TextView copyText;
    TextView moveText;
    TextView renameText;
    TextView deleteText;
    TextView checkAllText;
    TextView uncheckAllText;
    /**
     * Passed in by the caller; decides whether the six edit rows accept clicks.
     */
    boolean enabled=false;

    public VideoSettingDialog(Context context, View.OnClickListener listener, boolean enabled) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener;
        this.enabled=enabled;
    }
    /**
     * Each listed id just dismisses the dialog; onCreate routes only the close row here and sends
     * every other row to the caller's listener.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bs_tr_rate: this.dismiss(); break;
            case R.id.bs_tr_show_other_apps: this.dismiss(); break;
            case R.id.bs_tr_share: this.dismiss(); break;
            case R.id.vsd_tr_closemenu: this.dismiss(); break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting_dlg);
        makePasswordRow = (TableRow)findViewById(R.id.vsd_tr_make_password);
        makeFolderRow = (TableRow)findViewById(R.id.vsd_tr_makefolder);
        copyRow = (TableRow)findViewById(R.id.vsd_tr_copy);
        moveRow = (TableRow)findViewById(R.id.vsd_tr_move);
        renameRow = (TableRow)findViewById(R.id.vsd_tr_rename);
        deleteRow = (TableRow)findViewById(R.id.vsd_tr_delete);
        checkAllRow = (TableRow)findViewById(R.id.vsd_tr_checkall);
        uncheckAllRow = (TableRow)findViewById(R.id.vsd_tr_uncheckall);
        closeRow = (TableRow)findViewById(R.id.vsd_tr_closemenu);
        copyText = (TextView)findViewById(R.id.vsd_txt_copy);
        moveText = (TextView)findViewById(R.id.vsd_txt_move);
        renameText = (TextView)findViewById(R.id.vsd_txt_rename);
        deleteText = (TextView)findViewById(R.id.vsd_txt_delete);
        checkAllText = (TextView)findViewById(R.id.vsd_txt_checkall);
        uncheckAllText = (TextView)findViewById(R.id.vsd_txt_uncheckall);
        // These two rows forward clicks whether or not enabled is set.
        makePasswordRow.setOnClickListener(listener);
        makeFolderRow.setOnClickListener(listener);
        closeRow.setOnClickListener(this);
        // Only when enabled do the edit rows forward clicks to the caller's listener.
        if(enabled) {
            copyRow.setOnClickListener(listener);
            moveRow.setOnClickListener(listener);
            renameRow.setOnClickListener(listener);
            deleteRow.setOnClickListener(listener);
            checkAllRow.setOnClickListener(listener);
            uncheckAllRow.setOnClickListener(listener);
        }
        else{
            // When disabled, the edit rows keep no click handler and only their text colour
            // changes.
            copyText.setTextColor(Color.parseColor("#494848"));
            moveText.setTextColor(Color.parseColor("#494848"));
            renameText.setTextColor(Color.parseColor("#494848"));
            deleteText.setTextColor(Color.parseColor("#494848"));
            checkAllText.setTextColor(Color.parseColor("#494848"));
            uncheckAllText.setTextColor(Color.parseColor("#494848"));
        }
    }

}
