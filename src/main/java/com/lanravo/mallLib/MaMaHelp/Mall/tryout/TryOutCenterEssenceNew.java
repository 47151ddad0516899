package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

//试用服务，精华活动实体
public class TryOutCenterEssenceNew implements Serializable{

	// 广告条
	public ArrayList<TryOutCenterEssenceNew$EssenceBanner> banner;

	public String row_count;
	
	//精华商品列表
	public ArrayList<TryOutCenterEssenceNew$EssenceGoodsInfo> goods;
	
	/**
	 * Returns null unless ret is "0", data is longer than 10 characters, and at least one of
	 * banner or goods is non-empty; any parse error also gives null.
	 */
	public static TryOutCenterEssenceNew parseData(String jsonStr) {
		TryOutCenterEssenceNew obj;
		try {
			JSONObject object = new JSONObject(jsonStr);
			if ("0".equals(object.optString("ret"))) {
				String str = object.optString("data");
				// Short payloads such as "{}" or "[]" are rejected before Gson runs.
				if (!TextUtils.isEmpty(str) && str.length() > 10) {
					Gson gson = new Gson();
					obj = gson.fromJson(str, new TryOutCenterEssenceNew$1().getType());
					if (null != obj) {
						if(null != obj.banner && !obj.banner.isEmpty()){
							return obj;
						}else if(null != obj.goods && !obj.goods.isEmpty()){
							return obj;
						}
					}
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

}
