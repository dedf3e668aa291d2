/*
 * Wraps a SQLite database holding one table of commenter email addresses and user names. The
 * helper creates the table on first open and drops and recreates it when the version goes up. open
 * must run before the insert, query and delete methods, which use the handle it assigns, and close
 * releases that handle.
 */
package com.fenvevel.news.updates.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	public static final String KEY_ROWID = "_id";
	private static final String TAG = "DBAdapter";
	private static String DB_PATH = "/data/data/com.fenvevel.news.updates/databases/";
	private static final String TABLE_COMMENT_INFO = "comment_info";
	private static final String USERNAME = "user_name";
	private static final String EMAIL_ADDRESS = "email_address";

	private static final String DATABASE_NAME = "dailybiblequotes.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Column order is _id, email_address, user_name, so a cursor over select * gives the email at
	 * index 1 and the user name at index 2.
	 */
	private static final String CREATE_TABLE_COMMENT_INFO = "create table "
			+ TABLE_COMMENT_INFO + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + EMAIL_ADDRESS
			+ " text, " + USERNAME + " text);";

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_COMMENT_INFO);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Any stored rows are lost here, because the table is dropped before onCreate builds
			// it again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT_INFO);
			onCreate(db);
		}
	}

	// ---opens the database---
	public DBAdapter open() throws SQLException {
		// db stays null until this runs; the first call creates the database file and runs
		// onCreate.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		DBHelper.close();
	}

	// stores the commenter's user name and email address into SQLITE
	public long addCommentInfo(String username,String email_address) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(USERNAME, username);
		initialValues.put(EMAIL_ADDRESS, email_address);

		// Returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_COMMENT_INFO, null, initialValues);

	}
	public Cursor getCommentInfo() throws SQLException {
		String selectQuery="select * from "+TABLE_COMMENT_INFO;
		return db.rawQuery(selectQuery, null);
	}
	public void deleteCommentInfo()
    {
		// Removes every row; CustomizeDialog calls this before addCommentInfo, so only the latest
		// commenter is kept.
		db.execSQL("delete from "+TABLE_COMMENT_INFO);
    }

	
}
