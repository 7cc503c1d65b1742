/*
 * Renames a file or folder on disk and then updates its database row. onCreate prefills the edit
 * box and, for kind 2, splits the extension off into a label. The confirm button rebuilds the old
 * and new paths, refuses a name already taken, and renames through FileUtils. On success it passes
 * listId, the new name and both paths to the database, then sends MainActivity back to its video
 * view. The database is opened in onCreate, so clicks rely on the dialog having been created.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

/**
 * 비디오 파일 이름 변경 대화창 
 * Video file name change dialog
 *
 */
public class RenameDialog  extends Dialog implements
View.OnClickListener{
	
	Context context;
    TextView cancelButton;
    TextView confirmButton;
    TextView extView;
    EditText nameEdit;
    String originalName;
    String dirPath;
    String kind;
    String folder;
    String fileName;
    String baseName;
    String extension="";
    int listId;
    int width;
    int height;
    private View.OnClickListener listener;
    DatabaseManager database;

    /**
     * kind "2" is a file inside folder, with its extension kept apart from the editable name. Any
     * other kind treats originalName as a name under dirPath, edited whole.
     */
    public RenameDialog(Context context_p, View.OnClickListener listener_p, int listId_p,
    		String folder_p, String name_p,String kind_p,String dirPath_p,int width_p,int height_p) {
        super(context_p, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context_p;
        this.listener = listener_p;
        this.dirPath = dirPath_p;
        this.listId = listId_p;
        this.originalName = name_p;
        this.folder = folder_p;
        this.kind=kind_p;
        this.width = width_p;
        this.height = height_p;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rd_cancel:
			this.dismiss();
			break;
		case R.id.rd_name_change:
			String inputedFileName="";
			String originalFullPath="";
			String newFullPath="";
			String newDirPath="";
			// For kind 2 the extension label is appended back, and paths are joined under folder.
			// With folder /a and originalName old.mp4, the old path is /a/old.mp4, and the new one
			// is /a/ plus the edited text plus the extension.
			if(kind.equals("2")){
				inputedFileName=nameEdit.getText().toString();
				inputedFileName+=extension;
				originalFullPath=this.folder+"/"+originalName;
				newFullPath=this.folder+"/"+inputedFileName;
				newDirPath=this.folder+"/"+inputedFileName;
	
			} else{
				// Other kinds join under dirPath and use the edited text whole: dirPath /a,
				// originalName Trips and edit Holidays give /a/Trips renamed to /a/Holidays.
				inputedFileName=nameEdit.getText().toString();
				originalFullPath=dirPath+"/"+originalName;
				newFullPath=dirPath+"/"+inputedFileName;
				newDirPath=newFullPath;
			}
			//동일한 이름의 파일이 존재하는지 확인한다.
			//Check if the file with the same name in the file list
			if(FileUtils.fileExists(newDirPath)){
				Toast.makeText(context,R.string.already_exist, Toast.LENGTH_SHORT).show();
				
			} else
			//파일 이름을 변경한다.
			//Rename the file
			if(FileUtils.renameFile(originalFullPath, newFullPath)){
				// The database is changed only after the disk rename succeeded; for kind 2,
				// inputedFileName already includes the extension.
				database.renameVideoList(
						this.listId, 
						inputedFileName, 
						newFullPath, 
						originalFullPath, 
						kind);
				MainActivity mainActivity=(MainActivity) context;
				mainActivity.editMode=false;
				mainActivity.showVideosView();
				this.dismiss();
			} else{
				// On rename failure the dialog stays open and nothing in the database changes.
				Toast.makeText(context,R.string.error_occured, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		wm.width = (int) (this.width*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
		//3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.rename_dlg);
        
        //파일 정보를 가져온다.
        database=new DatabaseManager(context);
        nameEdit=(EditText)findViewById(R.id.rd_file_name);
        extView=(TextView)findViewById(R.id.rd_ext);
        cancelButton=(TextView)findViewById(R.id.rd_cancel);
        confirmButton=(TextView)findViewById(R.id.rd_name_change);
        
        //파일 확장자를 구한다.
        if(kind.equals("2")){
        	fileName=FileUtils.getFileName(originalName);
        	baseName=FileUtils.removeExtension(fileName);
        	extension=FileUtils.getExtension(fileName);
        
        	extView.setVisibility(View.VISIBLE);
        	extView.setText(extension);
        	
        } else {
        	baseName=originalName;
        	extView.setVisibility(View.GONE);
        	
        }
        
        //파일 명을 설정한다.
        nameEdit.setText(baseName);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    cancelButton.setOnClickListener(this);
	    confirmButton.setOnClickListener(this);
	}
}
