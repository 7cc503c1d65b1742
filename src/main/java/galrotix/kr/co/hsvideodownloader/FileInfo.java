package galrotix.kr.co.hsvideodownloader;

/**
 * Holds a remote file's url, name and byte size.
 */
public class FileInfo {
    public String url;
    public String name;
    public long size;
    final MainActivity activity;

    public FileInfo(MainActivity activity) {
        this.activity = activity;
    }
}
