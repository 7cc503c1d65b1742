/*
 * An immutable value: all fields are set only in the constructor and there are no setters.
 * Changing a check mark or the box visibility therefore means building a new item. The id is kept
 * as a String, not a number.
 */
package galrotix.kr.co.hsvideodownloader.database;

/**
 * One row of the BOOKMARK table, with the list's check mark and check box visibility ("Y"/"N").
 */
public class BookmarkItem {
    private String id;
    private String title;
    private String url;
    private String checked;
    private String checkVisible;

    public BookmarkItem(String id, String title, String url, String checked, String checkVisible) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.checked = checked;
        this.checkVisible = checkVisible;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getChecked() {
        return checked;
    }

    public String getCheckVisible() {
        return checkVisible;
    }
}
