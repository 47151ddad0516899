/*
 * Maps a type code from "1" to "6" to a screen class named by string, passes link under the extra
 * that screen reads, and starts it.
 */
package com.lanravo.mallLib.utils;

import android.content.Context;
import android.content.Intent;

import com.lanravo.mallLib.MaMaHelp.domain.Action;

public class GotoPageUtil {

	/** Opens the page a banner, tag or promotion points at: its type picks the screen, link is its argument. */
	public static void mallGotoPage(Context c, String type, String link, String title) {
		Intent intent = new Intent();
		if ("1".equals(type)) {
			// Screens are named by class string, so a renamed or absent class only fails when
			// startActivity runs.
			intent.setClassName(c, "com.lanravo.MaMaMall.MallMainActivity").putExtra("JumpMallRefer", link);
		} else if ("2".equals(type)) {
			intent.setClassName(c, "com.lanravo.MaMaMall.MallSpecialStore").putExtra("special_id", link);
		} else if ("3".equals(type)) {
			Action action = new Action();
			// For type "3" the link serves both as the search keyword inside the Action and as the
			// list's title.
			action.put("keyword", link);
			intent.setClassName(c, "com.lanravo.MaMaMall.GoodsListActivity").putExtra("android.intent.extra.TITLE_NAME", link)
					.putExtra("android.intent.extra.ACTION", action);
		} else if ("4".equals(type)) {
			intent.setClassName(c, "com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity").putExtra("goodsId", link);
		} else if ("5".equals(type)) {
			intent.setClassName(c, "com.lanravo.MaMaMall.SpecialListActivity").putExtra("id", link);
		} else if ("6".equals(type)) {
			intent.setClassName(c, "com.lanravo.mallLib.MaMaHelp.WebActivity").putExtra("url", link).putExtra("title", title);
		} else {
			// Any other type, null included, starts nothing.
			return;
		}
		// Starting an activity from a non-Activity context, such as an Application or Service,
		// requires FLAG_ACTIVITY_NEW_TASK or the framework throws.
		if (!(c instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}
}
