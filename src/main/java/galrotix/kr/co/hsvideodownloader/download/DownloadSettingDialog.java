/*
 * Shows a settings menu with two rows. A tap on the download-folder row goes straight to the
 * listener supplied by the caller. A tap on the close row is handled here and only dismisses.
 * Unlike the other dialogs, no window width or dim is set.
 */
package galrotix.kr.co.hsvideodownloader.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import galrotix.kr.co.hsvideodownloader.R;

public class DownloadSettingDialog  extends Dialog implements
View.OnClickListener{

    TableRow downloadDirRow;
    TableRow closeMenuRow;
    private View.OnClickListener listener;
    
    public DownloadSettingDialog(Context context, View.OnClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dsd_tr_closemenu:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.download_setting_dlg);
        //4. 다이얼로그 버튼의 질의를 반환한다.
        downloadDirRow=(TableRow)findViewById(R.id.dsd_tr_download_dir);
        closeMenuRow=(TableRow)findViewById(R.id.dsd_tr_closemenu);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    downloadDirRow.setOnClickListener(listener);
	    closeMenuRow.setOnClickListener(this);
        
		
	}
}
