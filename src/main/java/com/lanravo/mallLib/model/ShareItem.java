package com.lanravo.mallLib.model;

/**
 * One share target: icon resource id, shown title and type text.
 */
public class ShareItem {
	public int iconRes;
	public String title;
	public String type;
}
