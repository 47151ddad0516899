package com.lanravo.mallLib.MaMaHelp.utils;

public class FileNameUtil {

	/** A stable cache file name for a URL or path: the MD5 of it plus its extension. */
	public static String getFileName(String url) {
		int dot = url.lastIndexOf('.');
		String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
		return MD5.md5(url) + ext;
	}

	public static String hash(String s) {
		return MD5.md5(s);
	}

	public static String digest(String s) {
		return MD5.md5(s);
	}
}
