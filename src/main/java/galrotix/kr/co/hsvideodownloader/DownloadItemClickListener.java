/*
 * Handles taps in the video list. In edit mode a tap toggles the item's check. Otherwise a type
 * "1" item opens that folder, or asks for the password first when it is marked secret, and any
 * other item is played.
 */
package galrotix.kr.co.hsvideodownloader;

import android.view.View;
import android.widget.AdapterView;

import galrotix.kr.co.hsvideodownloader.ui.VideoItem;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DownloadItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        VideoItem item = (VideoItem) parent.getAdapter().getItem(pos);
        if (activity.editMode) {
            activity.toggleVideoChecked(item);
        } else if (item.getType().equals("1")) {
            // The path is stored as a candidate in either branch, but only the non-secret branch
            // commits it to videoFolder and shows the top-folder bar.
            activity.topFolderCandidate = item.getFolder() +  "/" + item.getName();
            if (item.getSecret().equals("Y")) {
                activity.showPasswordScreen("CERT");
            } else {
                activity.videoFolder = activity.topFolderCandidate;
                activity.topFolderLayout.setVisibility(View.VISIBLE);
                activity.refreshVideos();
            }
        } else {
            activity.playVideo(item.getFolder(),  item.getName());
        }
    }
}
