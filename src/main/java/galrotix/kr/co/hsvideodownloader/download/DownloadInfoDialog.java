/*
 * Lets the user confirm a download and edit its file name before it starts. onCreate splits the
 * name derived from the URL into an editable base name and a fixed extension label. The download
 * button hands the URL, the edited text and the MIME type to
 * MainActivity.startDownloadWithDefaults, then closes. The context must be a MainActivity because
 * of that cast.
 */
package galrotix.kr.co.hsvideodownloader.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;

public class DownloadInfoDialog extends Dialog implements
View.OnClickListener{
	Context context;
    private View.OnClickListener listener;
    TextView cancelButton;
    TextView downloadButton;
    TextView extView;
    EditText fileNameEdit;
    String url;
    String mimeType;
    int width;
    int height;

    /**
     * 다운로드 정보 입력을 위한 클래스
     */
    public DownloadInfoDialog(Context context, View.OnClickListener listener,String url,String mimeType,int width,int height) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener;
        this.url=url;
        this.mimeType=mimeType;
        this.width=width;
        this.height=height;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlid_cancel:
			this.dismiss();
			break;
		case R.id.dlid_download:
			// Only the edit box text is passed; the text of extView is not added to it here.
			String inputedFileName=fileNameEdit.getText().toString();
			MainActivity mainActivity=(MainActivity) context;
			mainActivity.startDownloadWithDefaults(url, inputedFileName, mimeType);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		// Window width is 90% of the width argument, truncated: 720 gives 648.
		wm.width = (int) (width*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
		//3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.download_info_dlg);
        
        //4. 다이얼로그 버튼의 질의를 반환한다.
        fileNameEdit=(EditText)findViewById(R.id.dlid_file_name);
        cancelButton=(TextView)findViewById(R.id.dlid_cancel);
        downloadButton=(TextView)findViewById(R.id.dlid_download);
        extView=(TextView)findViewById(R.id.dlid_ext);
        
        //파일 정보를 가져온다.
        String baseFileName=FileUtils.getFileName(url);
        String fileNameWithoutExt=FileUtils.removeExtension(baseFileName);
        String extension=FileUtils.getExtension(baseFileName);
        
        //파일 명 및 파일 확장자를 설정한다.
        fileNameEdit.setText(fileNameWithoutExt);
        extView.setText(extension);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    cancelButton.setOnClickListener(this);
	    downloadButton.setOnClickListener(this);
        
		
	}
}
