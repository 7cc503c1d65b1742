/*
 * Callback that reports a download's new status along with its save path and file name.
 */
package galrotix.kr.co.hsvideodownloader.service;

public interface TaskCallback {
    public void onStatusChanged(String downloadId, String status, String savePath, String fileName);
}
