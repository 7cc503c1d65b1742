/*
 * Asks the user to confirm deleting videos. Cancel only dismisses. Delete dismisses first and then
 * calls requestDeleteVideos on the hosting MainActivity. The context must be a MainActivity
 * because of that cast.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;

public class DeleteVideoDialog  extends Dialog implements
View.OnClickListener{
	
	Context context;
    private View.OnClickListener listener;
    TextView cancelButton;
    TextView deleteButton;
    int width;
    int height;

    public DeleteVideoDialog(Context context, View.OnClickListener listener, int width_p, int height_p) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener;
        this.width = width_p;
        this.height=height_p;

    }
    


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dvd_cancel:
			this.dismiss();
			break;
		case R.id.dvd_delete:
			// The dialog is closed before the delete request starts; this dialog itself decides
			// nothing about which videos are deleted.
			this.dismiss();
			MainActivity mainActivity=(MainActivity) context;
			mainActivity.requestDeleteVideos();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		// Width is 90% of width_p, truncated: 1080 gives 972. height_p is stored, but only the
		// width sizes the window.
		wm.width = (int) (this.width*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
		//3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.delete_video_dlg);
        
        cancelButton=(TextView)findViewById(R.id.dvd_cancel);
        deleteButton=(TextView)findViewById(R.id.dvd_delete);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    cancelButton.setOnClickListener(this);
	    deleteButton.setOnClickListener(this);


	}
}
