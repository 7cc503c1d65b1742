/*
 * A dim, translucent dialog with two buttons. Yes opens this app's system settings page and closes
 * the dialog; deny only closes it. The width passed to the constructor sets the window size in
 * onCreate.
 */
package galrotix.kr.co.hsvideodownloader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    Context context;
    int width;
    int height;
    TextView confirmButton;
    TextView denyButton;

    public PermissionDialog(Context context, int width, int height) {
        // The translucent no-title theme lets the dim from FLAG_DIM_BEHIND show around the
        // content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.txt_permission_yes:
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.txt_permission_deny:
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // The window is 85% of the given width; for example, 1080 gives 918.
        lpWindow.width = (int) (width * 0.85);
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.3f;
        // Setting the attributes before setContentView makes the layout come up at this size.
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.permission_dlg);
        confirmButton = findViewById(R.id.txt_permission_yes);
        denyButton = findViewById(R.id.txt_permission_deny);
        confirmButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
    }
}
