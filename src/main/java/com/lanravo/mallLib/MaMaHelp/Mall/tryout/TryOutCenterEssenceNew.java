/*
 * Holds the highlighted trial activity response, a banner list and a goods list, filled by Gson
 * from the data member of a JSON envelope. parseData accepts the envelope only when ret is "0". It
 * returns null unless at least one of the two lists is non-empty.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

//试用服务，精华活动实体
public class TryOutCenterEssenceNew implements Serializable{

	// 广告条
	public ArrayList<EssenceBanner> banner;

	public String row_count;
	
	//精华商品列表
	public ArrayList<EssenceGoodsInfo> goods;
	
	/**
	 * Any parse error is caught and gives null, so callers only need a null check. A data string
	 * of 10 characters or fewer, such as "{}" or "[]", is treated as empty and is not parsed.
	 */
	public static TryOutCenterEssenceNew parseData(String jsonStr) {
		TryOutCenterEssenceNew obj;
		try {
			JSONObject object = new JSONObject(jsonStr);
			if ("0".equals(object.optString("ret"))) {
				String str = object.optString("data");
				if (!TextUtils.isEmpty(str) && str.length() > 10) {
					Gson gson = new Gson();
					// EssenceType carries the full generic type to Gson.
					obj = gson.fromJson(str, new EssenceType().getType());
					if (null != obj) {
						if(null != obj.banner && !obj.banner.isEmpty()){
							return obj;
						}else if(null != obj.goods && !obj.goods.isEmpty()){
							return obj;
						}
					}
					// Reached when both lists are null or empty, so a response that holds only
					// row_count still gives null.
					return null;
				} else {
					obj = null;
				}
			} else {
				obj = null;
			}
		} catch (Exception e) {
			obj = null;
			e.printStackTrace();
		}

		return obj;
	}

	private static class EssenceType extends TypeToken<TryOutCenterEssenceNew> {
	}

	public static class EssenceBanner implements Serializable {
		private static final long serialVersionUID = 1L;
		public String ad_link;
		public String banner_id;
		public String thumb;
		public String title;
		public String type;
		final TryOutCenterEssenceNew parent;
		
		public EssenceBanner(final TryOutCenterEssenceNew parent) {
			this.parent = parent;
		}
	}

	public static class EssenceGoodsInfo implements Serializable {
		public String goods_id;
		public String goods_name;
		public String nickname;
		public String recommend_order;
		public String report_desc;
		public String report_id;
		public String report_img;
		public String report_name;
		public String tid;
		public String try_id;
		public String user_avatar;
		public String username;
		final TryOutCenterEssenceNew parent;
		
		public EssenceGoodsInfo(final TryOutCenterEssenceNew parent) {
			this.parent = parent;
		}
	}

}
