/*
 * Binds a list of BookmarkItem objects to list rows, showing each title and URL. When an item's
 * visibility flag is "Y", the row also shows a checkbox image whose look follows its checked flag.
 * The constructor keeps the given list by reference, so the owner changes rows by editing that
 * same list and calling notifyDataSetChanged.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.BookmarkItem;

public class BookmarkAdapter extends BaseAdapter {
	ArrayList items = new ArrayList();
	TextView nameView;
	TextView urlView;
	ImageView checkBox;
	Context context;
	LayoutInflater inflater;
	private int layoutResId;
	String checked;
	String checkVisible;
	public BookmarkAdapter(Context context, int layoutResId, ArrayList items) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return (BookmarkItem) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and the view fields below only hold the widgets of
		// the row being built.
		View itemView = inflater.inflate(layoutResId, parent, false);
		nameView = (TextView) itemView.findViewById(R.id.bml_book_name);
		urlView = (TextView) itemView.findViewById(R.id.bml_book_url);
		checkBox = (ImageView) itemView
				.findViewById(R.id.bml_checkbox);
		// Any exception here, such as a null flag reaching equals, is swallowed, and the row is
		// returned with whatever was already set.
		try {
			nameView.setText(((BookmarkItem) items.get(position)).getTitle());
			urlView.setText(((BookmarkItem) items.get(position)).getUrl());
			checkVisible = ((BookmarkItem) items.get(position)).getCheckVisible();
			checked = ((BookmarkItem) items.get(position)).getChecked();
			if(checkVisible.equals("Y")) {
				checkBox.setVisibility(View.VISIBLE);
				if (checked.equals("Y")) {
					checkBox.setImageResource(R.drawable.btn_check_on_focused_holo_dark);
				} else {
					checkBox.setImageResource(R.drawable.btn_check_on_disabled_holo_dark);
				}
			}
			else{
				checkBox.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		return itemView;
	}
}
