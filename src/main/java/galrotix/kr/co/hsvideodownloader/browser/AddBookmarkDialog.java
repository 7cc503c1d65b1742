/*
 * Shows a dimmed, translucent dialog with title and URL fields filled in from the constructor, and
 * saves the entry as a bookmark through DatabaseManager. onCreate sets up the window and binds the
 * views, so the view fields stay null until the dialog is shown. The add button reads both fields,
 * closes the dialog and stores the pair. An empty URL keeps the dialog open and shows a toast
 * instead.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class AddBookmarkDialog extends Dialog implements View.OnClickListener {

    Context context;
    EditText titleInput;
    EditText urlInput;
    TextView cancelButton;
    TextView addButton;

    DatabaseManager bookmarkDb;

    /**
     * Starting values only: onCreate copies them into the inputs, and the text found there on add
     * is what gets saved.
     */
    String url;
    String title;
    int width;
    int height;

    public AddBookmarkDialog(Context context, View.OnClickListener clickListener, String url, String title, int width, int height) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.clickListener = clickListener;
        this.url = url;
        this.title = title;
        this.width = width;
        this.height = height;
    }


    private View.OnClickListener clickListener;

    /**
     * bookmark를 추가한다.
     */
    public void saveBookmark(String title, String url) {
        // The URL is checked again here because the method is public and can be called without
        // going through onClick; each save makes a new DatabaseManager.
        if(url.length() > 0) {
            bookmarkDb = new DatabaseManager(context);
            bookmarkDb.insertBookmark(title, url);
        }
        else {
            /* URL 없음 */
            Toast.makeText(context, R.string.enter_url, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abmd_cancel:
                dismiss();
                break;
            case R.id.abmd_add:
                // The title and url are passed as typed; DatabaseManager binds them as values.
                String insertTitle = titleInput.getText().toString();
                String insertUrl = urlInput.getText().toString();
                // Only an empty string is refused; whitespace or any other text passes and is
                // saved. The dialog is dismissed before the insert runs.
                if(insertUrl.length() > 0){
                    dismiss();
                    saveBookmark(insertTitle, insertUrl);
                }
                else {
                    /* URL이 없음 */
                    Toast.makeText(context, R.string.enter_url, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // The dialog takes 90% of the given width, truncated, so 1080 gives 972 pixels; the stored
        // height plays no part in the size.
        lpWindow.width = (int) (width * 0.9);
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.3f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.add_bookmark_dlg);
        titleInput = (EditText)  findViewById(R.id.abmd_book_title);
        urlInput = (EditText)  findViewById(R.id.abmd_book_url);
        cancelButton = (TextView)findViewById(R.id.abmd_cancel);
        addButton = (TextView)findViewById(R.id.abmd_add);

        titleInput.setText(title);
        urlInput.setText(url);

        /**
         * 버튼 타입별 리스너 부분
         * */
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

    }

}
