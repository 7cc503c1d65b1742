/*
 * Copies or moves the checked videos into a target folder and updates the video records to match.
 * transferItems walks the list and returns a status pair. onPostExecute or onProgressUpdate passes
 * that pair to onTransferFinished, which closes the wait dialog, leaves edit mode and reshows the
 * videos view.
 */
package galrotix.kr.co.hsvideodownloader;

import android.widget.Toast;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;
import galrotix.kr.co.hsvideodownloader.ui.VideoItem;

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

    protected void onTransferFinished(String[] items) {
        activity.waitDialog.dismiss();
        // items[1] is "Y" when a checked folder was skipped; items[0], the SUCCESS/FAIL flag, is
        // not read here.
        if (items[1].equals("Y")) {
            Toast.makeText(activity, R.string.cannot_move_folder, Toast.LENGTH_SHORT).show();
        }
        activity.editMode = false;
        activity.showVideosView();
    }

    @Override
    protected Object doInBackground() {
        return transferItems();
    }

    @Override
    protected void onPostExecute(Object result) {
        onTransferFinished((String[])result);
    }

    @Override
    protected void onProgressUpdate(Object values) {
        onTransferFinished((String[])values);
    }

    protected String[] transferItems() {
        String[] ret = new String[2];
        ret[0] = "SUCCESS";
        ret[1] = "N";
        try {
            String destName = "";
            boolean includesFolder = false;
            for (int i = 0; i < items.size(); i++) {
                if (((VideoItem)items.get(i)).getChecked().equals("Y")) {
                    // Only type "2" entries are transferred; any other checked type is skipped and
                    // sets the folder flag.
                    if (((VideoItem)items.get(i)).getType().equals("2")) {
                        if (FileUtils.isNonEmptyFile(folder + "/" + ((VideoItem)items.get(i)).getName())) {
                            // A non-empty file with the same name in the target gets the current
                            // millis inserted before the extension. For example, clip.mp4 at
                            // millis 12345 becomes clip12345.mp4.
                            destName = FileUtils.removeExtension(((VideoItem)items.get(i)).getName()) + System.currentTimeMillis() + FileUtils.getExtension(((VideoItem)items.get(i)).getName());
                        } else {
                            destName = ((VideoItem)items.get(i)).getName();
                        }
                        String src = ((VideoItem)items.get(i)).getFolder() + "/" +  ((VideoItem)items.get(i)).getName();
                        String dest = folder + "/" + destName;
                        // The action strings are the same ids that MenuClickListener passes for
                        // its copy and move rows. Any other action transfers nothing.
                        if (action.equals("vsd_tr_copy")) {
                            if (FileUtils.copyFile(src, dest)) {
                                // A copy adds a new record with the source's type, secret flag,
                                // size and duration under the new name.
                                this.activity.downloadStore.insertVideoList(folder, destName, ((VideoItem)items.get(i)).getType(), ((VideoItem)items.get(i)).getSecret(), ((VideoItem)items.get(i)).getFileSize(), ((VideoItem)items.get(i)).getDuration());
                            }
                        } else if (action.equals("vsd_tr_move")){
                            if (FileUtils.moveFile(src, dest)) {
                                // A move rewrites the existing record's folder and name by id
                                // instead of adding a record. If the copy step fails, the record
                                // is left unchanged.
                                this.activity.downloadStore.updateVideoListLocation(((VideoItem)items.get(i)).getId(),folder, destName);
                            }
                        }
                    } else {
                        includesFolder = true;
                    }
                }
            }
            if (includesFolder) {
                ret[1] = "Y";
            }
        } catch (Exception e) {
            // An exception stops the loop, so earlier items stay transferred and later ones are
            // skipped.
            ret[0] = "FAIL";
        }
        return ret;
    }
}
