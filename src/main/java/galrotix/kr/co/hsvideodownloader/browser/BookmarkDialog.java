/*
 * Lists stored bookmarks in a dimmed dialog and lets the user open one, or switch to an edit mode
 * to tick several and delete them. onCreate must run first, because it creates the DatabaseManager
 * and the adapter that the list methods use. Those methods build new BookmarkItem copies in
 * updatedBookmarks and then refill bookmarks in place, because the adapter holds that same list
 * object. BookmarkItemClickListener reads editMode to decide whether a tapped row is toggled or
 * opened.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.BookmarkItem;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class BookmarkDialog extends Dialog implements View.OnClickListener {

	Context context;
	ListView listView;
	TextView editButton;
	TextView deleteButton;
	TextView cancelButton;
	TextView closeButton;

	int width;
	int height;
	
	DatabaseManager bookmarkDb;
	BookmarkAdapter adapter;
	
	/**
	 * Shared with the adapter by reference and only ever cleared and refilled, never reassigned,
	 * so positions here match adapter positions.
	 */
	ArrayList bookmarks = new ArrayList();
	/**
	 * Scratch list for rebuilding rows; reloadBookmarks replaces it with the list returned by the
	 * database.
	 */
	ArrayList updatedBookmarks = new ArrayList();
	/**
	 * True after edit or delete is pressed, false after cancel or onCreate.
	 */
	boolean editMode = false;
	public BookmarkDialog(Context context, View.OnClickListener clickListener, int width, int height) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.clickListener = clickListener;
		this.width = width;
		this.height = height;
		bookmarks.clear();
	}
	
	/**
	 * Replaces all rows with the database's current list, so rows rebuilt by showCheckboxes or
	 * toggleBookmark are discarded.
	 */
	public void reloadBookmarks()
	{
		bookmarks.clear();
		updatedBookmarks.clear();
		updatedBookmarks = bookmarkDb.getBookmarks();
		bookmarks.addAll(updatedBookmarks);
		adapter.notifyDataSetChanged();
	}
	
	public void toggleBookmark(int index)
	{
		String isActive;
		updatedBookmarks.clear();
		for(int i=0; i < bookmarks.size(); i++){
			if(i == index){
				isActive = ((BookmarkItem) bookmarks.get(i)).getChecked();
				// Any value other than "Y" counts as unchecked, so the tapped row becomes "Y"; the
				// other rows are copied unchanged.
				if(isActive.equals("Y"))
					isActive = "N";
				else
					isActive = "Y";
				updatedBookmarks.add(new BookmarkItem(((BookmarkItem) bookmarks.get(i)).getId(),
						(((BookmarkItem) bookmarks.get(i)).getTitle()), 
						(((BookmarkItem) bookmarks.get(i)).getUrl()),
						isActive,
						(((BookmarkItem) bookmarks.get(i)).getCheckVisible())));
			}
			else{
				updatedBookmarks.add(new BookmarkItem(((BookmarkItem) bookmarks.get(i)).getId(),
						(((BookmarkItem) bookmarks.get(i)).getTitle()), 
						(((BookmarkItem) bookmarks.get(i)).getUrl()),
						(((BookmarkItem) bookmarks.get(i)).getChecked()),
						(((BookmarkItem) bookmarks.get(i)).getCheckVisible())));
			}
		}
		bookmarks.clear();
		bookmarks.addAll(updatedBookmarks);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Closes the dialog before loading the page; the context must be a MainActivity or the cast
	 * throws.
	 */
	public void openBookmark(String url){
		dismiss();
		((MainActivity)context).loadPage(url);
	}

	public void showCheckboxes()
	{
		updatedBookmarks.clear();
		for(int i=0; i < bookmarks.size(); i++){
			// Every row is rebuilt with checked "N" and checkbox visible "Y", so edit mode starts
			// with nothing ticked.
			updatedBookmarks.add(new BookmarkItem(((BookmarkItem) bookmarks.get(i)).getId(),
					(((BookmarkItem) bookmarks.get(i)).getTitle()), 
					(((BookmarkItem) bookmarks.get(i)).getUrl()),
					"N",
					"Y"));
		}
		bookmarks.clear();
		bookmarks.addAll(updatedBookmarks);
		adapter.notifyDataSetChanged();
	}

	public void deleteSelected()
	{
		String isActive;
		// Builds a quoted, comma-separated id list: ticking ids 3 and 7 gives "'3','7','", and
		// trimming the last two characters leaves "'3','7'".
		String deleteIdString = "'";
		updatedBookmarks.clear();
		for(int i=0; i < bookmarks.size(); i++){
			isActive = ((BookmarkItem) bookmarks.get(i)).getChecked();
			if(isActive.equals("Y")){
				deleteIdString += ((BookmarkItem) bookmarks.get(i)).getId()+"','";
			}
			else
				updatedBookmarks.add(new BookmarkItem(((BookmarkItem) bookmarks.get(i)).getId(),
						(((BookmarkItem) bookmarks.get(i)).getTitle()), 
						(((BookmarkItem) bookmarks.get(i)).getUrl()),
						(((BookmarkItem) bookmarks.get(i)).getChecked()),
						(((BookmarkItem) bookmarks.get(i)).getCheckVisible())));
		}
		// If no row is ticked, the string is still the single opening quote, so nothing is deleted
		// and the rows stay as they are. Rows that are kept keep their checkbox flags.
		if(deleteIdString.length()>1){
			deleteIdString = deleteIdString.substring(0, deleteIdString.length()-2);
			
			bookmarkDb.deleteBookmarks(deleteIdString);
			
			bookmarks.clear();
			bookmarks.addAll(updatedBookmarks);
			adapter.notifyDataSetChanged();
		}
	}
	
	private View.OnClickListener clickListener;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bmd_edit:
				editMode = true;
				// Edit mode swaps the edit and close buttons for delete and cancel; cancel swaps
				// them back.
				editButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				showCheckboxes();
				break;
			case R.id.bmd_close:
				dismiss();
				break;
			case R.id.bmd_del:
				editMode = true;
				deleteSelected();
				break;
			case R.id.bmd_cancel:
				editMode = false;
				reloadBookmarks();
				editButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// 90% of the width and 80% of the height, truncated: 1080 by 1920 gives 972 by 1536.
		lpWindow.width = (int) (width * 0.9);
		lpWindow.height = (int) (height * 0.8);
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.3f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.bookmark_dlg);

		bookmarkDb = new DatabaseManager(context);

		/** button 설정 */
		editButton = (TextView)  findViewById(R.id.bmd_edit);
        deleteButton = (TextView)  findViewById(R.id.bmd_del);
        cancelButton = (TextView)  findViewById(R.id.bmd_cancel);
        closeButton = (TextView)  findViewById(R.id.bmd_close);

		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		/** button visibility 설정 */
		editMode = false;
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
		adapter = new BookmarkAdapter(context, R.layout.bookmark_list, bookmarks);

		listView = (ListView)findViewById(R.id.bmd_list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new BookmarkItemClickListener(this));


		// Filling the list comes last because it needs both bookmarkDb and adapter set above.
		reloadBookmarks();
	}

}
