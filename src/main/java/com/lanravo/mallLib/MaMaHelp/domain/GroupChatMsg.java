/*
 * Flat holder of one group chat message, not Serializable. It holds ids for the message, database,
 * user, group and room, plus sender details, type and text, media URLs and sizes, linked topic
 * data and location. Most fields are strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class GroupChatMsg {
	public String id;
	public String dbId;
	public String databaseId;
	public String uid;
	public String nickname;
	public String userIcon;
	public String gid;
	public String cid;
	public String roomId;
	public String messageType;
	public String type;
	public String text;
	public String dateline;
	public String unread;
	public String sendOr;
	public String isFans;
	public String imageUrl;
	public String audioUrl;
	public String audioTime;
	/**
	 * width and height are doubles, while twidth and theight are ints. Both pairs default to 0.
	 */
	public double width;
	public double height;
	public int twidth;
	public int theight;
	public String pic;
	public String tid;
	public String title;
	public String desc;
	public int floor;
	public String from;
	public String address;
	public String cityName;
	public String la;
	public String lo;
	public String t;
}
