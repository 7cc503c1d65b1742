/*
 * Lets the user pick a target folder from a list with a "Top Folder" row for the root folder saved
 * in the "superVideoDn" preferences, followed by the folders from DatabaseManager.getVideoLists. A
 * tap reaches selectFolder through FolderItemClickListener, which builds the path, dismisses the
 * dialog, and passes the path to the opening MainActivity. Depending on mode, MainActivity copies
 * or moves videos or sets the default download folder. onCreate must run before loadFolders,
 * because it creates the database, adapter and root folder that loadFolders uses.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.MainActivity;
import galrotix.kr.co.hsvideodownloader.R;
import galrotix.kr.co.hsvideodownloader.database.DatabaseManager;

public class FolderListDialog extends Dialog implements View.OnClickListener{
    Context context;
    private View.OnClickListener listener;
    ListView folderList;
    DatabaseManager database;
    ArrayList items = new ArrayList();
    ArrayList subFolders = new ArrayList();
    FolderListAdapter adapter;
    int dialogWidth;
    int dialogHeight;
    String mode;
    TextView closeButton;
    TextView titleView;
    String rootFolder;
    //Preference
    private SharedPreferences prefs;
    /**
     * mode picks both the title and the action on selection; width and height set the window size
     * in onCreate.
     */
    public FolderListDialog(Context context, View.OnClickListener listener,
                            String mode, int width, int height) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        this.dialogWidth = width;
        this.dialogHeight = height;
    }

    /**
     * items is the same list the adapter was built with, so it is refilled in place and the
     * adapter notified; the Top Folder row has type "1" and rootFolder as its folder.
     */
    public void loadFolders(){
        items.clear();
        subFolders.clear();
        subFolders = database.getVideoLists();
        items.add(new VideoItem(0,rootFolder,"Top Folder","1","N",0,"0","N","N"));
        items.addAll(subFolders);
        adapter.notifyDataSetChanged();
    }

    /**
     * A row named "Top Folder" stands for its own folder, while any other row appends its name;
     * for example, "/root" and "Movies" give "/root/Movies". An unknown mode leaves the dialog
     * open and does nothing, and context must be a MainActivity.
     */
    public void selectFolder(String folder, String foldername){
        if(foldername.equals("Top Folder"))  folder = folder;
        else folder = folder +"/"+foldername;
        switch(mode){
            case "vsd_tr_copy":
                this.dismiss();((MainActivity)context).copyOrMoveVideos(folder, "vsd_tr_copy"); break;
            case "vsd_tr_move":
                this.dismiss();((MainActivity)context).copyOrMoveVideos(folder,"vsd_tr_move"); break;
            case "dsd_tr_download_dir":
                this.dismiss();((MainActivity)context).setDefaultSaveFolder(folder); break;
        }
    }

    public void onClick(View v) {
        switch(v.getId()){
            case R.id.sfld_close: this.dismiss(); break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window takes 90% of the given width and 80% of the height over a background dimmed
        // by 0.3.
        lp.width=(int)(dialogWidth*0.9); lp.height=(int)(dialogHeight*0.8);
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND; lp.dimAmount=0.3f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.show_folder_list_dlg);
        database = new DatabaseManager(context);
        prefs = context.getSharedPreferences("superVideoDn", Context.MODE_PRIVATE);
        rootFolder = prefs.getString("root_folder","");
        closeButton = (TextView)findViewById(R.id.sfld_close);
        titleView = (TextView)findViewById(R.id.sfld_title);
        closeButton.setOnClickListener(this);
        if (mode.equals("dsd_tr_download_dir")) titleView.setText(R.string.select_downfolder_str);
        else titleView.setText(R.string.select_folder_str);
        // Built on items, so loadFolders can refill that list and notify this adapter.
        adapter=new FolderListAdapter(context,R.layout.folder_list, items);
        folderList = (ListView)findViewById(R.id.sfld_list);
        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        loadFolders();
    }
}
