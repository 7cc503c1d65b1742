/*
 * Shows a dimmed progress window for copying or moving to a folder. The mode string picks the icon
 * and title in onCreate. It has no buttons or listeners, so closing it is left to whoever shows
 * it.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.R;

/**
 * 복사/이동 진행 대화창
 * Progress dialog for copying or moving to a folder
 *
 */
public class LoadingDialog  extends Dialog{
	
	Context context;
    int width;
    int height;
    String mode;
    
    ImageView iconView;
    TextView titleView;


    public LoadingDialog(Context context_p, String mode_p, int width_p, int height_p) {
        super(context_p, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context_p;
        this.width = width_p;
        this.height = height_p;
        this.mode = mode_p;
    }
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		// Width is 90% of width_p, truncated: 1080 gives 972.
		wm.width = (int) (this.width*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
		//3. XML 파일로부터 뷰를 생성한다.
        setContentView(R.layout.loading_dlg);
        
        
        iconView=(ImageView)findViewById(R.id.ld_title_icon);
        titleView=(TextView)findViewById(R.id.ld_title_text);
        
        // Only these two exact mode strings change the header. Any other mode keeps the layout's
        // own icon and title, and a null mode throws here.
        if (this.mode.equals("vsd_tr_copy")) {
        	iconView.setImageResource(R.drawable.ic_menu_copy); 
        	titleView.setText(R.string.copy_to_folder);
        	
        } else
        if (this.mode.equals("vsd_tr_move")) {
        	iconView.setImageResource(R.drawable.ic_menu_set_as);
        	titleView.setText(R.string.move_to_folder);
        	
        }

	}
}
