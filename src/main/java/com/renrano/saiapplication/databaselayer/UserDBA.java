/*
 * Reads and writes user rows in the table created by DBHandler, using column names that must match
 * the ones declared there. Each method works through the inherited db field. It opens it with
 * openDB before the work and closes it with closeDB after, so no connection stays open between
 * calls.
 */
package com.renrano.saiapplication.databaselayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renrano.saiapplication.Model.User;

public class UserDBA extends BaseDBA {

	private static final String TABLE_USERS = "users_tbl";
	public static final String USER_ID = "user_id";
	public static final String USER_FIRST_NAME = "user_first_name";
	public static final String USER_LAST_NAME = "user_last_name";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_MOBILE = "user_mobile";
	public static final String USER_PWD = "user_pwd";


	public UserDBA(Context context) {
		super(context);

	}

	public void insertUserData(User objUser) {

			ContentValues values = new ContentValues();
			values.put(USER_FIRST_NAME, objUser.getFirstName());
			values.put(USER_LAST_NAME, objUser.getLastName());
			// The user name is stored in the email column, and that same column is matched by the
			// login lookup and the existence check.
			values.put(USER_EMAIL, objUser.getUserName());
			values.put(USER_MOBILE, objUser.getMobile());
			values.put(USER_PWD, objUser.getPwd());
			openDB();
			db.insert(TABLE_USERS, null, values);
			closeDB();

	}

	public User getUserData(String email, String pwd) {
		openDB();
		User objUser = null;
		// Both values are bound as ? arguments; String.valueOf turns a null into the text null,
		// which then has to match literally.
		Cursor cursor = db
				.rawQuery("SELECT * FROM " + TABLE_USERS
						+ " WHERE " + USER_EMAIL + " = ? AND " + USER_PWD
						+ " = ?", new String[] { String.valueOf(email), String.valueOf(pwd) });
	
		// Only the first matching row is read, the password is not copied into the returned user,
		// and null comes back when nothing matches.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
				objUser = new User();
				objUser.setUserId(String.valueOf(cursor.getInt(cursor.getColumnIndex(USER_ID))));
				objUser.setFirstName(cursor.getString(cursor.getColumnIndex(USER_FIRST_NAME)));
				objUser.setLastName(cursor.getString(cursor.getColumnIndex(USER_LAST_NAME)));
				objUser.setUserName(cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
				objUser.setMobile(cursor.getString(cursor.getColumnIndex(USER_MOBILE)));
		}
		cursor.close();
		closeDB();
		return objUser;
	}


	public int checkUserExistance(String userName, String mobile) {
		openDB();
		int recordExist = 0;
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_USERS + " WHERE "
				+ USER_EMAIL + " = ? AND " + USER_MOBILE
				+ " = ?", new String[] { String.valueOf(userName), String.valueOf(mobile) });
		// Counts rows with this email and mobile, 0 when none; duplicates add up, e.g. two
		// identical registrations give 2.
		recordExist = cursor.getCount();
		cursor.close();
		closeDB();
		return recordExist;
	}

	private void updateUserData(User objUser) {
		ContentValues values = new ContentValues();
		values.put(USER_FIRST_NAME, objUser.getFirstName());
		values.put(USER_LAST_NAME, objUser.getLastName());
		values.put(USER_EMAIL, objUser.getUserName());
		values.put(USER_MOBILE, objUser.getMobile());
		values.put(USER_PWD, objUser.getPwd());
		
		openDB();
		db.update(TABLE_USERS, values, USER_ID + " = ?",
				new String[] { objUser.getUserId() });
		closeDB();
	}
	

}
