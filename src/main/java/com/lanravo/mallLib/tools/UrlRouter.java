/*
 * Forwards type, url and title unchanged to GotoPageUtil.mallGotoPage.
 */
package com.lanravo.mallLib.tools;

import android.content.Context;

import com.lanravo.mallLib.utils.GotoPageUtil;

public class UrlRouter {

	public static void open(Context c, String type, String url, String title) {
		GotoPageUtil.mallGotoPage(c, type, url, title);
	}
}
