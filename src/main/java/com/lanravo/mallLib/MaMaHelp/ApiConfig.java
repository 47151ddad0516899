/*
 * Static server addresses and storage paths shared across the app; every host field starts as
 * Define.host or Define.mall_host, and the three emoji fields share one prefix.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.os.Environment;

public class ApiConfig {

	public static String host = Define.host;
	public static String baseUrl = Define.host;
	public static String BASE_URL = Define.host;
	public static String apiUrl = Define.mall_host;
	public static String apiHost = Define.mall_host;
	public static String mallHost = Define.mall_host;
	public static String userBaseUrl = Define.host;
	public static String tryoutBaseUrl = Define.host;
	public static String goodsBaseUrl = Define.mall_host;
	public static String imageUrlPrefix = Define.host + "/emoji/";
	public static String emojiUrlPrefix = imageUrlPrefix;
	public static String emojiBaseUrl = imageUrlPrefix;
	/**
	 * The cache folders are relative paths, unlike imageDir and picTempDir, which are resolved
	 * under external storage when the class loads.
	 */
	public static String imageCacheSubDir = "/lamall/cache/";
	public static String imageCacheDir = imageCacheSubDir;
	public static String emojiCacheDir = "/lamall/emoji/";
	public static String imageDir = Environment.getExternalStorageDirectory() + "/lamall/image";
	public static String picTempDir = Environment.getExternalStorageDirectory() + "/lamall/temp";
	/**
	 * Built once at class load, so a later change to picTempDir does not move this path.
	 */
	public static String tempImagePath = picTempDir + "/temp.jpg";
}
