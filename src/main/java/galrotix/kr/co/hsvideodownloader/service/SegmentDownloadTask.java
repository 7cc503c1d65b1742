/*
 * Fetches one part of a remote file over HTTP into its own temp file and keeps the shared service
 * informed of how many bytes that file holds. downloadSegment sends an open-ended Range request
 * and copies the response in 1 MB blocks. For non-ts items it cuts the last block at range[1]. It
 * records the byte count in the service's threadProgress slot and, for non-ts items, in a
 * six-field array passed on to reportChunk. The service's pauseTarget is raised at the start of
 * each attempt, under a lock on the service. It is lowered again before a retry, and in
 * finishDownload when the segment was not aborted.
 */
package galrotix.kr.co.hsvideodownloader.service;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;
import galrotix.kr.co.hsvideodownloader.download.DownloadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one byte range of an item into <root>/temp/<id>_<position>. Position is 1-based, since
 * it indexes threadProgress at position - 1.
 */
class SegmentDownloadTask extends BackgroundTask {

    final SuperDownloadService mService;
    DownloadItem mItem;
    /**
     * 1-based index of this segment, used in the temp file name, in computeRange and as the
     * threadProgress index.
     */
    int mPosition;
    /**
     * "APPEND" resumes from an existing temp file; any other value writes the file from the start.
     * A retry always switches it to "APPEND".
     */
    String mAppendMode;
    /**
     * Checked before each block is written; once true the copy loop stops and finishDownload takes
     * the pause path. Also set when retries run out or the retry wait is interrupted.
     */
    boolean mAborted = false;
    boolean mCompleted = false;
    String mMessage = "";
    /**
     * Counts failures across the nested retry calls; the tenth failure stops retrying.
     */
    int mRetryCount = 0;

    public SegmentDownloadTask(SuperDownloadService service, DownloadItem item, int position, String appendMode) {
        mService = service;
        mItem = item;
        mPosition = position;
        mAppendMode = appendMode;
    }

    /**
     * Does nothing once mCompleted is set. An aborted (paused) segment goes to the pause count,
     * onPartProgress; a finished one gives back its pauseTarget count first, then goes to the
     * merge count, onTaskFinished.
     */
    protected void finishDownload(DownloadItem result) {
        if (!mCompleted) {
            if (mAborted)
                mService.onPartProgress(result);
            else {
                synchronized (mService) {
                    mService.pauseTarget--;
                }
                mService.onTaskFinished(result);
            }
        }
    }

    protected void reportProgress(String... values) {
        mService.reportChunk(values);
    }

    @Override
    protected Object doInBackground() {
        return downloadSegment();
    }

    @Override
    protected void onProgressUpdate(Object args) {
        reportProgress((String[])args);
    }

