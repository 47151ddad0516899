/*
 * Stores chat messages in the chat_msg table of the DataHelper database, keyed by owner and room
 * gid. Reads sort newest first by server timestamp, falling back to cid. A sent message is usually
 * inserted first without a timestamp, then filled in by updateSentMessage when the server confirms
 * it. The queries use the same order so the newest message and the page of messages agree.
 */
package com.lanravo.mallLib.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanravo.mallLib.MaMaHelp.DataHelper;
import com.lanravo.mallLib.MaMaHelp.domain.GroupChatMsgDb;

/** Chat messages kept on the phone, per signed-in user (owner) and room (gid); newest first. */
public class GroupChatMsgDao {
	/**
	 * NULLIF turns an empty timestamp into NULL, IFNULL then falls back to cid, and the value is
	 * compared as a number. For example, a row with timestamp "" and cid "1700" sorts as 1700. _id
	 * breaks ties, so a later insert wins.
	 */
	private static final String NEWEST_FIRST = "CAST(IFNULL(NULLIF(timestamp, ''), cid) AS INTEGER) DESC, _id DESC";
	private final DataHelper helper;

	public GroupChatMsgDao(Context context) {
		helper = new DataHelper(context);
	}

	/** A message already kept (same sender, same server time) is not kept twice. */
	public void insertMessage(GroupChatMsgDb m, String owner) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The duplicate check runs only when a timestamp is present. Messages without one are
		// always inserted, even if they repeat.
		if (m.timestamp != null && !"".equals(m.timestamp)) {
			Cursor c = db.query("chat_msg", null, "owner=? AND uid=? AND timestamp=?", new String[] { owner, m.uid, m.timestamp }, null, null, null);
			boolean kept = c.moveToFirst();
			c.close();
			if (kept) {
				return;
			}
		}
		ContentValues v = new ContentValues();
		v.put("owner", owner);
		v.put("id", m.id);
		v.put("uid", m.uid);
		v.put("uname", m.uname);
		v.put("face", m.face);
		v.put("gid", m.gid);
		v.put("cid", m.cid);
		v.put("mtype", m.mtype);
		v.put("text", m.text);
		v.put("myJson", m.myJson);
		v.put("timestamp", m.timestamp);
		v.put("sendOr", m.sendOr);
		v.put("unread", m.unread);
		v.put("isFans", m.isFans);
		db.insert("chat_msg", null, v);
	}

	/** The server took the message uid sent as cid; false if there was no such message waiting. */
	public boolean updateSentMessage(String uid, String cid, String timestamp, String id, String sendOr) {
		ContentValues v = new ContentValues();
		v.put("timestamp", timestamp);
		v.put("id", id);
		v.put("sendOr", sendOr);
		// Only rows whose sendOr differs from the new value are changed. Calling again with the
		// same sendOr updates nothing and returns false.
		return helper.getWritableDatabase().update("chat_msg", v, "uid=? AND cid=? AND sendOr<>?", new String[] { uid, cid, sendOr }) > 0;
	}

	/** The newest messages: those shown (count) and one page more. */
	public List<GroupChatMsgDb> queryMessages(String owner, int count, String gid) {
		Cursor c = helper.getReadableDatabase().query("chat_msg", null, "owner=? AND gid=?", new String[] { owner, gid }, null, null, NEWEST_FIRST,
				String.valueOf(count + 20));
		List<GroupChatMsgDb> list = new ArrayList<GroupChatMsgDb>();
		while (c.moveToNext()) {
			GroupChatMsgDb m = new GroupChatMsgDb();
			// databaseId holds the local _id, which deleteMessage needs.
			m.databaseId = c.getString(c.getColumnIndex("_id"));
			m.id = c.getString(c.getColumnIndex("id"));
			m.uid = c.getString(c.getColumnIndex("uid"));
			m.uname = c.getString(c.getColumnIndex("uname"));
			m.face = c.getString(c.getColumnIndex("face"));
			m.gid = c.getString(c.getColumnIndex("gid"));
			m.cid = c.getString(c.getColumnIndex("cid"));
			m.mtype = c.getString(c.getColumnIndex("mtype"));
			m.text = c.getString(c.getColumnIndex("text"));
			m.myJson = c.getString(c.getColumnIndex("myJson"));
			m.timestamp = c.getString(c.getColumnIndex("timestamp"));
			m.sendOr = c.getString(c.getColumnIndex("sendOr"));
			m.unread = c.getString(c.getColumnIndex("unread"));
			m.isFans = c.getString(c.getColumnIndex("isFans"));
			list.add(m);
		}
		c.close();
		return list;
	}

	public String getLastMessageId(String owner, String gid) {
		Cursor c = helper.getReadableDatabase().query("chat_msg", new String[] { "id" }, "owner=? AND gid=?", new String[] { owner, gid }, null, null,
				NEWEST_FIRST, "1");
		// Returns "" when the room has no messages for this owner.
		String id = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return id;
	}

	public void clearMessages(String owner, String gid) {
		// Removes only this owner's messages in this room.
		helper.getWritableDatabase().delete("chat_msg", "owner=? AND gid=?", new String[] { owner, gid });
	}

	public void deleteMessage(String databaseId) {
		// Deletes by local row id, not by the server's message id.
		helper.getWritableDatabase().delete("chat_msg", "_id=?", new String[] { databaseId });
	}
}
