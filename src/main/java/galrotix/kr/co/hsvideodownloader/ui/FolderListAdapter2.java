/*
 * Binds VideoItem rows to a list layout. Folder rows show a folder or locked-folder icon, and
 * video rows show a Glide thumbnail of the video file, each as a square a third of the list width.
 * Rendering also prunes rows. A folder that no longer exists, or a video that fails
 * FileUtils.isNonEmptyFile, has its record deleted, FileUtils.deleteFile is called on its path,
 * and a placeholder image is shown. ImageLoadListener reads context and thumbSize from this
 * adapter to draw the same placeholder when a thumbnail fails to load.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.FileUtils;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class FolderListAdapter2 extends BaseAdapter{
    Context context;
    ArrayList items = new ArrayList();
    private int layoutRes;
    LayoutInflater inflater;
    DatabaseManager database;
    int listWidth;
    /**
     * Square thumbnail edge of width / 3; for example, a 1080 px list gives 360 px.
     */
    int thumbSize=0;
    /**
     * These view and flag fields are overwritten on each getView call and hold only the row being
     * built.
     */
    ImageView thumbnail;
    RelativeLayout itemLayout;
    ImageView checkBox;
    TextView nameView;
    String itemType;
    String lockFlag;
    String checkable;
    String checked;
    public FolderListAdapter2(Context context, int layoutRes,  ArrayList items, int width){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = layoutRes;
        this.items = items;
        this.listWidth = width;
        thumbSize = width/3;
        database = new DatabaseManager(context);
    }

    public int getCount(){return items.size();}

    public Object getItem(int position){return (VideoItem)items.get(position);}

    public long getItemId(int position){return position;}

    /**
     * Inflates a new row on every call instead of reusing convertView. Any exception, such as a
     * null flag, is swallowed and the partly filled row is returned.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ImageLoadListener imageLoadListener = new ImageLoadListener(this);
        v = inflater.inflate(layoutRes, parent, false);
        try{
            itemLayout = (RelativeLayout)v.findViewById(R.id.vl_relativity);
            thumbnail=(ImageView)v.findViewById(R.id.vl_videoimage);
            nameView=(TextView)v.findViewById(R.id.vl_video_name);
            checkBox=(ImageView)v.findViewById((R.id.vl_checkbox));

            //Get item properties
            checkable = ((VideoItem) items.get(position)).getEditMode();//check box: "N"-invisible,
            checked = ((VideoItem) items.get(position)).getChecked();//check flag "N"-not checked,
            itemType = ((VideoItem) items.get(position)).getType();// "1"-folder
            lockFlag = ((VideoItem) items.get(position)).getSecret();//video: "N"-not lock,
            //Show image(folder or thumbnail) and folder name or video name.
            if(itemType.equals("1")) { //-Folder
                // A folder's path is its parent folder, "/", and its name.
                String folder =((VideoItem) items.get(position)).getFolder() +"/"+
                        ((VideoItem) items.get(position)).getName();
                if (FileUtils.fileExists(folder)) {
                    nameView.setTextColor(Color.BLACK);
                    if(lockFlag.equals("Y")){//-Locked folder
                        Glide.with(context).load(R.drawable.folder_lock)
                                .override(thumbSize, thumbSize).into(thumbnail);
                    }
                    else {//-not locked folder
                        Glide.with(context).load(R.drawable.folder)
                                .override(thumbSize, thumbSize).into(thumbnail);
                    }
                    nameView.setText(((VideoItem) items.get(position)).getName());
                }
                else{//Not have the file
                    // For a missing folder the record is deleted with the full path, and the row
                    // keeps the layout's default text because no name is set.
                    database.deleteVideoList(((VideoItem) items.get(position)).getId(), folder, itemType);
                    FileUtils.deleteFile(folder,itemType);
                    Glide.with(context).load(R.drawable.no_video_rec).centerCrop()
                            .override(thumbSize, thumbSize).into(thumbnail);
                    nameView.setTextColor(Color.BLACK);
                }
            }
            else{//video
                String videoFile = ((VideoItem) items.get(position)).getFolder() +"/"+
                        ((VideoItem) items.get(position)).getName();
                if(FileUtils.isNonEmptyFile(videoFile)) {
                    nameView.setTextColor(Color.WHITE);
                    Glide.with(context).load(videoFile).centerCrop()
                            .override(thumbSize, thumbSize).listener(imageLoadListener).into(thumbnail);
                }
                else{//Not have the file
                    // For a missing video the record is deleted with its parent folder, not the
                    // file path.
                    database.deleteVideoList(((VideoItem) items.get(position)).getId(),
                            ((VideoItem) items.get(position)).getFolder(), itemType);
                    FileUtils.deleteFile(videoFile,itemType);
                    Glide.with(context).load(R.drawable.no_video_rec).centerCrop()
                            .override(thumbSize, thumbSize).into(thumbnail);
                    nameView.setTextColor(Color.BLACK);
                }
                // Video rows show the file name, even when the file is missing.
                nameView.setText(((VideoItem) items.get(position)).getName());//video name
            }
            // The checkbox appears only when the item's edit mode is "Y", showing its checked
            // flag.
            if(checkable.equals("Y")) {
                checkBox.setVisibility(View.VISIBLE);
                if(checked.equals("Y")) {  checkBox.setImageResource(R.drawable.btn_check_on_focused_holo_light);}
                else{   checkBox.setImageResource(R.drawable.btn_check_off_focused_holo_light);}
            }
            else checkBox.setVisibility(View.GONE);
        }catch(Exception e){

        }
        return v;
    }


}
