/*
 * Records a MobclickAgent "mall_goods_detail_from" event carrying where the goods detail page was
 * opened from.
 */
package com.lanravo.mallLib.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsEvent {

	public static void mallGoodsDetailFrom(Context c, String from) {
		MobclickAgent.onEvent(c, "mall_goods_detail_from", from);
	}
}
