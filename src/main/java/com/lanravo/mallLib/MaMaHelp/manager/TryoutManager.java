/*
 * Thin wrappers over TryoutNetManager. getEssenceReports also converts the net layer's report list
 * into the Report type that the essence rows use.
 */
package com.lanravo.mallLib.MaMaHelp.manager;

import android.app.Activity;

import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssence;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssenceGoodsInfo;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutNetManager;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutReport;

import java.util.ArrayList;

import org.json.JSONException;

/** The tryout calls of the essence screens, on TryoutNetManager. */
public class TryoutManager {

	public static TryoutCenterEssence getEssenceData(Activity activity, String page) throws JSONException {
		return TryoutNetManager.loadTryOutCenterEssence(activity, page);
	}

	/** The reports of one tryout, as the report rows of the essence screens read them. */
	public static ArrayList<TryoutCenterEssenceGoodsInfo.Report> getEssenceReports(Activity activity, String tryId, String page) throws JSONException {
		ArrayList<TryoutReport> list = TryoutNetManager.loadEssenceReports(activity, tryId, page);
		// A null list from the net call passes through as null, and an empty one gives an empty
		// list.
		if (list == null) {
			return null;
		}
		TryoutCenterEssenceGoodsInfo info = new TryoutCenterEssenceGoodsInfo();
		ArrayList<TryoutCenterEssenceGoodsInfo.Report> reports = new ArrayList<TryoutCenterEssenceGoodsInfo.Report>();
		for (TryoutReport r : list) {
			// Report is an inner class, so one shared info serves as the enclosing instance for
			// every report.
			TryoutCenterEssenceGoodsInfo.Report report = info.new Report();
			report.id = r.report_id;
			report.tid = r.tid;
			// uid and user_id both take the report's user_id.
			report.uid = r.user_id;
			report.user_id = r.user_id;
			report.goods_id = r.goods_id;
			report.nickname = r.nickname;
			report.face = r.user_avatar;
			report.content = r.report_desc;
			// recommend_order goes into is_choice.
			report.is_choice = r.recommend_order;
			reports.add(report);
		}
		return reports;
	}
}
