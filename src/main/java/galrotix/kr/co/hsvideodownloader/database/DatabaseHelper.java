/*
 * Defines the SQLite schema for bookmarks, downloads and the video list, where each table has an
 * autoincrementing integer key. SQLiteOpenHelper calls onCreate when the database file is first
 * created. It calls onUpgrade when the version given to the constructor is higher than the stored
 * version. A fresh install builds the current layout directly, including DOWNLOAD.MIME_TYPE, so
 * only databases older than version 2 need the upgrade step.
 */
package galrotix.kr.co.hsvideodownloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE BOOKMARK (BOOK_ID INTEGER PRIMARY KEY AUTOINCREMENT,BOOK_NAME TEXT,BOOK_URL TEXT);";
		db.execSQL(sql);
        sql = "CREATE TABLE DOWNLOAD (DOWNLOAD_ID INTEGER PRIMARY KEY AUTOINCREMENT,FILE_NAME TEXT,FILE_NAME_ORG TEXT,FILE_URL TEXT,FOLDER_PATH TEXT,FILE_LENGTH INTEGER,DOWNLOAD_STATUS TEXT,PROGRESS_VALUE INTEGER,MIME_TYPE TEXT);";
        db.execSQL(sql);
        sql = "CREATE TABLE VIDEOLIST (LIST_ID INTEGER PRIMARY KEY AUTOINCREMENT,FOLDER_PATH TEXT,FOLDER_FILE_NAME TEXT,LIST_GUBN TEXT,SECRET_GUBN TEXT,FILE_LENGTH INTEGER,DURATION_TIME TEXT);";
        db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 DOWNLOAD table lacks MIME_TYPE, so the column is added and every existing
        // row is marked 'video'.
        if (oldVersion < 2) {
            String sql = "ALTER TABLE DOWNLOAD ADD MIME_TYPE TEXT;";
            db.execSQL(sql);
            sql = "UPDATE DOWNLOAD SET MIME_TYPE='video';";
            db.execSQL(sql);
        }
	}
}
