package com.lanravo.mallLib.model;

public class ShareItem {
	public String id;
	public int iconRes;
	public String title;
	public String type;
}
