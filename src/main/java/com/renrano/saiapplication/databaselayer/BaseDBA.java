package com.renrano.saiapplication.databaselayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDBA {

	public SQLiteDatabase db;
	private Context mContext;

	public BaseDBA(Context context) {
		mContext=context;
		
	}
	public void openDB() {
		// reopen when a previous closeDB() left a closed handle behind
		if(db==null || !db.isOpen())
			db = new DBHandler(mContext).getWritableDatabase();
	}
	public void closeDB() {
		if(db!=null && db.isOpen())
			db.close();
	}
}
