/*
 * Creates a new folder under the root folder saved in preferences. onCreate reads the root path
 * and wires the secret radio group and the buttons. The create button builds the folder on disk
 * through FileUtils, records it in the database, and returns the hosting MainActivity to its video
 * view. The secret choice lives in secretFlag.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class MakeFolderDialog  extends Dialog implements
View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private SharedPreferences prefs;
	Context context;
    TextView cancelButton;
    TextView createButton;
    EditText folderNameEdit;
    int width;
    int height;
    /**
     * Filled in onCreate from the saved root_folder preference, before any click can read it.
     */
    String rootFolder="";


    public MakeFolderDialog(Context context, View.OnClickListener listener, int width_p, int height_p) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.width = width_p;
        this.height = height_p;
    }
    
    /**
     * Stays N unless the user selects the yes radio; choosing no sets it back to N.
     */
    String secretFlag="N";
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	switch (checkedId) {
		case R.id.mfd_radio_secret_no:
			secretFlag="N";
			break;
		case R.id.mfd_radio_secret_yes:
			secretFlag="Y";
			break;
		default:
			break;
		}
    }
    
    DatabaseManager database;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mfd_cancel:
			this.dismiss();
			break;
		case R.id.mfd_create:
			String inputedName=folderNameEdit.getText().toString();
			// An empty name keeps the dialog open with a toast, so the user can type again.
			if(inputedName.length()>0 && inputedName!=null) {
				String result=FileUtils.createFolder(secretFlag,folderNameEdit.getText().toString(),rootFolder);
				// createFolder signals success with the literal string success. Any other return
				// is shown to the user as a message, and the dialog closes.
				if(result.equals("success")){
					database=new DatabaseManager(this.context);
					// The database row is written only after the folder was made on disk, using
					// the same root, name and secret flag.
					database.insertVideoList(rootFolder, inputedName, "1", secretFlag, 0L, "0");
					MainActivity mainActivity=(MainActivity) context;
					mainActivity.editMode=false;
					mainActivity.showVideosView();
					this.dismiss();
				}else {
					Toast.makeText(this.getContext(),result, Toast.LENGTH_SHORT).show();
					this.dismiss();
				}
			} else{
				Toast.makeText(this.getContext(),R.string.nothing_inputed, Toast.LENGTH_SHORT).show();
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
		
		prefs = this.getContext().getSharedPreferences(
				"superVideoDn", Context.MODE_PRIVATE);
		rootFolder=this.prefs.getString("root_folder", "");
		
		setContentView(R.layout.make_folder_dlg);
		
		RadioGroup rdGroup=(RadioGroup)findViewById(R.id.mfd_radio_secret);
		rdGroup.setOnCheckedChangeListener(this);
        
        folderNameEdit=(EditText)findViewById(R.id.mfd_folder_name);
        cancelButton=(TextView)findViewById(R.id.mfd_cancel);
        createButton=(TextView)findViewById(R.id.mfd_create);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    cancelButton.setOnClickListener(this);
	    createButton.setOnClickListener(this);


	}
}
