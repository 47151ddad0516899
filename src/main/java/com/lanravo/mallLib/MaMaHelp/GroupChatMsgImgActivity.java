package com.lanravo.mallLib.MaMaHelp;

import android.content.res.Resources;

/** The chat picture viewer under its other name; the photo gallery reads the screen size here. */
public class GroupChatMsgImgActivity extends GroupChatMsgImageActivity {
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
