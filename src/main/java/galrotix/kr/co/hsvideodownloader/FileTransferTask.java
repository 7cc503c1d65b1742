package galrotix.kr.co.hsvideodownloader;

import android.widget.Toast;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;
import galrotix.kr.co.hsvideodownloader.ui.DownloadItem;

/**
 * Copies or moves checked videos into folder; checked folders are never transferred, only
 * reported.
 */
class FileTransferTask extends BackgroundTask {
    final MainActivity activity;
    ArrayList items;
    String folder;
    String action;
    public FileTransferTask(MainActivity activity, ArrayList items, String folder, String action) {
        this.activity = activity;
        this.items = items;
        this.folder = folder;
        this.action = action;
    }

    protected void onTransferDone(String result) {}

    /**
     * items[1] is "Y" when a checked folder was skipped; either way edit mode ends and the video
     * view is redrawn.
     */
    protected void onTransferFinished(String[] items) {
        activity.waitDialog.dismiss();
        if (items[1].equals("Y")) {
            Toast.makeText(activity, R.string.cannot_move_folder, Toast.LENGTH_SHORT).show();
        }
        activity.editMode = false;
        activity.showVideoView();
    }

    @Override
    protected Object doInBackground() {
        return transferItems();
    }

    @Override
    protected void onPostExecute(Object result) {
        onTransferDone((String)result);
    }

    @Override
    protected void onProgressUpdate(Object values) {
        onTransferFinished((String[])values);
    }

    /**
     * ret[0] is "SUCCESS" or "FAIL"; an exception stops the loop part way, leaving earlier items
     * already transferred. ret[1] is "Y" if any folder was checked.
     */
    protected String[] transferItems() {
        String[] ret = new String[2];
        ret[0] = "SUCCESS";
        ret[1] = "N";
        try {
            String tmp = "";
            boolean include_folder = false;
            for (int i = 0; i < items.size(); i++) {
                if (((DownloadItem)items.get(i)).getChecked().equals("Y")) {
                    // Type "2" is a video; any other type counts as a folder.
                    if (((DownloadItem)items.get(i)).getType().equals("2")) {
                        // A clash with a non-empty file inserts a millisecond timestamp before the
                        // extension, e.g. clip.mp4 becomes clip1234.mp4; an empty file of that
                        // name is overwritten. A name without a dot throws here and gives "FAIL".
                        if (FileUtils.isNonEmptyFile(folder + "/" + ((DownloadItem)items.get(i)).getName())) {
                            tmp = FileUtils.removeExtension(((DownloadItem)items.get(i)).getName()) + System.currentTimeMillis() + FileUtils.getExtension(((DownloadItem)items.get(i)).getName());
                        } else {
                            tmp = ((DownloadItem)items.get(i)).getName();
                        }
                        String src = ((DownloadItem)items.get(i)).getFolder() + "/" +  ((DownloadItem)items.get(i)).getName();
                        String dest = folder + "/" + tmp;
                        if (action.equals("vsd_tr_copy")) {
                            // The store changes only if the file operation succeeded: copy adds a
                            // new entry, move rewrites the existing entry's path.
                            if (FileUtils.copyFile(src, dest)) {
                                this.activity.downloadStore.addVideo(folder, tmp, ((DownloadItem)items.get(i)).getType(), ((DownloadItem)items.get(i)).getSecret(), ((DownloadItem)items.get(i)).getSize(), ((DownloadItem)items.get(i)).getDate());
                            }
                        } else if (action.equals("vsd_tr_move")){
                            if (FileUtils.moveFile(src, dest)) {
                                this.activity.downloadStore.updateVideoPath(((DownloadItem)items.get(i)).getId(),folder, tmp);
                            }
                        }
                    } else {
                        include_folder = true;
                    }
                }
            }
            if (include_folder) {
                ret[1] = "Y";
            }
        } catch (Exception e) {
            ret[0] = "FAIL";
        }
        return ret;
    }
}
