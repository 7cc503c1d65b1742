/*
 * Performs every read and write on the BOOKMARK, DOWNLOAD and VIDEOLIST tables. Each public method
 * opens a writable database from dbHelper, runs its SQL, reads any cursor into Java objects and
 * closes the helper before returning. The database, sql and cursor fields are scratch state reused
 * by every method, so calls on one instance should not overlap. Text values are bound through
 * args, while numeric ids, lengths and progress values are concatenated into the SQL as digits.
 */
package galrotix.kr.co.hsvideodownloader.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import galrotix.kr.co.hsvideodownloader.download.DownloadItem;
import galrotix.kr.co.hsvideodownloader.ui.VideoItem;

public class DatabaseManager {
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    String sql;
    Cursor cursor;
    /**
     * Each list getter clears and refills one of these fields and returns it, so a list returned
     * earlier changes when the same getter runs again.
     */
    ArrayList bookmarks = new ArrayList();
    ArrayList downloads = new ArrayList();
    ArrayList videoLists = new ArrayList();

    public DatabaseManager(Context ctx) {
        // Version 2 matches the MIME_TYPE upgrade in DatabaseHelper; raising this number makes
        // SQLiteOpenHelper call onUpgrade.
        dbHelper = new DatabaseHelper(ctx, "supervideodownload.db", null, 2);
    }

