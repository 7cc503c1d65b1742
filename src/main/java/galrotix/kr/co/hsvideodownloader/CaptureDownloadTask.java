/*
 * Downloads the start of a video url into rootFolder/captured and adds it to the activity's
 * captured list. The constructor fixes a millisecond timestamp that is both the saved file's base
 * name and the item's first field. captureVideo does the network and file work and returns the
 * timestamp, url and path. onPostExecute or onProgressUpdate passes that array to addCapturedItem,
 * which appends a CapturedItem and refreshes the captured view.
 */
package galrotix.kr.co.hsvideodownloader;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import galrotix.kr.co.hsvideodownloader.adapter.BackgroundTask;
import galrotix.kr.co.hsvideodownloader.adapter.CapturedItem;

class CaptureDownloadTask extends BackgroundTask {
    final MainActivity activity;
    String url;
    String timestamp;

    public CaptureDownloadTask(MainActivity activity, String url) {
        this.activity = activity;
        this.timestamp = Long.toString(System.currentTimeMillis());
        this.url = url;
    }

    protected void onCaptureDone(String result) {}

    protected void addCapturedItem(String[] items) {
        // items must hold at least three strings in the order captureVideo fills them: timestamp,
        // url, saved path.
        activity.capturedItems.add(new CapturedItem(items[0], items[1], items[2]));
        activity.refreshCaptured();
    }

    @Override
    protected Object doInBackground() {
        return captureVideo();
    }

    @Override
    protected void onPostExecute(Object result) {
        addCapturedItem((String[])result);
    }

    @Override
    protected void onProgressUpdate(Object values) {
        addCapturedItem((String[])values);
    }

    protected String[] captureVideo() {
        String[] ret = new String[3];
        String name = FileUtils.getFileName(url);
        // The extension keeps its dot, and the name must contain one: for .../clip.mp4?x=1 the
        // name is clip.mp4 and the file is saved as <timestamp>.mp4.
        String ext = FileUtils.getExtension(name);
        String capturePath = activity.rootFolder + "/captured/" + timestamp + ext;
        try {
            URLConnection con = new URL(url).openConnection();
            con.setRequestProperty ("Accept-Ranges", "bytes");
            con.connect();
            InputStream in = con.getInputStream();
            OutputStream os = new FileOutputStream(capturePath);
            byte[] down =  new byte[1024 * 2048];
            int len = 0;
            int total = 0;
            int limit = 1024 * 2048;
            // only the beginning of the video is saved
            while((len = in.read(down)) != -1 && total <= limit) {
                total += len;
                os.write(down, 0, len);
            }
            os.flush();
            os.close();
            in.close();
        } catch (Exception e) {

        }
        // These are filled after the try, so the array is returned even when connecting or writing
        // failed.
        ret[0] = timestamp;
        ret[1] = url;
        ret[2] = capturePath;
        return ret;
    }
}
