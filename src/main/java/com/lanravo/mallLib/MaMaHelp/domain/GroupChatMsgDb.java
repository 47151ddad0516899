/*
 * Flat record of one chat message: ids, sender uname and face, mtype and text, a myJson string, a
 * timestamp, and sendOr, unread and isFans flags.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class GroupChatMsgDb {
	public String id;
	public String uid;
	public String uname;
	public String face;
	public String gid;
	public String cid;
	public String mtype;
	public String text;
	public String myJson;
	public String timestamp;
	public String sendOr;
	public String databaseId;
	public String unread;
	public String isFans;
}