    // Bind values as text; null becomes the text "null" as with plain concatenation
    private static String[] args(String... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Inserts one row, then returns its LIST_ID by looking the row up by file name and folder
     * path. If several rows share that name and path, the id read is whichever matching row the
     * query yields first.
     */
    public int insertVideoList(String folderPath, String fileName, String listGubn, String secretGubn, long fileLength, String durationTime) {
        database = dbHelper.getWritableDatabase();
        sql = "INSERT INTO VIDEOLIST(LIST_ID,FOLDER_PATH,FOLDER_FILE_NAME,LIST_GUBN,SECRET_GUBN,FILE_LENGTH,DURATION_TIME) ";
        sql += "VALUES(NULL,?,?,?,?," + fileLength + ",?);";
        database.execSQL(sql, args(folderPath, fileName, listGubn, secretGubn, durationTime));
        sql = "SELECT LIST_ID FROM VIDEOLIST WHERE FOLDER_FILE_NAME=? AND FOLDER_PATH=?;";
        cursor = database.rawQuery(sql, args(fileName, folderPath));
        // The row just inserted matches this query, so there is at least one row to move to.
        cursor.moveToNext();
        int listId = cursor.getInt(cursor.getColumnIndex("LIST_ID"));
        cursor.close();
        dbHelper.close();
        return listId;
    }

    /**
     * Works like insertVideoList: it inserts the row and then reads DOWNLOAD_ID back by FILE_NAME
     * and FOLDER_PATH, with the same first-match behaviour when those values repeat.
     */
    public int insertDownload(String fileName, String fileNameOrg, String fileUrl, String folderPath, long fileLength, String downloadStatus, int progressValue, String mimeType) {
        database = dbHelper.getWritableDatabase();
        sql = "INSERT INTO DOWNLOAD(DOWNLOAD_ID,FILE_NAME,FILE_NAME_ORG,FILE_URL,FOLDER_PATH,FILE_LENGTH,DOWNLOAD_STATUS,PROGRESS_VALUE,MIME_TYPE) ";
        sql += "VALUES(NULL,?,?,?,?," + fileLength + ",?," + progressValue + ",?);";
        database.execSQL(sql, args(fileName, fileNameOrg, fileUrl, folderPath, downloadStatus, mimeType));
        sql = "SELECT DOWNLOAD_ID FROM DOWNLOAD WHERE FILE_NAME=? AND FOLDER_PATH=?;";
        cursor = database.rawQuery(sql, args(fileName, folderPath));
        cursor.moveToNext();
        int downloadId = cursor.getInt(cursor.getColumnIndex("DOWNLOAD_ID"));
        cursor.close();
        dbHelper.close();
        return downloadId;
    }

    /**
     * Returns bookmarks newest first, because ids grow with each insert. Each row becomes a
     * BookmarkItem whose id is read as a string, with the last two arguments fixed to "N".
     */
    public ArrayList getBookmarks() {
        bookmarks.clear();
        database = dbHelper.getWritableDatabase();
        sql = "SELECT BOOK_ID,BOOK_NAME,BOOK_URL FROM BOOKMARK ORDER BY BOOK_ID DESC";
        cursor = database.rawQuery(sql, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            bookmarks.add(new BookmarkItem(cursor.getString(cursor.getColumnIndex("BOOK_ID")), cursor.getString(cursor.getColumnIndex("BOOK_NAME")), cursor.getString(cursor.getColumnIndex("BOOK_URL")), "N", "N"));
        }
        cursor.close();
        dbHelper.close();
        return bookmarks;
    }

    /**
     * Sets the length and status of one download, then re-reads the whole row so the caller gets
     * every column as now stored.
     */
    public DownloadItem updateDownloadAndGet(int downloadId, long fileLength, String downloadStatus) {
        database = dbHelper.getWritableDatabase();
        sql = "UPDATE DOWNLOAD SET FILE_LENGTH=" + fileLength + ",DOWNLOAD_STATUS=? WHERE DOWNLOAD_ID=" + downloadId;
        database.execSQL(sql, args(downloadStatus));

        sql = "SELECT DOWNLOAD_ID,FILE_NAME,FILE_NAME_ORG,FILE_URL,FOLDER_PATH,FILE_LENGTH,DOWNLOAD_STATUS,PROGRESS_VALUE,MIME_TYPE FROM DOWNLOAD WHERE DOWNLOAD_ID=" + downloadId;

        cursor = database.rawQuery(sql, null);
        // An unknown downloadId leaves the cursor with no row, so the reads below throw.
        cursor.moveToNext();
        DownloadItem item = new DownloadItem(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_ID")),
                cursor.getString(cursor.getColumnIndex("FILE_NAME")),
                cursor.getString(cursor.getColumnIndex("FILE_NAME_ORG")),
                cursor.getString(cursor.getColumnIndex("FILE_URL")),
                cursor.getString(cursor.getColumnIndex("FOLDER_PATH")),
                cursor.getLong(cursor.getColumnIndex("FILE_LENGTH")),
                cursor.getString(cursor.getColumnIndex("DOWNLOAD_STATUS")),
                cursor.getInt(cursor.getColumnIndex("PROGRESS_VALUE")),
                cursor.getString(cursor.getColumnIndex("MIME_TYPE")));
        cursor.close();
        dbHelper.close();
        return item;
    }

    /**
     * downloadStatus must be non-null. "Connecting" is always written. Any other status is skipped
     * while the row is 'Paused', so a late progress update cannot undo a pause. For example, on a
     * Paused row ("Connecting", 0) takes effect, but a different status with progress 50 changes
     * nothing.
     */
    public void updateDownloadStatus(int downloadId, int progressValue, String downloadStatus) {
        database = dbHelper.getWritableDatabase();
        if (downloadStatus.equals("Connecting")) sql = "UPDATE DOWNLOAD SET DOWNLOAD_STATUS=?,PROGRESS_VALUE=" + progressValue + " WHERE DOWNLOAD_ID=" + downloadId;
        else sql = "UPDATE DOWNLOAD SET DOWNLOAD_STATUS=?,PROGRESS_VALUE=" + progressValue + " WHERE DOWNLOAD_ID=" + downloadId + " AND DOWNLOAD_STATUS<>'Paused'";
        database.execSQL(sql, args(downloadStatus));
        dbHelper.close();
    }

    public void updateVideoListLocation(int listId, String newFolderPath, String newFileName) {
        database = dbHelper.getWritableDatabase();
        sql = "UPDATE VIDEOLIST SET FOLDER_PATH=?,FOLDER_FILE_NAME=? WHERE LIST_ID=" + listId;
        database.execSQL(sql, args(newFolderPath, newFileName));
        dbHelper.close();
    }

    public void renameVideoList(int listId, String newFileName, String newFolderPath, String oldFolderPath, String listGubn) {
        database = dbHelper.getWritableDatabase();
        // Only this row's file name changes here; its folder changes only through the folder step
        // below.
        sql = "UPDATE VIDEOLIST SET FOLDER_FILE_NAME=? WHERE LIST_ID=" + listId;
        database.execSQL(sql, args(newFileName));
        // listGubn must be non-null. For a folder ("1"), every row under oldFolderPath moves to
        // newFolderPath, including the row just renamed if it lay there.
        if (listGubn.equals("1")) {
            sql = "UPDATE VIDEOLIST SET FOLDER_PATH=? WHERE FOLDER_PATH=?";
            database.execSQL(sql, args(newFolderPath, oldFolderPath));
        }
        dbHelper.close();
    }

    public void deleteBookmarks(String ids) {
        database = dbHelper.getWritableDatabase();
        // ids is placed verbatim into the IN list as a comma-separated string, so "3,7" deletes
        // bookmarks 3 and 7.
        sql = "DELETE FROM BOOKMARK WHERE BOOK_ID IN (" + ids + ")";
        database.execSQL(sql);
        dbHelper.close();
    }

    public void insertBookmark(String name, String url) {
        database = dbHelper.getWritableDatabase();
        sql = "INSERT INTO BOOKMARK(BOOK_ID,BOOK_NAME,BOOK_URL) ";
        sql += "VALUES(NULL,?,?);";
        database.execSQL(sql, args(name, url));
        dbHelper.close();
    }

    public ArrayList getDownloads() {
        downloads.clear();
        database = dbHelper.getWritableDatabase();
        // Oldest download first, in ascending id order.
        sql = "SELECT DOWNLOAD_ID,FILE_NAME,FILE_NAME_ORG,FILE_URL,FOLDER_PATH,FILE_LENGTH,DOWNLOAD_STATUS,PROGRESS_VALUE,MIME_TYPE FROM DOWNLOAD ORDER BY DOWNLOAD_ID ASC";
        cursor = database.rawQuery(sql, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            DownloadItem item = new DownloadItem(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_ID")),
                    cursor.getString(cursor.getColumnIndex("FILE_NAME")),
                    cursor.getString(cursor.getColumnIndex("FILE_NAME_ORG")),
                    cursor.getString(cursor.getColumnIndex("FILE_URL")),
                    cursor.getString(cursor.getColumnIndex("FOLDER_PATH")),
                    cursor.getLong(cursor.getColumnIndex("FILE_LENGTH")),
                    cursor.getString(cursor.getColumnIndex("DOWNLOAD_STATUS")),
                    cursor.getInt(cursor.getColumnIndex("PROGRESS_VALUE")),
                    cursor.getString(cursor.getColumnIndex("MIME_TYPE")));
            downloads.add(item);
        }
        cursor.close();
        dbHelper.close();
        return downloads;
    }

    public void deleteDownload(String id) {
        database = dbHelper.getWritableDatabase();
        // The id is bound as text; the column's integer affinity converts a value such as "5" so
        // it matches row 5.
        sql = "DELETE FROM DOWNLOAD WHERE DOWNLOAD_ID =?";
        database.execSQL(sql, args(id));
        dbHelper.close();
    }

    /**
     * Returns false only if opening the database or running a delete throws. A null listGubn
     * throws after the LIST_ID row is already deleted, so false can come back with that row gone.
     */
    public boolean deleteVideoList(int listId, String folderPath, String listGubn) {
        boolean result = true;

        try {
            database = dbHelper.getWritableDatabase();

            sql = "DELETE FROM VIDEOLIST  WHERE LIST_ID=" + listId;
            database.execSQL(sql);

            // For a folder ("1"), all rows in folderPath are removed too, whatever their LIST_ID.
            if (listGubn.equals("1")) {
                sql = "DELETE FROM VIDEOLIST  WHERE FOLDER_PATH=?";
                database.execSQL(sql, args(folderPath));
            }
        }
        catch (Exception ex) {
            result = false;
        }
        // Runs on both the success path and the failure path, so the helper is closed either way.
        dbHelper.close();
        return result;
    }

    public int countDownloadsByName(String fileName) {
        database = dbHelper.getWritableDatabase();
        sql = "SELECT COUNT(1) CNT FROM DOWNLOAD WHERE FILE_NAME=?";
        cursor = database.rawQuery(sql, args(fileName));
        // COUNT always produces exactly one row, so this move always succeeds and the result is 0
        // when no name matches.
        cursor.moveToNext();
        int dupCount = cursor.getInt(cursor.getColumnIndex("CNT"));
        cursor.close();
        dbHelper.close();
        return dupCount;
    }

    public ArrayList getVideoLists() {
        videoLists.clear();
        database = dbHelper.getWritableDatabase();
        // Only LIST_GUBN '1' rows are returned. Because every returned row has the same LIST_GUBN,
        // the ordering is effectively newest LIST_ID first.
        sql = "SELECT * FROM VIDEOLIST WHERE LIST_GUBN='1' ORDER BY LIST_GUBN ASC,LIST_ID DESC";
        cursor = database.rawQuery(sql, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            videoLists.add(new VideoItem(cursor.getInt(cursor.getColumnIndex("LIST_ID")),
                    cursor.getString(cursor.getColumnIndex("FOLDER_PATH")),
                    cursor.getString(cursor.getColumnIndex("FOLDER_FILE_NAME")),
                    cursor.getString(cursor.getColumnIndex("LIST_GUBN")),
                    cursor.getString(cursor.getColumnIndex("SECRET_GUBN")),
                    cursor.getLong(cursor.getColumnIndex("FILE_LENGTH")),
                    cursor.getString(cursor.getColumnIndex("DURATION_TIME")),
                    "N",
                    "N"));
        }
        cursor.close();
        dbHelper.close();
        return videoLists;
    }

    /**
     * Returns rows stored directly under folderPath. LIST_GUBN sorts as text ascending and LIST_ID
     * newest first within each group. This method shares the videoLists field with getVideoLists,
     * so calling either one clears the list the other returned.
     */
    public ArrayList getVideoListsByFolder(String folderPath) {
        videoLists.clear();
        database = dbHelper.getWritableDatabase();
        sql = "SELECT * FROM VIDEOLIST WHERE FOLDER_PATH=? ORDER BY LIST_GUBN ASC,LIST_ID DESC";
        cursor = database.rawQuery(sql, args(folderPath));
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            videoLists.add(new VideoItem(cursor.getInt(cursor.getColumnIndex("LIST_ID")),
                    cursor.getString(cursor.getColumnIndex("FOLDER_PATH")),
                    cursor.getString(cursor.getColumnIndex("FOLDER_FILE_NAME")),
                    cursor.getString(cursor.getColumnIndex("LIST_GUBN")),
                    cursor.getString(cursor.getColumnIndex("SECRET_GUBN")),
                    cursor.getLong(cursor.getColumnIndex("FILE_LENGTH")),
                    cursor.getString(cursor.getColumnIndex("DURATION_TIME")),
                    "N",
                    "N"));
        }
        cursor.close();
        dbHelper.close();
        return videoLists;
    }
}
