/*
 * Confirms and carries out cancelling one download task. The dialog shows the file name. Its
 * cancel button removes the task's database row, deletes up to ten temp part files named from the
 * task id, asks the hosting MainActivity to refresh its list, and closes. The close button only
 * dismisses. The context passed in must be a MainActivity, since cancelDownload casts it to one.
 */
package galrotix.kr.co.hsvideodownloader.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class CancelDownloadDialog  extends Dialog implements
View.OnClickListener{
	
	Context context;
    private View.OnClickListener listener;
    TextView cancelFilenameView;
    TextView cancelButton;
    TextView closeButton;
    String fileName;
    int taskId;
    String downloadDir;
    int screenWidth;
    int screenHeight;
    
    DatabaseManager database;

    /**
     * The sizes are only read in onCreate, so they take effect once the dialog is shown.
     */
    public CancelDownloadDialog(Context context, View.OnClickListener listener,String name,int id,String dir,int screenWidth,int screenHeight) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener;
        this.fileName=name;
        this.taskId=id;
        this.downloadDir=dir;
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
        
    }
    
    /**
     * 다운로드를 취소한다.
     */
    public void cancelDownload(){
    	//1. 다운로드 DB를 삭제한다.
    	database=new DatabaseManager(this.context);
    	database.deleteDownload(Integer.toString(taskId));
    	//2. 다운로드 폴더에 생성된 임시파일을 삭제한다.
    	String tempName="";
    	// Temp parts are probed by fixed name, dir/temp/<taskId>_1 through _10; for taskId 7 that
    	// is .../temp/7_1 up to .../temp/7_10. Parts numbered above 10 are not touched, and
    	// missing ones are skipped.
    	for(int i=1;i<=10;i++){
    		tempName=downloadDir+"/temp/"+
    				Integer.toString(taskId)+
    				"_"+i;
    		File tempFile=new File(tempName);
  			if(tempFile.exists()) {
  			    tempFile.delete();
  			}
    	}
    	
    	// The refresh runs after the row and files are gone, so the rebuilt list no longer shows
    	// the task.
    	MainActivity mainActivity=(MainActivity) context;
    	mainActivity.refreshDownloads();
    	
        this.dismiss();
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cdd_close:
			this.dismiss();
			break;
		case R.id.cdd_cancel:
			cancelDownload();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		// Dialog width is 90% of the passed screen width, truncated: 1080 gives 972.
		wm.width = (int) (screenWidth*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
		//3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.calcel_download_dlg);
        
        //4. 파일 정보를 업데이트 한다.
        cancelFilenameView=(TextView)findViewById(R.id.cdd_cancel_filename);
        cancelButton=(TextView)findViewById(R.id.cdd_cancel);
        closeButton=(TextView)findViewById(R.id.cdd_close);
        
        cancelFilenameView.setText(fileName);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    cancelButton.setOnClickListener(this);
	    closeButton.setOnClickListener(this);

	}
}
