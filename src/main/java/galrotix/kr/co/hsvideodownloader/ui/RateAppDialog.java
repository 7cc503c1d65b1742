/*
 * Prompts the user to rate the app. Later closes the dialog and finishes the hosting MainActivity.
 * Yes closes it, records in preferences that rating was chosen, and opens the app's store page.
 * The preference editor is created in onCreate, so openMarket only works after the dialog has been
 * shown.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;

public class RateAppDialog  extends Dialog implements
View.OnClickListener{

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
    TextView laterButton;
    TextView yesButton;
    Context context;
    private View.OnClickListener listener;
    int width;
    int height;

    public RateAppDialog(Context context, View.OnClickListener listener_p,int width_p,int height_p) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener_p;
        this.width=width_p;
        this.height=height_p;
    }
    
    /**
     * 마켓을 연다.
     */
    public void openMarket(){
		// commit writes synchronously, so the flag is saved before the store activity starts.
		prefsEditor.putString("rate_google","Y");
		prefsEditor.commit();
		
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		goMarket.setData(Uri.parse("market://details?id=galrotix.kr.co.hsvideodownloader"));
		// NEW_TASK lets the view intent start from a plain Context. If no app handles market
		// links, startActivity throws ActivityNotFoundException.
		goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(goMarket);
    	
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rd_later:
			this.dismiss();
			MainActivity mainActivity=(MainActivity) context;
			// Choosing later closes MainActivity as well, not just this dialog.
			mainActivity.finish();
			break;
		case R.id.rd_yes:
			this.dismiss();
			openMarket();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
		// Width is 90% of width_p, truncated: 720 gives 648.
		wm.width = (int) (width*0.9);
		wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wm.dimAmount = 0.3f;
		this.getWindow().setAttributes(wm);
		
        setContentView(R.layout.rate_dlg);

        //4. 다이얼로그 버튼의 질의를 반환한다.
        laterButton=(TextView)findViewById(R.id.rd_later);
        yesButton=(TextView)findViewById(R.id.rd_yes);
        
        //5. 버튼에 클릭 이벤트를 설정한다.
	    laterButton.setOnClickListener(this);
	    yesButton.setOnClickListener(this);
	    
	    //프리퍼런스 객체를 정의한다.
		prefs = this.context.getSharedPreferences(
				"superVideoDn", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
        
		
	}
}
