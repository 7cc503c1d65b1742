package galrotix.kr.co.hsvideodownloader.adapter;

public class CapturedItem {
    private String key;
    private String url;
    private String path;

    /**
     * Leaves key, url and path null, so both getters then return null.
     */
    public CapturedItem(){}

    public CapturedItem(String key, String url, String path) {
        this.key = key;
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
