package com.lanravo.mallLib.MaMaHelp.manager;

import android.app.Activity;

import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling;

/** The sale feed: page 1 brings the banners, ads, seckill and today's hot goods with the first sale items. */
public class SellingManager {

	public static SpecialSelling loadSpecialSelling(Activity activity, String p, String refer) {
		try {
			boolean first = "1".equals(p);
			SpecialSelling selling = MallNetManager.loadSpecialSellingList(activity, p, refer, first ? 0 : 1, "1");
			if (first) {
				try {
					selling.hotGoodses = MallNetManager.loadTodayHottestGoodses(activity, "1");
				} catch (Exception e) {
				}
			}
			return selling;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
