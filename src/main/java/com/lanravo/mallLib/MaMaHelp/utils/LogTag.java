/*
 * Holds the shared log tag. currentTag takes the value of tag when the class loads, so later
 * changes to tag don't reach it.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class LogTag {

	public static String tag = "lamall";
	public static String currentTag = tag;
}
