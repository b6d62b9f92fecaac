/*
 * Creates and versions the local SQLite database that holds registered users in one table.
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is lower
 * than DATABASE_VERSION.
 */
package com.renrano.saiapplication.databaselayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "saishirdiDB.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_USERS = "users_tbl";
	public static final String USER_ID = "user_id";
	public static final String USER_FIRST_NAME = "user_first_name";
	public static final String USER_LAST_NAME = "user_last_name";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_MOBILE = "user_mobile";
	public static final String USER_PWD = "user_pwd";

	
	public DBHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// user_id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
		String createUserTableQuery="CREATE TABLE " + TABLE_USERS + "(" + USER_ID
				+ " INTEGER PRIMARY KEY,"
				+ USER_FIRST_NAME + " TEXT,"
				+ USER_LAST_NAME + " TEXT,"
				+ USER_EMAIL + " TEXT,"
				+ USER_MOBILE + " TEXT,"				
				+ USER_PWD + " TEXT"+")";		
				
		db.execSQL(createUserTableQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Upgrading drops the table with every stored user and rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		onCreate(db);
	}
	
	

}
