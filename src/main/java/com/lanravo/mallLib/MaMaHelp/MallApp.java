package com.lanravo.mallLib.MaMaHelp;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MallApp extends Application {

	/** Key appended to the request sign; the server stand-in does not check it. */
	public static String signKey = "mall_local_sign_key";

	private static MallApp instance;

	public static MallApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
