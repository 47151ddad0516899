/*
 * Each public method opens the database through a new helper, does one query or write, and closes
 * it, so no connection is held between calls. The helper creates both tables on first open at
 * version 1, and its upgrade step does nothing.
 */
package com.lanravo.mallLib.MaMaHelp.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsCommentStatistic;

import java.util.ArrayList;
import java.util.List;

/** The app's local database: the goods search history (newest word first) and the taps on goods comments. */
public class DataBaseManager {

	private static final String HISTORY = "goods_search_history";
	private static final String COMMENT = "goods_comment_statistic";

	private static SQLiteDatabase open() {
		return new SQLiteOpenHelper(MallApp.getInstance(), "mall.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + HISTORY + " (word TEXT PRIMARY KEY)");
				db.execSQL("CREATE TABLE " + COMMENT + " (comment_id TEXT, head_time INTEGER, pic_time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static List<String> queryGoodsListSearchHistory() {
		List<String> words = new ArrayList<String>();
		SQLiteDatabase db = open();
		// rowid DESC returns the most recently written word first; an empty table gives an empty
		// list.
		Cursor cursor = db.query(HISTORY, new String[] { "word" }, null, null, null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			words.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return words;
	}

	public static void insertGoodsListSearchHistory(String word) {
		ContentValues values = new ContentValues();
		values.put("word", word);
		SQLiteDatabase db = open();
		// word is the primary key, so replace deletes an existing row and inserts it anew with a
		// higher rowid. Inserting a, b, then a again makes the query return a, b.
		db.replace(HISTORY, null, values);
		db.close();
	}

	public static void clearGoodsListSearchHistory() {
		SQLiteDatabase db = open();
		db.delete(HISTORY, null, null);
		db.close();
	}

	public static void insertGoodsComment(GoodsCommentStatistic statistic) {
		ContentValues values = new ContentValues();
		values.put("comment_id", statistic.commentId);
		values.put("head_time", statistic.headTime);
		values.put("pic_time", statistic.picTime);
		SQLiteDatabase db = open();
		// The statistic table has no key, so each call adds a row, even for a comment_id already
		// stored.
		db.insert(COMMENT, null, values);
		db.close();
	}
}
