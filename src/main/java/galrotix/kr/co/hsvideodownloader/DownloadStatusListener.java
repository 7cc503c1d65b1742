package galrotix.kr.co.hsvideodownloader;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import galrotix.kr.co.hsvideodownloader.service.TaskCallback;

class DownloadStatusListener implements TaskCallback {
    final MainActivity activity;

    DownloadStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(final String downloadId, final String status, final String savePath, final String fileName) {
        // Only "Completed" refreshes the video list and asks the media scanner to index
        // savePath/fileName; other statuses refresh downloads only.
        if (status.equals("Completed")) {
            activity.refreshDownloads();
            activity.refreshVideos();
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath + "/" + fileName))));
        } else {
            activity.refreshDownloads();
        }
    }
}
