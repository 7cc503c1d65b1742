package galrotix.kr.co.hsvideodownloader.adapter;

public class CapturedItem {
    private String key;
    private String title;
    private String url;

    /**
     * Leaves key, title and url null, so both getters then return null.
     */
    public CapturedItem(){}

    public CapturedItem(String key, String title, String url) {
        this.key = key;
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
