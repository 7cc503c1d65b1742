/*
 * Switches the main screen among browser, captured, downloads and videos as the radio selection
 * changes, then requests storage permissions in every case.
 */
package galrotix.kr.co.hsvideodownloader;

import android.widget.RadioGroup;

class ViewModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    ViewModeChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case R.id.btn_view_browser:
                activity.showBrowserView();
                // The view is shown first, then permissions are requested. Unknown ids match no
                // case and do nothing.
                activity.requestStoragePermissions();
                break;
            case R.id.btn_view_captured:
                activity.showCapturedView();
                activity.requestStoragePermissions();
                break;
            case R.id.btn_view_downloads:
                activity.showDownloadsView();
                activity.requestStoragePermissions();
                break;
            case R.id.btn_view_videos:
                activity.showVideosView();
                activity.requestStoragePermissions();
                break;
        }
    }
}
