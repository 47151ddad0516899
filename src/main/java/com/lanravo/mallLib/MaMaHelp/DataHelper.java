/*
 * Opens lmall.db at schema version 1 and creates its one table, chat_msg, on first use; _id
 * autoincrements and every other column is TEXT.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database. */
public class DataHelper extends SQLiteOpenHelper {

	public DataHelper(Context context) {
		super(context, "lmall.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chat_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, id TEXT, uid TEXT, uname TEXT, face TEXT, gid TEXT, "
				+ "cid TEXT, mtype TEXT, text TEXT, myJson TEXT, timestamp TEXT, sendOr TEXT, unread TEXT, isFans TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
