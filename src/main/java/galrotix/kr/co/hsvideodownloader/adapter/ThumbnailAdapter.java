/*
 * Backs a list view in which each row shows a thumbnail and the URL of one CapturedItem; every
 * element of the list passed to the constructor is cast to CapturedItem. For each row, getView
 * inflates the layout and checks the item's path with FileUtils.isNonEmptyFile. If the check
 * passes, Glide loads the file with a ThumbnailLoadListener; otherwise Glide loads the no_image
 * drawable. The listener reads this adapter's context and thumbSize, so it can draw the same
 * placeholder at the same size when loading the file fails.
 */
package galrotix.kr.co.hsvideodownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.R;

public class ThumbnailAdapter extends BaseAdapter {

    Context context;
    ArrayList items = new ArrayList();
    LayoutInflater inflater;
    private int layoutId;
    TextView titleView;
    ImageView thumbnailView;
    String rootFolder;
    /**
     * Full thumbnail size; images are drawn half as wide and two thirds of that half as tall.
     */
    int thumbSize;

    public ThumbnailAdapter(Context context, int layout, ArrayList data, String rootFolder, int bitmapSize) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = layout;
        items = data;
        this.rootFolder = rootFolder;
        thumbSize = bitmapSize;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return (CapturedItem) items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        // Each row gets its own listener, which holds this adapter so it can reach its context and
        // thumbSize.
        ThumbnailLoadListener thumbnailLoadListener = new ThumbnailLoadListener(this);

        view = inflater.inflate(layoutId, parent, false);
        thumbnailView = (ImageView)view.findViewById(R.id.captured_imageView);
        titleView = (TextView)view.findViewById(R.id.captured_textView);
        try {
            String imagePath = ((CapturedItem)items.get(position)).getPath();
            if (FileUtils.isNonEmptyFile(imagePath)) {
                // Integer division, then truncation: a thumbSize of 300 gives 150 wide and
                // (int)(150 * 0.666) = 99 tall, and 301 also gives 150 wide.
                Glide.with(context).load(imagePath).centerCrop().override(thumbSize/2, (int)((thumbSize/2)* 0.666))
                        .listener(thumbnailLoadListener).into(thumbnailView);
            }
            else {
                Glide.with(context).load(R.drawable.no_image).centerCrop().override(thumbSize/2, (int)((thumbSize/2)* 0.666)).into(thumbnailView);
            }
            titleView.setText(((CapturedItem)items.get(position)).getUrl());
        }
        catch (Exception ex) {}
        return view;
    }

}
