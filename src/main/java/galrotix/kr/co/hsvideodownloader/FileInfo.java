package galrotix.kr.co.hsvideodownloader;

/**
 * Holds a remote file's url and byte size, with the id of its download record.
 */
public class FileInfo {
    public String url;
    public String downloadId;
    public long size;
    final MainActivity activity;

    public FileInfo(MainActivity activity) {
        this.activity = activity;
    }
}
