/*
 * Routes taps on menu rows by view id: each case closes the menu dialog that holds the row, then
 * opens the next dialog or screen or loads a page. Folder-list rows pass their own id name as the
 * mode string.
 */
package galrotix.kr.co.hsvideodownloader;

import android.view.View;

/**
 * One listener serves rows of three dialogs: bs_ rows close browserMenuDialog, dsd_ rows close
 * downloadSettingDialog, vsd_ rows close videoEditDialog.
 */
class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bs_tr_bookmarks:
                activity.browserMenuDialog.dismiss();
                activity.showBookmarkDialog();
                break;
            case R.id.bs_tr_bookmarks_add:
                activity.browserMenuDialog.dismiss();
                activity.showAddBookmarkDialog();
                break;

            case R.id.bs_tr_home:
                activity.browserMenuDialog.dismiss();
                // A home url that was never saved gives "", which is loaded the same way the
                // tutorial row loads "".
                String homeUrl = activity.prefs.getString("home_url", "");
                activity.loadPage(homeUrl);
                break;
            case R.id.bs_tr_home_setting:
                activity.browserMenuDialog.dismiss();
                activity.showChangeHomeUrlDialog();
                break;
            case R.id.bs_tr_tutorial:
                activity.browserMenuDialog.dismiss();
                activity.loadPage("");
                break;

            case R.id.dsd_tr_download_dir:
                activity.downloadSettingDialog.dismiss();
                // The row's id name is passed as the mode string for the folder list dialog.
                activity.showFolderListDialog("dsd_tr_download_dir");
                break;

            // The password screen opens in "SETTING" mode, unlike the "CERT" mode used for secret
            // folders.
            case R.id.vsd_tr_make_password:
                activity.videoEditDialog.dismiss();
                activity.showPasswordScreen("SETTING");
                break;
            case R.id.vsd_tr_makefolder:
                activity.videoEditDialog.dismiss();
                activity.showMakeFolderDialog();
                break;
            case R.id.vsd_tr_copy:
                activity.videoEditDialog.dismiss();
                // "vsd_tr_copy" and "vsd_tr_move" are the same strings FileTransferTask compares
                // its action against.
                activity.showFolderListDialog("vsd_tr_copy");
                break;
            case R.id.vsd_tr_move:
                activity.videoEditDialog.dismiss();
                activity.showFolderListDialog("vsd_tr_move");
                break;
            case R.id.vsd_tr_rename:
                activity.videoEditDialog.dismiss();
                activity.showRenameDialog();
                break;
            case R.id.vsd_tr_delete:
                activity.videoEditDialog.dismiss();
                activity.showDeleteVideoDialog();
                break;
            // The check-all rows do not dismiss videoEditDialog, so the menu stays open after the
            // checks change.
            case R.id.vsd_tr_checkall:
                activity.setAllChecked("vsd_tr_checkall");
                break;
            case R.id.vsd_tr_uncheckall:
                activity.setAllChecked("vsd_tr_uncheckall");
                break;
        }
    }
}
