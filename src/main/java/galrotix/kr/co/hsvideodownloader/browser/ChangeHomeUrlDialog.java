package galrotix.kr.co.hsvideodownloader.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import galrotix.kr.co.hsvideodownloader.R;

public class ChangeHomeUrlDialog extends Dialog implements View.OnClickListener {

	Context context;
	EditText urlInput;
	TextView cancelButton;
	TextView changeButton;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;

	int width;
	int height;


	/**
	 * The listener argument is not kept; the dialog handles its own buttons.
	 */
	public ChangeHomeUrlDialog(Context context, View.OnClickListener clickListener, int width, int height) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onClick(View v) {
        /**
         * 버튼별 리스너 부분
         * */
		switch (v.getId()) {
			case R.id.chd_cancel:
				dismiss();
				break;
			case R.id.chd_change:
				// The text is saved exactly as typed, with no check, so an empty field stores an
				// empty string.
				String changeUrl = urlInput.getText().toString();
 
				prefsEditor.putString("home_url", changeUrl);
				// commit writes synchronously; its success result is ignored.
				prefsEditor.commit();
				dismiss();
				break;
		}
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Only the width is set, at 90% of the given value, truncated.
		lpWindow.width = (int) (width * 0.9);
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.3f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.change_homeurl_dlg);
		urlInput = (EditText)  findViewById(R.id.chd_home_url);
		cancelButton = (TextView)findViewById(R.id.chd_cancel);
		changeButton = (TextView)findViewById(R.id.chd_change);
        /**
         * 버튼별 클릭이벤트 리스너 부분
         * */
		cancelButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);


		prefs = context.getSharedPreferences("superVideoDn", Context.MODE_PRIVATE);
		// The editor is made here, so onClick works only after the dialog has been shown.
		prefsEditor = prefs.edit();
		String homeUrl = prefs.getString("home_url", "http://");
		urlInput.setText(homeUrl);
	}

}