    /**
     * Always returns the same item; whether the segment paused or finished is read later from
     * mAborted.
     */
    protected DownloadItem downloadSegment() {
        // Fields in order: item id, bytes held by this segment, status text, position, total file
        // size, append mode.
        String[] progress = new String[6];
        long downloadedSize = 0;
        synchronized (mService) {
            // Raised before any I/O so that each attempt, retries included, is matched by one
            // decrement.
            mService.pauseTarget++;
        }

        try {
            // range[0] is where this segment's bytes start in the remote file. range[1] is
            // compared against the bytes held in the segment file, so it acts as the segment's
            // length limit.
            long[] range = mService.computeRange(mItem.getFileSize(), mPosition, mAppendMode);
            String filePath = mService.rootFolder + "/temp/" + mItem.getId() + "_" + mPosition;

            FileOutputStream fos;
            InputStream is;
            OutputStream os;

            if (mAppendMode.equals("APPEND")) {
                File file = new File(filePath);
                // downloadedSize is the range start, writtenSize the bytes already in the segment file
                long writtenSize;
                if (file.exists()) {
                    // ts items resume at the file length alone, without adding range[0], and are
                    // never cut at range[1].
                    if (mItem.getMimeType().equals("ts"))
                        downloadedSize = file.length();
                    else
                        downloadedSize = range[0] + file.length();
                    writtenSize = file.length();
                    fos = new FileOutputStream(file, true);
                } else {
                    downloadedSize = range[0];
                    fos = new FileOutputStream(file);
                    writtenSize = 0;
                }
                // Seeds the progress slot with the bytes already on disk, so the service counts
                // them before any new data arrives.
                mService.threadProgress[mPosition - 1] = writtenSize;

                URL url = new URL(mItem.getUrl());
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("Accept-Ranges", "bytes");
                // The range is open-ended, so the loop itself must stop at range[1].
                connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                connection.connect();
                is = connection.getInputStream();

                byte[] data = new byte[1024 * 1024];
                int read = 0;
                while ((read = is.read(data)) != -1) {
                    if (mAborted)
                        break;
                    writtenSize += read;
                    if (mItem.getMimeType().equals("ts"))
                        fos.write(data, 0, read);
                    else {
                        // Example: with range[1] 1000, 900 bytes held and a 300-byte read,
                        // writtenSize becomes 1200. diff is 300 - 200 = 100, so the file ends at
                        // exactly 1000 bytes.
                        if (writtenSize > range[1]) {
                            int diff = read - (int)(writtenSize - range[1]);
                            fos.write(data, 0, diff);
                            break;
                        } else
                            fos.write(data, 0, read);
                    }

                    progress[0] = Integer.toString(mItem.getId());
                    progress[1] = Long.toString(writtenSize);
                    progress[2] = "Downloading";
                    progress[3] = Integer.toString(mPosition);
                    progress[4] = Long.toString(mItem.getFileSize());
                    progress[5] = mAppendMode;

                    mService.threadProgress[mPosition - 1] = writtenSize;
                    // ts segments never publish progress; only threadProgress tracks them.
                    if (!mAborted && !mItem.getMimeType().equals("ts"))
                        publishProgress(progress);
                }
                fos.flush();
                fos.close();
                is.close();
            } else {
                URL url = new URL(mItem.getUrl());
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("Accept-Ranges", "bytes");
                connection.setRequestProperty("Range", "bytes=" + range[0] + "-");
                connection.connect();
                is = connection.getInputStream();

                // A fresh start truncates any earlier temp file for this position.
                os = new FileOutputStream(filePath);
                byte[] data = new byte[1024 * 1024];
                int read = 0;
                mService.threadProgress[mPosition - 1] = 0;
                while ((read = is.read(data)) != -1) {
                    if (mAborted) {
                        break;
                    }
                    // Here downloadedSize starts at 0, so it counts only the bytes received in
                    // this attempt, not the offset in the remote file.
                    downloadedSize += read;
                    if (mItem.getMimeType().equals("ts"))
                        os.write(data, 0, read);
                    else {
                        if (downloadedSize > range[1]) {
                            int diff = read - (int)(downloadedSize - range[1]);
                            os.write(data, 0, diff);
                            break;
                        } else
                            os.write(data, 0, read);
                    }

                    progress[0] = Integer.toString(mItem.getId());
                    progress[1] = Long.toString(downloadedSize);
                    progress[2] = "Downloading";
                    progress[3] = Integer.toString(mPosition);
                    progress[4] = Long.toString(mItem.getFileSize());
                    progress[5] = mAppendMode;

                    mService.threadProgress[mPosition - 1] = downloadedSize;
                    if (!mAborted && !mItem.getMimeType().equals("ts"))
                        publishProgress(progress);
                }
                os.flush();
                os.close();
                is.close();
            }
        } catch (Exception ex) {
            // Retry up to 10 times, resuming from the data already written
            mRetryCount++;
            // Each retry waits one second and switches to APPEND, so the next attempt resumes from
            // the temp file's length. It also lowers pauseTarget, because the nested call raises
            // it again. Failures 1 to 9 retry; the tenth sets mAborted.
            if (mRetryCount < 10) {
                try {
                    Thread.sleep(1000);
                    mAppendMode = "APPEND";
                    synchronized (mService) {
                        mService.pauseTarget--;
                    }
                    // The nested call's result is ignored; this call still returns mItem once it
                    // unwinds.
                    downloadSegment();
                } catch (InterruptedException e) {
                    // An interrupted wait stops retrying and sends the segment down the pause
                    // path.
                    mAborted = true;
                }
            } else
                mAborted = true;
        }
        return mItem;
    }

    @Override
    protected void onPostExecute(Object args) {
        finishDownload((DownloadItem)args);
    }
}
