package galrotix.kr.co.hsvideodownloader.service;

import android.media.MediaMetadataRetriever;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;
import galrotix.kr.co.hsvideodownloader.download.DownloadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Joins the segment files into the saved file, then stores its duration.
 */
class MergeTask extends BackgroundTask {

    final SuperDownloadService mService;
    DownloadItem mItem;
    boolean mFailed = false;

    public MergeTask(SuperDownloadService service, DownloadItem item) {
        mService = service;
        mItem = item;
    }

    protected void reportDuration(String duration) {
        // Runs from onProgressUpdate, so the database gets a duration only when one was read.
        mService.database.insertVideoList(mItem.getSaveFolder(), mItem.getFileName(), "2", "", mItem.getFileSize(), duration);
    }

    protected void finishMerge(DownloadItem result) {
        mService.onDownloadCompleted(result);
    }

    @Override
    protected Object doInBackground() {
        return mergeSegments();
    }

    @Override
    protected void onProgressUpdate(Object duration) {
        reportDuration((String)duration);
    }

    protected DownloadItem mergeSegments() {
        String duration = "";

        try {
            FileOutputStream os = new FileOutputStream(mItem.getSaveFolder() + "/" + mItem.getFileName());
            byte[] data = new byte[1024 * 1024];
            // Segments are appended in order from 1 to finishedCount; this order rebuilds the
            // byte ranges. Each is deleted after copying, so a failure leaves the rest on disk and
            // marks the merge failed.
            for (int i = 1; i < mService.finishedCount + 1; i++) {
                String path = mService.rootFolder + "/temp/" + mItem.getId() + "_" + i;
                FileInputStream fis = new FileInputStream(path);
                int read = 0;
                while ((read = fis.read(data)) != -1) {
                    os.write(data, 0, read);
                }
                os.flush();
                fis.close();
                new File(path).delete();
            }
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            mFailed = true;
            return mItem;
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mItem.getSaveFolder() + "/" + mItem.getFileName());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // A null or non-numeric duration throws here. Then nothing is published and duration
            // stays empty.
            long millis = Long.parseLong(time);
            long seconds = millis / 1000;
            // Yields hours, then minutes (reusing seconds), then seconds (reusing millis): 3,725,000
            // ms gives 01:02:05, and 125,000 ms gives 02:05, since zero hours are left out.
            long hours = (seconds - (seconds % 3600)) / 3600;
            seconds = (seconds - hours * 3600) / 60;

            String hh = String.format("%02d", hours);
            String mm = String.format("%02d", seconds);
            millis = millis / 1000 - (hours * 3600 + seconds * 60);
            String ss = String.format("%02d", millis);

            duration = "";
            if (!hh.equals("00"))
                duration = hh + ":";
            duration += mm + ":" + ss;
            publishProgress(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mItem;
    }

    @Override
    protected void onPostExecute(Object args) {
        // A failed merge keeps the record for a re-download; a missing duration still completes.
        if (mFailed) mService.onMergeFailed((DownloadItem)args);
        else finishMerge((DownloadItem)args);
    }
}
