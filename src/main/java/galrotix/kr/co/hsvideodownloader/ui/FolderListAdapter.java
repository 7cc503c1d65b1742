/*
 * Backs a list of folder rows, drawing each row from the given layout with the name of the
 * VideoItem at that position.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.R;

/**
 * Shows one folder name per row; every element must be a VideoItem.
 */
public class FolderListAdapter extends BaseAdapter{

	ArrayList items = new ArrayList();
	Context context;
	LayoutInflater inflater;
	private int layoutRes;
	
	TextView nameView;

	public FolderListAdapter(Context context, int layoutRes, ArrayList items){
		this.context=context;
		this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutRes=layoutRes;
		this.items=items;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return (VideoItem)this.items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call, and convertView is not reused, so scrolling
		// creates new views each time.
		final View itemView = inflater.inflate(layoutRes, parent, false);
		
		// If the item is not a VideoItem or the layout lacks the name view, the exception is
		// swallowed and the row is returned without a name.
		try	{
			nameView=(TextView)itemView.findViewById(R.id.fl_folder_name);
			nameView.setText(((VideoItem)items.get(position)).getName());
		}catch (Exception e) {}

		return itemView;
	}

}
