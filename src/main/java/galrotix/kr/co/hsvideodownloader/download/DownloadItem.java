/*
 * Carries one download record between the database, the list and the service as an immutable
 * value: every field is set once in the constructor and only read afterwards. Status holds text
 * such as Checking, Waiting, Downloading, Paused or Fail, the values DownloadTest reads back. A
 * change of status or progress means building a new item.
 */
package galrotix.kr.co.hsvideodownloader.download;

import java.io.Serializable;

/**
 * One row of the DOWNLOAD table, in DatabaseManager's column order. Serializable so MainActivity
 * can hand it to the download service in an Intent.
 */
public class DownloadItem implements Serializable {
    /**
     * Row id of the record; the service's temporary parts for this download are named by it plus a
     * part number in the temp folder.
     */
    private int id;
    /**
     * Name on disk. It can differ from originalName: when the name clashes, 13 digits are added
     * before the extension, e.g. clip becomes clip followed by 13 digits and .mp4.
     */
    private String fileName;
    private String originalName;
    private String url;
    private String saveFolder;
    /**
     * A long, so sizes beyond the int range fit: 3,000,000,000 bytes is above Integer.MAX_VALUE,
     * which is 2,147,483,647.
     */
    private long fileSize;
    private String status;
    private int progress;
    private String mimeType;

    public DownloadItem(int id, String fileName, String originalName, String url, String saveFolder,
                        long fileSize, String status, int progress, String mimeType) {
        this.id = id;
        this.fileName = fileName;
        this.originalName = originalName;
        this.url = url;
        this.saveFolder = saveFolder;
        this.fileSize = fileSize;
        this.status = status;
        this.progress = progress;
        this.mimeType = mimeType;
    }

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * FILE_NAME_ORG: the file name as taken from the URL.
     */
    public String getOriginalName() {
        return originalName;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * MIME_TYPE: the type the browser reported, or "ts" for ts streams.
     */
    public String getMimeType() {
        return mimeType;
    }
}
