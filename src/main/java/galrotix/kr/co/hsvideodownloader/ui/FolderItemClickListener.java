/*
 * Passes the tapped row's VideoItem folder and name to FolderListDialog.selectFolder, which builds
 * the path and acts on it.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener{
    final FolderListDialog dialog;
    FolderItemClickListener(FolderListDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VideoItem item = (VideoItem) parent.getAdapter().getItem(position);
        dialog.selectFolder(item.getFolder(), item.getName());
    }
}
