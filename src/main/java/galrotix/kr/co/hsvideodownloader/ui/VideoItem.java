/*
 * Holds one entry of the videos list as a read-only value built in a single constructor call. The
 * same class serves both folders and videos, told apart only by the type string, so code that
 * reads an item has to check the type first. Check state and edit mode are strings, not booleans,
 * so callers compare them by text.
 */
package galrotix.kr.co.hsvideodownloader.ui;

/**
 * One row of the VIDEOLIST table: a folder (type "1") or a video (type "2") in folder, plus the
 * list's check mark and whether the row shows its check box (editMode "Y").
 */
public class VideoItem {
    private int id;
    private String folder;
    private String name;
    private String type;
    private String secret;
    private long fileSize;
    /**
     * Already formatted text rather than milliseconds: a clip whose metadata gives 125000 ms,
     * which is 125 s or 2 min 5 s, is stored as "02:05".
     */
    private String duration;
    private String checked;
    private String editMode;

    public VideoItem(int id, String folder, String name, String type, String secret, long fileSize,
                     String duration, String checked, String editMode) {
        this.id = id;
        this.folder = folder;
        this.name = name;
        this.type = type;
        this.secret = secret;
        this.fileSize = fileSize;
        this.duration = duration;
        this.checked = checked;
        this.editMode = editMode;
    }

    public int getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSecret() {
        return secret;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * DURATION_TIME of a video, such as "02:05".
     */
    public String getDuration() {
        return duration;
    }

    public String getChecked() {
        return checked;
    }

    public String getEditMode() {
        return editMode;
    }
}
