/*
 * Looks up a remote file's byte size and reports it to the activity under a download id.
 * fetchFileInfo builds a FileInfo from the Content-Length header. onPostExecute or
 * onProgressUpdate casts the object back, and onFileInfo passes the id and size to
 * updateFileLength.
 */
package galrotix.kr.co.hsvideodownloader;

import java.net.HttpURLConnection;
import java.net.URL;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;

class FileInfoTask extends BackgroundTask {
    final MainActivity activity;
    String url;
    String downloadId;

    public FileInfoTask(MainActivity activity, String url, String downloadId) {
        this.activity = activity;
        this.url = url;
        this.downloadId = downloadId;
    }

    protected void onFetchDone(String result) {}

    protected void onFileInfo(FileInfo info) {
        activity.updateFileLength(info.downloadId, info.size);
    }

    @Override
    protected Object doInBackground() {
        return fetchFileInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        onFileInfo((FileInfo)result);
    }

    @Override
    protected void onProgressUpdate(Object values) {
        onFileInfo((FileInfo)values);
    }

    protected FileInfo fetchFileInfo() {
        FileInfo info = new FileInfo(activity);
        // On any failure the info comes back with size 0, which marks the download "Fail".
        info.url = url;
        info.downloadId = downloadId;
        try {
            // connect is never called; reading a header field opens the connection implicitly.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Identity encoding keeps the server from compressing the body, so Content-Length is
            // the size of the file itself.
            connection.setRequestProperty("Accept-Encoding", "identity");
            // The header is parsed as a long, since getContentLength gives -1 above
            // Integer.MAX_VALUE; a missing header gives 0.
            info.size = Long.parseLong(FileUtils.orZero(connection.getHeaderField("Content-Length")));
        } catch(Exception e) {
        }
        return info;
    }
}
