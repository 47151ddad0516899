/*
 * Static helpers for the tryout screens. Each one builds a URL, posts its parameters through
 * HttpUtils and gets the response string back from that call. requestMall is used with baseUrl and
 * requestApi with apiUrl. When "ret" is "0", the payload is turned into model objects with Gson.
 * Callers get null when the response is empty, ret is not "0" or the payload is too short, while a
 * JSONException from malformed JSON is thrown to the caller.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TryoutNetManager {
	
	/**
	 * Asks for page p of a tryout's reports, 10 per page, and returns the array under data.goods.
	 */
	public static ArrayList<TryoutReport> loadEssenceReports(Activity activity,String try_id,String page) throws JSONException{
		StringBuffer url = new StringBuffer();
		url.append(ApiConfig.baseUrl).append("/trycenter-essence/allreport");
		String responseString = "";
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("try_id", try_id);
		linkedHashMap.put("p", page);
		// 分页大小
		linkedHashMap.put("ps", "10");
		responseString = HttpUtils.requestMall(activity, url.toString(), linkedHashMap);
		if(!TextUtils.isEmpty(responseString)){
			JSONObject json = new JSONObject(responseString);
			if("0".equals(json.optString("ret"))){
				JSONObject data = json.optJSONObject("data");
				String reports = data.optString("goods");
				// Payloads of 10 characters or fewer count as empty; for example "[]" has length 2
				// and yields null rather than an empty list.
				if(!TextUtils.isEmpty(reports) && reports.length() > 10){
					ArrayList<TryoutReport> result = new Gson().fromJson(reports, new TypeToken<ArrayList<TryoutReport>>(){}.getType());
					return result;
				}
			}
		}
		return null;
	} 
	
	/**
	 * 根据p 获取试用信息 首页
	 * @throws JSONException 
	 * @throws JsonSyntaxException 
	 */
	public static TryoutCenterEssence loadTryOutCenterEssence(Activity activity,String page) throws JSONException{
		// Unlike the report and schedule calls, this one goes through apiUrl and requestApi.
		StringBuffer url = new StringBuffer(ApiConfig.apiUrl).append("/api-trycenter-goods/essence");
		String responseString = "";
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("p", page);
	
		responseString = HttpUtils.requestApi((Context) activity, url.toString(), linkedHashMap);
		if(!TextUtils.isEmpty(responseString)){
			JSONObject json = new JSONObject(responseString);
			if("0".equals(json.optString("ret"))){
				
				String data = json.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 10){
					TryoutCenterEssence result = new Gson().fromJson(data, new TypeToken<TryoutCenterEssence>(){}.getType());
					// Only on page "1" does a null result, or one with no banners and no goods,
					// become null; later pages return the parsed object even when it is empty.
					if("1".equals(page)&&(result==null||((result.banner==null||result.banner.isEmpty())&&(result.goods==null||result.goods.isEmpty())))){
						return null;
					}else{
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 *获取试用日程安排
	 * @throws JSONException 
	 * @throws JsonSyntaxException 
	 */
	public static TryoutCenterDay loadTryoutCenterDay(Activity activity) throws JSONException{
		// Sends no parameters; the payload must be longer than 10 characters to be parsed.
		StringBuffer url = new StringBuffer(ApiConfig.baseUrl).append("/trycenter-goods/list");
		String responseString = "";
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		responseString = HttpUtils.requestMall(activity, url.toString(), linkedHashMap);
		if(!TextUtils.isEmpty(responseString)){
			JSONObject json = new JSONObject(responseString);
			if("0".equals(json.optString("ret"))){
				String data = json.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 10){
					TryoutCenterDay result = new Gson().fromJson(data, new TypeToken<TryoutCenterDay>(){}.getType());
					return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据p 获取试用信息 我的试用
	 * @throws JSONException 
	 * @throws JsonSyntaxException 
	 */
	public static ArrayList<TryoutCenterMyTryout> loadTryoutCenterMyTryout(Activity activity,String page) throws JSONException{
		// Pages through the user's own tryouts, using the same 10-character payload threshold as
		// the other loaders.
		StringBuffer url = new StringBuffer(ApiConfig.apiUrl).append("/api-trycenter-goods/myGoods");
		String responseString = "";
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		
		linkedHashMap.put("p", page);
	
		responseString = HttpUtils.requestApi((Context) activity, url.toString(), linkedHashMap);
		if(!TextUtils.isEmpty(responseString)){
			JSONObject json = new JSONObject(responseString);
			if("0".equals(json.optString("ret"))){
				String data = json.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 10){
					ArrayList<TryoutCenterMyTryout> result = new Gson().fromJson(data, new TypeToken<ArrayList<TryoutCenterMyTryout>>(){}.getType());
					return result;
				}
			}
		}
		return null;
	}
	/**
	 *添加或取消试用提醒 with为"1"时取消
	 * @throws JSONException 
	 * @throws JsonSyntaxException 
	 */
	public static String[] loadTryoutCenterRemind(Activity activity,String with,String tryId) throws JSONException{
		// With "1" it calls cancel, otherwise add; rf is always sent as "1".
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		StringBuffer url = new StringBuffer(ApiConfig.apiUrl);
		if("1".equals(with)){
			url.append("/api-trycenter-remind/cancel");
		}else{
			url.append("/api-trycenter-remind/add");
		}
		linkedHashMap.put("id", tryId);
		linkedHashMap.put("rf", "1");
		
		String responseString = HttpUtils.requestApi(activity, url.toString(), linkedHashMap);
		if(!TextUtils.isEmpty(responseString)){
			JSONObject json = new JSONObject(responseString);
			String ret = json.optString("ret");
			// Success gives a one-element array {"0"}; any other ret gives {ret, msg}, so callers
			// can check the length or element 0.
			if("0".equals(ret)){
				String[] reminds =  new String[1];
				reminds[0] = ret;
				return reminds;
			}else{
				String[] reminds =  new String[2];
				reminds[0] = ret;
				reminds[1] = json.optString("msg");
				return reminds;
			}
		}
		return null;
	}
}
