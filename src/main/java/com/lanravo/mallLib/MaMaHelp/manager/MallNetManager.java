/*
 * Wraps the mall and user HTTP endpoints in static calls that fill an ordered parameter map, send
 * it through HttpRequest's GET or POST helpers, and turn the JSON reply into entities, string
 * arrays or numbers. Most replies are read as an envelope where "ret" equal to "0" means success,
 * "msg" carries text and "data" carries the payload. Methods report failure in different ways:
 * some return null or a default, some throw NullPointerException or CodeException, and some hand
 * ret and msg back for the caller to inspect. Payloads that match an entity go through Gson, and
 * payloads that need renaming, flattening or extra flags are mapped field by field with org.json.
 * delGoods and uploadPicture run Apache HttpClient requests directly on the calling thread, and
 * the only state kept between calls lives in SharedPreferences, the login cookie store and the key
 * field.
 */
package com.lanravo.mallLib.MaMaHelp.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanravo.mallLib.MaMaHelp.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SellingItem;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSelling;
import com.lanravo.mallLib.MaMaHelp.Mall.entity.SpecialSellingEntrance;
import com.lanravo.mallLib.MaMaHelp.domain.ApplyRefund;
import com.lanravo.mallLib.MaMaHelp.domain.BaseResult;
import com.lanravo.mallLib.MaMaHelp.domain.Compose;
import com.lanravo.mallLib.MaMaHelp.domain.CustomerServiceRefund;
import com.lanravo.mallLib.MaMaHelp.domain.DynamicNoticeData;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsCategory;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetail;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCheckBuy;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCommentsInfo;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCoupon;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailData;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailOther;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailTopic;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailsBuyList;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListAttrChoice;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListCondition;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.domain.KeywordSearch;
import com.lanravo.mallLib.MaMaHelp.domain.KeywordSearchBoxHot;
import com.lanravo.mallLib.MaMaHelp.domain.LogisticsInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.domain.MallBottomCategory;
import com.lanravo.mallLib.MaMaHelp.domain.MallBottomItem;
import com.lanravo.mallLib.MaMaHelp.domain.MallBottomNormalItem;
import com.lanravo.mallLib.MaMaHelp.domain.MallBottomRecommendItem;
import com.lanravo.mallLib.MaMaHelp.domain.MallConfig;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageComment;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageFind;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrder;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderExpress;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderFavorableInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallPaymentPay;
import com.lanravo.mallLib.MaMaHelp.domain.MallProductFavorite;
import com.lanravo.mallLib.MaMaHelp.domain.MallTopCategory;
import com.lanravo.mallLib.MaMaHelp.domain.MallUserInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MessageInfo;
import com.lanravo.mallLib.MaMaHelp.domain.OperateRefundReturnResult;
import com.lanravo.mallLib.MaMaHelp.domain.OrderConfirmInfo;
import com.lanravo.mallLib.MaMaHelp.domain.OrderCouponList;
import com.lanravo.mallLib.MaMaHelp.domain.OrderDetail;
import com.lanravo.mallLib.MaMaHelp.domain.OrderGoodsList;
import com.lanravo.mallLib.MaMaHelp.domain.RefundReturnDetail;
import com.lanravo.mallLib.MaMaHelp.domain.RequestMsg;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingBusiness;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarList;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingCarPromote;
import com.lanravo.mallLib.MaMaHelp.domain.ShoppingGroup;
import com.lanravo.mallLib.MaMaHelp.domain.SpicyBeansDetail;
import com.lanravo.mallLib.MaMaHelp.manager.entity.UpgradeInfo;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.ImageUtil;
import com.lanravo.mallLib.MaMaHelp.utils.MD5;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillListGoods;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillProductObj;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillScreenings;
import com.lanravo.mallLib.MaMaMall.Seckill.SeckillTop;
import com.lanravo.mallLib.utils.CodeException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关网络方面的操作类
 */
public class MallNetManager {
    private static Context APP_CONTEXT = null;
    /**
     * Signing key read from HttpRequest.myKey when the class loads; delGoods appends it as "key="
     * before hashing its query string.
     */
    private static String key = HttpRequest.myKey;
    /**
     * Private so that the class is reached only through its static methods and is never
     * instantiated.
     */
    private MallNetManager() {
        // do nothing ;
    }
    
    public static void init(Context context) {  
        if(APP_CONTEXT != null) {  
            return;  
        }  
    }  
    
    /**
     * 判断用户是否已登录：本地保存了有效的用户 uid 或任一第三方账号 uid
     * @param context
     * @return
     */
	public static boolean isLogin(Context context){
		boolean isLogin = true;
		if("lamall".equals("lamall")){
			// Login state comes only from the default SharedPreferences: the saved login uid plus
			// three third-party account uids, each read as "" when the key is missing.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String weixin_uid = sp.getString("weixin_uid", "");
			String tencent_uid = sp.getString("tencent_uid", "");
			String sina_uid = sp.getString("sina_uid", "");
			String uidString = sp.getString("loginUser_uid", "");
			Tools.getCookie(context);
			// A saved login uid shorter than three characters counts as absent. For example, uid
			// "12" with all third-party uids empty gives false, while an empty login uid with any
			// non-empty third-party uid gives true.
			if((StringUtils.isEmpty(uidString) || (!StringUtils.isEmpty(uidString) && uidString.length() < 3))
					&& StringUtils.isEmpty(tencent_uid) && StringUtils.isEmpty(sina_uid) && StringUtils.isEmpty(weixin_uid)){
				isLogin = false;
			}else{
				isLogin = true;
			}
		}
		return isLogin;
	}
	
	/**
	 * 上传devide更新
	 * 
	 * @param version
	 * @param device_id
	 * @param market
	 * @param vendor
	 * @param osver
	 * @param postype
	 * @param pushtoken
	 * @return
	 */
	public static String updateUserInfo(Activity activity, String version, String device_id, String market,
			String vendor, String osver, String postype, String pushtoken) {
		// Posts the device and client details to the member update endpoint and returns the raw
		// reply text unparsed, so the caller has to read ret itself.
		String uriAPI = Define.host + "/user/member/update";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("version", version);
		parameters.put("device_id", device_id);
		parameters.put("market", market);
		parameters.put("vendor", vendor);
		parameters.put("osver", osver);
		parameters.put("postype", postype);
		parameters.put("pushtoken", pushtoken);
		return HttpRequest.sendPostRequestWithMd5(activity, uriAPI, parameters);
	}
	
	/**
	 * 获取最新的clientinfo
	 * 
	 * @param activity
	 * @return
	 */
	public static UpgradeInfo getLastClientInfo(Activity activity) {
		String url = "";
				url = Define.host + "/tool/version/lamall";
			
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Posts an empty parameter map. Any parse failure or missing "ret"/"data" key ends in the
		// catch below and leaves clientInfo null.
		String result = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
		UpgradeInfo clientInfo = null;
		try {
			JSONObject jesonObject = new JSONObject(result);
			String ret = jesonObject.getString("ret");
			// A data value shorter than four characters is treated as no upgrade info. The text
			// "null" passes the length check, but Gson turns it into a null object, so the result
			// is null in that case too.
			if ("0".equals(ret)) {
				String clientinfo = jesonObject.getString("data");
				Gson gson = new Gson();
				clientInfo = (UpgradeInfo) (!TextUtils.isEmpty(clientinfo) && clientinfo.length() >= 4 ? gson.fromJson(
						clientinfo, new TypeToken<UpgradeInfo>() {
						}.getType()) : null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clientInfo;
	}
	
	// 上传自传渠道
	public static Boolean postPromotionInfo(Activity activity, Context context, String email, String uuid, String logintype) {
		// Sends channel, device model, MAC address, screen resolution, email, uuid and login type.
		// The reply is discarded and the method returns false on every path, including after a
		// caught exception.
		String uriAPI = Define.host + "/common/promotion/android";
		try {
			LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
			String device = Tools.getPhoneType();
			String macAddress = Tools.getLocalMacAddress(context);

			// Needs a live Activity to reach its window manager. The two sizes are joined with
			// "*", so a display 1080 wide and 1920 tall is sent as "1080*1920".
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			String resolution = width + "*" + height;
			pars.put("channel", Define.getMarket());
			pars.put("device", device);
			pars.put("email", email);
			pars.put("mac", macAddress);
			pars.put("uuid", uuid);
			pars.put("logintype", logintype);
			pars.put("resolution", resolution);
			HttpRequest.sendPostRequestWithMd5(activity, uriAPI, pars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取购物车
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public static Serializable getShoppingCar(Activity c) throws Exception{
		// Passes null instead of a parameter map. The reply text is parsed directly, so an empty
		// or non-JSON reply throws JSONException to the caller.
		String myurl = Define.mall_host + "/api-user-cart/newList";
		String strResult = HttpRequest.sendGetRequestWithMd5(c, myurl, null);
		
		 JSONObject jObject = new JSONObject(strResult);
		 String ret = jObject.getString("ret");
		 // Every non-zero ret is raised as a bare NullPointerException, so callers cannot tell a
		 // server error from missing data by exception type.
		 if(!ret.equalsIgnoreCase("0")){
			 throw new NullPointerException();
		 }
		 
		String strData= jObject.getString("data");
		
		ArrayList<Object> datas;
		// A data value shorter than four characters, such as "[]" or "{}", gives an empty list
		// instead of an error.
		if(!TextUtils.isEmpty(strData) && strData.length()>= 4){
			Gson gson=null;
			// optJSONObject returns null when data is not a JSON object. In that case the has()
			// call below throws, and the exception leaves the method.
			JSONObject data=jObject.optJSONObject("data");
			if(! data.has("list")){
				datas=new ArrayList<Object>();
			}else{
				String list_str=data.getString("list");
				// A list text shorter than ten characters is treated as an empty cart.
				if(!TextUtils.isEmpty(list_str) && list_str.length() >= 10){
					gson = new Gson();
					// The three-level cart tree is flattened depth first into one list for a
					// sectioned adapter. One group holding businesses B1 (item I1) and B2 (items
					// I2, I3) becomes [G, B1, I1, B2, I2, I3].
					ArrayList<ShoppingGroup> mGroups=gson.fromJson(list_str, new TypeToken<ArrayList<ShoppingGroup>>(){}.getType());
					datas=new ArrayList<Object>();
					for(ShoppingGroup mGroup:mGroups){
						datas.add(mGroup);
						// Back-references let each row reach its parents: every group points to
						// the full group list, each business to its group, and each item to its
						// business. Code that toggles selection can therefore walk upward without
						// searching.
						mGroup.groups=mGroups;
						List<ShoppingBusiness> mBusis=mGroup.list;
						for(ShoppingBusiness mBusi:mBusis){
							
							datas.add(mBusi);
							mBusi.shoppingGroup=mGroup;
							List<ShoppingCarList> mLists=mBusi.list;
							for(ShoppingCarList mList:mLists){
								
								datas.add(mList);
								mList.shoppingBusiness=mBusi;
								
								// An item starts unchecked when it is off sale or not buyable
								// (either flag equal to "0"). Every other item starts checked,
								// including when a flag is missing or null.
								if("0".equals(mList.is_on_sale) || "0".equals(mList.buy_status)){
									mList.isChecked=false;
								}else{
									
									mList.isChecked=true;
								}
							}
							
						}
					}
				}else{
					datas = new ArrayList<Object>();
				}
			}
		}else{
			datas = new ArrayList<Object>();
		}
		// The declared return type is Serializable, but the value is always an ArrayList<Object>
		// that mixes ShoppingGroup, ShoppingBusiness and ShoppingCarList entries, so callers must
		// test each element's type.
		return datas;
	}
	
	/**
	 * 读取商品详情
	 * @param activity
	 * @param goodId
	 * @param refer
	 * @param refid
	 * @return
	 * @throws Exception
	 */
	public static GoodsDetail loadGoodsDetail(Activity activity,String goodId,String refer,String refid) throws Exception{
		 // Two requests run in sequence: the detail request must succeed first, and its result is
		 // then filled in with the "other" data from a second request.
		 String detail = loadGoodsDetailData(activity,Define.mall_host, "/api-goods/detail", goodId,refer,refid);
		 // An empty string here means ret was neither "0" nor one of the codes that
		 // loadGoodsDetailData turns into its own exception.
		 if(TextUtils.isEmpty(detail)){
			 throw new NullPointerException();
		 }
		 
		 Gson gson = new Gson();
		 // The whole reply, envelope included, is mapped to GoodsDetailData, and the detail is
		 // taken from its data field. A reply without data therefore makes goodsDetail null and
		 // the assignment below throws.
		 GoodsDetailData obj = gson.fromJson(detail,new TypeToken<GoodsDetailData>(){}.getType());
		 GoodsDetail goodsDetail =obj.data;
		 
		 // loadGoodData returns "" when ret is not "0". Gson maps "" to null, so goodsDetailOthers
		 // is null in that case, not an empty list.
		 String goodother = loadGoodData(activity, Define.mall_host, "/api-goods/other", goodId);
		 
		 ArrayList<GoodsDetailOther> goodsDetailOthers = gson.fromJson(goodother,new TypeToken<ArrayList<GoodsDetailOther>>(){}.getType());
		 
		 goodsDetail.goodsDetailOthers = goodsDetailOthers;
		 
		return goodsDetail;
	}
	
	/**
	 * 添加商品到购物车
	 * @param activity
	 * @param p_id
	 * @param num
	 * @param mRefer
	 * @param mRefId
	 * @param mBfrom
	 * @return
	 */
	public static RequestMsg addGoodsToCar(Activity activity ,String p_id,String num, 
			String mRefer, String mRefId, String mBfrom){
	        String result="";
	        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
	        // Parameters are sent in insertion order: number, p_id, v, refer, refid and bfrom. The
	        // three source fields are put even when empty, unlike the detail request, which skips
	        // them.
	        parameters.put("number", num);
	        parameters.put("p_id", p_id);
	        parameters.put("v", "1");
	        
	        parameters.put("refer", mRefer);
	        parameters.put("refid", mRefId);
	        parameters.put("bfrom", mBfrom);
	        String myurl = Define.mall_host + "/api-User-Cart/add";
	        result = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters);
	        
	        // An empty reply gives null. Otherwise the whole reply is mapped to RequestMsg, so its
	        // fields come from the envelope, not from data.
	        if(TextUtils.isEmpty(result)){
	        	return null;
	        }
	        
	        Gson gson = new Gson();
        	RequestMsg requestMsg = gson.fromJson(result,new TypeToken<RequestMsg>(){}.getType()); 
	        
		return requestMsg;
	}

	/***
	 * 加载商品详情信息

	 * @param goodsId
	 * @param refer
	 * @param refid
	 * @return
	 * @throws Exception
	 */
	private static String loadGoodsDetailData(Activity activity,String host,String detail,String goodsId,String refer,String refid)       throws Exception {
		String data = "";		
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", goodsId);
		// refer and refid are sent only when non-empty, so a detail opened with no source sends
		// just id and v.
		if (!TextUtils.isEmpty(refer)){
			parameters.put("refer", refer);
		}
		if (!TextUtils.isEmpty(refid)){
			parameters.put("refid", refid);
		}
		parameters.put("v", "3");
		
		String myurl = host+detail;
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters);
		 
		 JSONObject jObject = new JSONObject(strResult);
		 String ret = jObject.getString("ret");
		 String msg = jObject.getString("msg");
		 // On success the full reply text is returned, not the data field, because loadGoodsDetail
		 // maps the whole envelope. Codes other than "0", "2003" and "2004" return "".
		 if(ret.equalsIgnoreCase("0")){
			 data = strResult;
		 }else if("2003".equals(ret) || "2004".equals(ret)){//有可能商品已经下架
			 if(TextUtils.isEmpty(msg)){
				 msg = "";
			 }
			 // Both codes throw with the same "GoodsDetail2003" prefix, so callers can split on
			 // "#" to get the server text. For example, msg "abc" becomes "GoodsDetail2003#abc",
			 // and an empty msg becomes "GoodsDetail2003#".
			 throw new NullPointerException("GoodsDetail2003" + "#" + msg);
		 }
		return data;
	}
	
	/**
	 * Sends only the goods id to host + dProcess and returns the data field as text, or "" when
	 * ret is not "0". A reply that cannot be parsed throws.
	 */
	private static String loadGoodData(Activity activity, String host, String dProcess, String goodsId) throws Exception {
		String myurl = host+dProcess;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", goodsId);
		
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters); 
		String data = "";
		JSONObject jObject = new JSONObject(strResult);
		String ret = jObject.getString("ret");
		if(ret.equalsIgnoreCase("0")){
			data = jObject.getString("data");
		}
		return data;
	}
	
	/**
	 * host is the complete endpoint URL, not a base. Comments are fetched 10 per page for page
	 * curPage, and any failure or non-zero ret returns null.
	 */
	public static GoodsDetailCommentsInfo loadMoreComments(Activity activity, String host, String id,String curPage) {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", id);
		parameters.put("p",curPage);
		parameters.put("ps","10");
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, host, parameters);
		try {
			 JSONObject jObject = new JSONObject(strResult);
			 String ret = jObject.getString("ret");
			 if(ret.equalsIgnoreCase("0")){
				 String data = jObject.getString("data");
				 Gson gson = new Gson();
				 return gson.fromJson(data, new TypeToken<GoodsDetailCommentsInfo>(){}.getType());
			 }
			 
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取购物车的商品数
	 * @return
	 */
	public static String getCarNum(Context mContext) {
		String result = "";
		String myurl = Define.mall_host + "/api-user-cart/num";

		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		String strResult = HttpRequest.sendGetRequestWithMd5(mContext, myurl, parameters);
		try {
			 // The count is read as text from data.num after data is parsed a second time as its
			 // own object. The method returns "" when the request or parsing fails or ret is not
			 // "0".
			 JSONObject jObject = new JSONObject(strResult);
			 String ret = jObject.getString("ret");
			 if(ret.equalsIgnoreCase("0")){
				 String data = jObject.getString("data");
				 JSONObject jsb=new JSONObject(data);
				 result= jsb.getString("num");
			 }
			 
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static MallUserInfo getMallUserInfo(Activity activity) {
		// Sends no parameters. Returns null when ret is not "0" or the reply cannot be parsed,
		// since every exception is caught here.
		String myurl = Define.mall_host + "/api-special/user";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters);
		MallUserInfo mallUserInfo = null;
		try {
			 JSONObject jObject = new JSONObject(strResult);
			 String ret = jObject.getString("ret");
			 if(ret.equalsIgnoreCase("0")){
				 String data = jObject.getString("data");
				 Gson gson = new Gson();
				 mallUserInfo = gson.fromJson(data,new TypeToken<MallUserInfo>(){}.getType());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mallUserInfo;
	}
	/**
	 * 分享商品信息
	 * @param goods_id
	 * @return
	 */
	public static GoodsShareContent shareGoodsInfo(Activity activity, String goods_id) {
		// Only the goods id is sent. The data field is mapped to GoodsShareContent, and null comes
		// back on any failure.
		String myurl = Define.mall_host + "/api-goods/share";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", goods_id);
		GoodsShareContent goodsShareContent = null;
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters);
		try {
			 JSONObject jObject = new JSONObject(strResult);
			 String ret = jObject.getString("ret");
			 if(ret.equalsIgnoreCase("0")){
				 String data = jObject.getString("data");
				 Gson gson = new Gson();
				 goodsShareContent = gson.fromJson(data,new TypeToken<GoodsShareContent>(){}.getType());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodsShareContent;
	}
	
	public   static Boolean delGoods(Context mContext, String goods_id)
	{  
		Boolean isDelSucces =false;
		// delGoods builds and signs its request URL by hand instead of going through HttpRequest.
		// The timestamp is in milliseconds and goes into both the signed text and the URL, so one
		// value is used for both.
		String mtimestamp= System.currentTimeMillis() + "";
		String goodsidurl = "?cart_id=" + goods_id;
		Hashtable<String, String> t = new Hashtable<String, String>();
		t.put("cart_id", goods_id);
		t.put("os", "android");
		t.put("client_flag", "lamall");
		t.put("timestamp", mtimestamp);
		t.put("client_ver", Tools.getVersionName(mContext));
		String md5 = "";
		// The signed text joins the entries as key=value& in the order
		// Tools.getSortedHashtableByKey returns them, then appends "key=" plus the class key
		// before MD5. With keys ordered by name, cart 5 gives
		// "cart_id=5&client_flag=…&client_ver=…&os=android&timestamp=…&key=…".
		Map.Entry[] set = Tools.getSortedHashtableByKey(t);
		for (int i = 0; i < set.length; i++) {
			md5 = md5 + set[i].getKey().toString() + "=" + set[i].getValue().toString() + "&";
		}
		// The query carries the same five values as the signed text plus the sign. cart_id is
		// first, so it joins the path with "?" and the rest follow with "&".
		String  uriAPI = Define.mall_host + "/api-User-Cart/del" +goodsidurl + "&os=android&client_flag=" + "lamall" +"&timestamp="+mtimestamp+"&client_ver="+Tools.getVersionName(mContext)+"&sign="+MD5.md5(md5+"key="+key) ;

		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();     
        HttpGet httpRequest = new HttpGet(uriAPI);
        // Sets a 60-second socket timeout and a 30-second connection timeout on the client
        // returned by CustomerHttpClient before the request runs.
        httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
        httpclient.getParams().setIntParameter("http.connection.timeout", 30000);
		try{
            // The saved login cookies are attached before the request. Afterwards the client's
            // cookie store is written back to Login.cookiestore and saved through Tools, so later
            // requests reuse any cookies the server refreshed.
            httpclient.setCookieStore(Login.getCookie(mContext));
		        HttpResponse httpResponse =null;
		        httpResponse=httpclient.execute(httpRequest); 
		        Login.cookiestore= httpclient.getCookieStore();
		        Tools.saveCookie(mContext, httpclient.getCookieStore());
            String strResult = EntityUtils.toString(httpResponse.getEntity());
	            JSONObject jsonObject  = null; 
	            try {
	            	jsonObject = new JSONObject(strResult);
	            } catch(OutOfMemoryError e) { 
	                System.gc(); 
	            } catch (JSONException e1) {
			}
	            String ret = jsonObject.getString("ret");
	            // Only ret "0" counts as deleted. "100001" and all other codes give false, as does
	            // any exception.
	            if (ret.equalsIgnoreCase("0")) {
	            	isDelSucces = true;
	            } else if (ret.equals("100001")) {
	            	isDelSucces = false;
	            } else {
	            	isDelSucces = false;
	            }
	         
        }catch(Exception e){
            e.printStackTrace();
           
        }
		return isDelSucces;
	}
	
	public static String[] loadArrivalReminding(Activity activity,String url,String pId, String phone) throws Exception {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("p_id", pId);
		
		// mobile is added only when a phone number is given, so an empty phone sends just p_id.
		if(!TextUtils.isEmpty(phone)){
			parameters.put("mobile", phone);
		}
		
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		
		JSONObject jObject = new JSONObject(strResult);
		 String ret = jObject.getString("ret");
		 String msg = jObject.getString("msg");
		 // getString has already thrown when "ret" or "msg" is missing, so this check only catches
		 // an empty ret. The caller receives [ret, msg] and decides what they mean.
		 if(TextUtils.isEmpty(ret)){
			 throw new NullPointerException("ret is null");
		 }
		return new String[]{ret,msg};
	}
	
	public static String loadGoodsFavorite(Activity activity,String url,String pId) throws Exception {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", pId);
		
		// Posts the product id to the caller's URL, then returns ret as text. An empty reply is
		// raised as NullPointerException.
		String strResult = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
		if(TextUtils.isEmpty(strResult)){
			throw new NullPointerException("ret is null");
		}
		
		JSONObject jObject = new JSONObject(strResult);
		String ret = jObject.getString("ret");
		 
		return ret;
	}
	
	public static GoodsDetailCheckBuy loadCheckBuy(Activity activity, String pId, String number, 
			String mRefer, String mRefId, String mBfrom) throws Exception {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		
		parameters.put("p_id", pId);
		parameters.put("number", number);
		// The parameter order and the v value differ from the cart add call. The whole reply,
		// envelope included, is mapped to GoodsDetailCheckBuy, so its fields read from the top
		// level.
		parameters.put("v", "6");
		
		parameters.put("refer", mRefer);
		parameters.put("refid", mRefId);
		parameters.put("bfrom", mBfrom);
		
		String myurl = Define.mall_host + "/api-goods/checkbuy";
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, myurl, parameters);
		if(TextUtils.isEmpty(strResult)){
			throw new NullPointerException("strResult is null");
		}
		Gson gson = new Gson();
		GoodsDetailCheckBuy goodsDetailCheckBuy = gson.fromJson(strResult,new TypeToken<GoodsDetailCheckBuy>(){}.getType());
		return goodsDetailCheckBuy;
	}
	
	public static void shareGoodsSucces(Activity activity,String returnValue,String source) throws Exception {
		// Reports a finished share with the share return value and its source. The reply is
		// ignored, and only a thrown exception reaches the caller.
		String url = Define.host + "/user/share/record";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		
		parameters.put("returnValue", returnValue);
		parameters.put("source", source);
		
		HttpRequest.sendGetRequestWithMd5(activity, url, parameters);   
	}
	
	public static int getOrderNotPayNum(Activity activity){
        int unread_num = 0; 
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        String  uriAPI = Define.mall_host + "/api-user-order/notpay";
        
        // Uses the same endpoint as getOrderNotReadNum but adds v "8". Only notpay_num is read,
        // and 0 is returned for an empty reply, a non-zero ret or a parse failure.
        parameters.put("v", "8");
		
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
        if (!TextUtils.isEmpty(strResult)) {
            try {
            	JSONObject jObject = new JSONObject(strResult);
            	String ret = jObject.optString("ret");           
            	if (ret.equalsIgnoreCase("0")) {
            		JSONObject uidJson = jObject.optJSONObject("data");
            		unread_num = uidJson.optInt("notpay_num", 0);             		
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        return unread_num;
    }
	
	public static int[] getOrderNotReadNum(Activity activity) {
		// Slot layout: 0 all, 1 not paid, 2 not commented, 3 refund, 4 not shipped, 5 not
		// received, 6 new-buyer flag. Missing keys read as 0, and on any failure the array stays
		// all zeros.
		int[] unReadNum = new int[7];
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		String uriAPI = Define.mall_host + "/api-user-order/notpay";
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		if (!TextUtils.isEmpty(strResult)) {
			try {
				JSONObject jObject = new JSONObject(strResult);
				String ret = jObject.optString("ret");
				if (ret.equalsIgnoreCase("0")) {
					JSONObject uidJson = jObject.optJSONObject("data");
					int refund_num = uidJson.optInt("refund_num", 0);
					int notpay_num = uidJson.optInt("notpay_num", 0);
					int all_num = uidJson.optInt("all_num", 0);
					int notcomment_num = uidJson.optInt("notcomment_num", 0);
					// Slot 3 takes the refund_num key, the same key read two lines above, so both
					// locals hold one value.
					int refund_num_page = uidJson.optInt("refund_num", 0);
					int noshipped_num = uidJson.optInt("noshipped_num", 0);
					int noreceived_num = uidJson.optInt("noreceived_num", 0);
					int new_buyer = uidJson.optInt("new_buyer", 0);
					unReadNum[0] = all_num;
					unReadNum[1] = notpay_num;
					unReadNum[2] = notcomment_num;
					unReadNum[3] = refund_num_page;
					unReadNum[4] = noshipped_num;
					unReadNum[5] = noreceived_num;
					unReadNum[6] = new_buyer;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return unReadNum;
	}
	
	/**
	 * 取得动态通知
	 * 
	 * @return
	 * @throws Exception
	 */
	public static DynamicNoticeData loadDynamicNotice(int pageIndex, Context context) throws Exception {
		String uriAPI = Define.mall_host + "/api-user-notify/list";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Pages hold 25 notices. The timeline sent is the one saved by the previous successful
		// call, or 0 on the first call.
		parameters.put("p", String.valueOf(pageIndex));
		parameters.put("ps", "25");
		parameters.put("v", "2");

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		long timeline = sharedPreferences.getLong("timelinenotice", 0);
		parameters.put("timeline", timeline + "");

		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, parameters);
		JSONObject jObject = new JSONObject(strResult);
		String ret = jObject.getString("ret");
		DynamicNoticeData mDynamicNoticeData = null;

		if (ret.equalsIgnoreCase("0")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The timeline is saved in seconds, not milliseconds, and only after a ret of "0". A
			// failed fetch therefore keeps the older timeline for the next request.
			editor.putLong("timelinenotice", System.currentTimeMillis() / 1000);
			editor.commit();
			String data = jObject.getString("data");
			Gson gson = new Gson();
			mDynamicNoticeData = gson.fromJson(data, new TypeToken<DynamicNoticeData>() {
			}.getType());
			// An empty or missing list is reported as null, so callers treat "no notices" and
			// "nothing parsed" alike.
			if (mDynamicNoticeData == null || mDynamicNoticeData.list == null || mDynamicNoticeData.list.isEmpty()) {
				mDynamicNoticeData = null;
			}
		}

		return mDynamicNoticeData;
	}
	
	/**
	 * 删除动态
	 * 
	 * @param activity
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static String[] deleteDynamicNotice(Activity activity, String url, String id) throws Exception {
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("notify_id", id);
		
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		// A reply shorter than four characters is raised as NullPointerException before parsing.
		// Otherwise [ret, msg] is returned without checking ret.
		if (TextUtils.isEmpty(result) ||  result.length() < 4) {
			throw new NullPointerException();
		}
		
		JSONObject jsonObject = new JSONObject(result);   
		String ret = jsonObject.getString("ret");
		String msg = jsonObject.getString("msg");
		return new String[] { ret, msg };
	}
	
	/**
	 * Two independent requests fill the result, each in its own try. A failure in either one is
	 * only logged, and the other's categories are still returned.
	 */
	public static ArrayList<GoodsCategory> loadMallCategoty(Activity activity, String uid) throws Exception {
		String url = "";
		LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
		String result = "";
		ArrayList<GoodsCategory> categoryList = null;
		try {
			url = Define.mall_host + "/api-Category";

			result = HttpRequest.sendPostRequestWithMd5(activity, url, pars);

			if (!TextUtils.isEmpty(result)) {
				JSONObject resultJson = new JSONObject(result);
				String ret = resultJson.getString("ret");
				if ("0".equals(ret)) {
					String data = resultJson.getString("data");
					// Plain categories are taken only when the data text is longer than four
					// characters, so "[]", "{}" and "null" leave the list null.
					if (!TextUtils.isEmpty(data) && data.length() > 4) {
						Gson gson = new Gson();
						// 解析data数据
						categoryList = gson.fromJson(data, new TypeToken<ArrayList<GoodsCategory>>() {
						}.getType());
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			url = Define.mall_host + "/api-Category/virtual";
			
			result = HttpRequest.sendPostRequestWithMd5(activity, url, pars);
			
			if (!TextUtils.isEmpty(result)) {
				JSONObject resultJson = new JSONObject(result);
				String ret = resultJson.getString("ret");
				if ("0".equals(ret)) {
					// The virtual endpoint nests its categories under data.list, whereas the plain
					// endpoint's data is the list itself.
					String list = resultJson.optJSONObject("data").getString("list");
					if (!TextUtils.isEmpty(list) && list.length() > 4) {
						Gson gson = new Gson();
						// 解析data数据
						ArrayList<GoodsCategory> categoria = gson.fromJson(list, new TypeToken<ArrayList<GoodsCategory>>() {
						}.getType());
						for(GoodsCategory goodsCategoryVir : categoria){
							// The flag lets later calls such as loadGoodsList and
							// loadGoodsListCondition choose the virtual endpoints for these
							// categories.
							goodsCategoryVir.isVirtualGoods = true;
						}
						
						if(categoryList != null){
							// Virtual categories go in front of the plain ones. Plain [A, B] with
							// virtual [V] becomes [V, A, B], and when the plain request failed,
							// the virtual list is returned alone.
							categoryList.addAll(0,categoria);
						}else{
							categoryList = categoria;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return categoryList;
	}
	
	/**
	 * 分类--》推荐好评
	 * 
	 * @param activity
	 * @param p
	 * @param ps
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<MallHomePageComment> loadCategoryComments(Activity activity, String p, String ps) throws Exception {
		String uriAPI = Define.mall_host + "/api-Goods/recommendComment";
		LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
		pars.put("p", p);
		pars.put("ps", ps);
		ArrayList<MallHomePageComment> mMallHomeRecommendPraise = null;

		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, pars);
		// An empty reply throws. A non-zero ret or a data text of four characters or fewer returns
		// null, and a data object without "list" throws JSONException.
		if (TextUtils.isEmpty(result)) {
			throw new NullPointerException("result is null");
		}

		JSONObject json = new JSONObject(result);
		String ret = json.getString("ret");
		if ("0".equals(ret)) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data) && data.length() > 4) {
				JSONObject j = new JSONObject(data);
				String list = j.getString("list");
				Gson gson = new Gson();
				// 解析data数据
				mMallHomeRecommendPraise = gson.fromJson(list, new TypeToken<ArrayList<MallHomePageComment>>() {
				}.getType());
			}
		}
		return mMallHomeRecommendPraise;
	}
	
	/**
	 * 发现话题
	 * 
	 * @param activity
	 * @param p
	 * @param ps
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<MallHomePageFind> loadFind(Activity activity, String p, String ps) throws Exception {
		String uriAPI = Define.mall_host + "/api-comment/find";
		LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
		pars.put("p", p);
		pars.put("ps", ps);
		
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, pars);
		// An empty reply throws. Here data itself is the array; a non-zero ret or a text of four
		// characters or fewer gives null.
		if (TextUtils.isEmpty(result)) {
			throw new NullPointerException("result is null");
		}
		JSONObject json = new JSONObject(result);
		String ret = json.getString("ret");
		ArrayList<MallHomePageFind> mHomePageFinds = null;
		if ("0".equals(ret)) {
			String data = json.getString("data");
			if (!TextUtils.isEmpty(data) && data.length() > 4) {
				Gson gson = new Gson();
				// 解析data数据
				mHomePageFinds = gson.fromJson(data, new TypeToken<ArrayList<MallHomePageFind>>() {
				}.getType());
			}
		}

		return mHomePageFinds;
	}
	
	/**
	 * 评论点赞或取消点赞
	 * 
	 * @param activity
	 * @param comment_id
	 * @param is_cancel
	 * @return
	 * @throws Exception
	 */
	public static boolean doMall_like(Activity activity, String comment_id, boolean is_cancel) throws Exception {
		String uriAPI = Define.mall_host + "/api-comment/like";
		LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
		pars.put("comment_id", comment_id);
		// is_cancel true is sent as "2" and false as "1". The method returns true only for ret
		// "0", and an empty reply throws.
		pars.put("is_cancel", is_cancel ? "2" : "1");

		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, pars);
		if (TextUtils.isEmpty(result)) {
			throw new NullPointerException("result is null");
		}
		JSONObject json = new JSONObject(result);
		String ret = json.getString("ret");
		return "0".equals(ret) ? true : false;
	}
	
	public static String[] loadOrderNotPayNum(Activity activity) throws Exception{
        String uriAPI =  Define.mall_host + "/api-user-order/notpay";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("v", "8");
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		String[] results = null;
        // Returns null for an empty reply, [ret, notpay_num] on success, and [ret, msg] otherwise.
        // A success reply whose data is not an object throws.
        if (TextUtils.isEmpty(result)) {
        	results = null;
		}else{
			JSONObject jObject = new JSONObject(result);
			String ret = jObject.optString("ret");     
			if ("0".equals(ret)) {
				String notpay_num = jObject.optJSONObject("data").optString("notpay_num");
				results = new String[]{ret,notpay_num};
			}else{
				String msg = jObject.optString("msg");
				results = new String[]{ret,msg};
			}
		}
        return results;
    }
	
	/**
	 * 查看当前的用户是否有新用户的权益
	 * @param activity
	 * @return
	 * @throws Exception
	 */
	public static boolean loadNewBuyer(Context activity) throws Exception{
        String uriAPI =  Define.mall_host + "/api-user-order/notpay";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("v", "8");
		boolean isNewBuyer = false;
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		
        // True only when data.new_buyer is exactly "1". An empty reply or a non-zero ret gives
        // false, and a success reply without a data object throws.
        if(!TextUtils.isEmpty(result)){
			JSONObject jObject = new JSONObject(result);
			String ret = jObject.optString("ret");     
			if ("0".equals(ret)) {
				String newB = jObject.optJSONObject("data").optString("new_buyer");
				if("1".equals(newB)){
					isNewBuyer = true;
				}
			}
		}
		
        return isNewBuyer;
    }
	
	
	public static ArrayList<SpicyBeansDetail> loadSpicyBeansDetail(Activity activity, String p) throws Exception{
		String uriAPI = Define.host + "/user/coin/detail";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("p", p);
		// Pages hold 25 entries. A data text of five characters or fewer, or a non-zero ret,
		// returns null.
		parameters.put("ps", "25");  
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		ArrayList<SpicyBeansDetail> list = null;
		if(!TextUtils.isEmpty(result)){
			JSONObject jObject = new JSONObject(result);
			String ret = jObject.optString("ret");     
			if ("0".equals(ret)) {
				String data = jObject.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 5){
					Gson gson = new Gson();
                    // 解析data数据
					list = gson.fromJson(data, new TypeToken<ArrayList<SpicyBeansDetail>>() {
					}.getType());
				}				
			}
		}
		return list;
	}

	
	 /**
     * 获取新任务的 newsign 标记
     * @param activity
     * @return
     * @throws Exception
     */
    public static String loadNewTaskSign(Activity activity) throws Exception{
	String newSign= null;
	String url = Define.host + "/task/new";
	LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();        
	String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);		
        // Returns null for an empty reply or a non-zero ret. When data exists but lacks newsign,
        // optString gives "" instead of null.
        if (!TextUtils.isEmpty(result)) {
        	JSONObject jObject = new JSONObject(result);
        	String ret = jObject.optString("ret");           
        	if (ret.equalsIgnoreCase("0")) {
        		JSONObject uidJson = jObject.optJSONObject("data");
        		newSign = uidJson.optString("newsign");             		
            }
		} 
        return newSign; 
    }
	
	public static ArrayList<GoodsDetailTopic> loadGoodsDetailTopic(Activity activity, String id, String p) throws Exception{
	    String url = Define.mall_host + "/api-goods/getRecommendList";
	    LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
	    parameters.put("id", id);
	    parameters.put("p", p);
	    // Pages hold 25 entries. The data text must be longer than 15 characters before the nested
	    // list is read, so a near-empty data object returns null.
	    parameters.put("ps", "25");
	    
	    ArrayList<GoodsDetailTopic> list = null;
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		if(!TextUtils.isEmpty(result)){
			JSONObject jObject = new JSONObject(result);
			String ret = jObject.optString("ret");        
			if ("0".equals(ret)) {
				String data = jObject.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 15){
					String list_str = jObject.optJSONObject("data").optString("list");
					
					Gson gson = new Gson();
                    // 解析data数据
					
					list = gson.fromJson(list_str, new TypeToken<ArrayList<GoodsDetailTopic>>(){}.getType());
					
				}
			}
		}
		return list;
	}
	
	public static void uploadGoodsCommentStatistic(Activity activity, String reslut) throws Exception{
	    String url = Define.mall_host + "/api-comment/changeSort";
	    LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
	    // Sends the chosen comment sort as "sort" and ignores the reply. Only a thrown exception
	    // reaches the caller.
	    parameters.put("sort", reslut);
	    HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
	}
	
    /**
	 * 配置信息接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public static MallConfig loadConfig(Activity activity,String last_modify) throws Exception {
		String uriAPI = Define.host + "/lmbang/config";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();		
		// The caller's last_modify is sent with the request. A config is parsed only when ret is
		// "0" and a "data" key exists; otherwise the method returns null.
		parameters.put("last_modify", last_modify);
		MallConfig config = null;
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		JSONObject jObject = new JSONObject(strResult);
		if (jObject != null) {
			String ret = jObject.getString("ret");
			boolean isHas = jObject.has("data");
			if ("0".equals(ret) && isHas) {
				String data = jObject.getString("data");
				Gson gson = new Gson();
				config = gson.fromJson(data, new TypeToken<MallConfig>() {
						}.getType());
			}
		}
		return config;
	}
	
	public static ArrayList<GoodsListInfo> loadGoodsList(Activity activity, String cid, String p, String order, String orderby, String onlyGoods, 
			ArrayList<GoodsListAttrChoice> attrChoices, String keyword,boolean isVirtualList, String from, String brandId) throws Exception{
		 String url = "";
		 LinkedHashMap<String, String> parameters;
		 // Three routes are chosen in order: a brand page (from equal to "GoodsDetailBrand")
		 // queries by brand_id; otherwise a keyword queries the search endpoint; otherwise a cid
		 // queries the list endpoint. With neither keyword nor cid, nothing is sent and null is
		 // returned.
		 if("GoodsDetailBrand".equals(from)){
			 url = Define.mall_host + "/api-goods/brandGoods";
			 parameters = new LinkedHashMap<String, String>();
			 parameters.put("p", p);
			 parameters.put("ps", "20");
			 parameters.put("brand_id", brandId);
			 String strResult = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);

			 if(TextUtils.isEmpty(strResult)){
				 throw new NullPointerException("result is null");
			 }
			
			 JSONObject jsonObject = new JSONObject(strResult);    
			 String ret = jsonObject.optString("ret");
			 if("0".equals(ret)){
				 String data = jsonObject.optString("data");
				 // The brand route needs data longer than 15 characters and a list longer than
				 // five. Failing either check, or a non-zero ret, falls through to the final null
				 // without throwing.
				 if(!TextUtils.isEmpty(data) && data.length() > 15){
					 String list = jsonObject.optJSONObject("data").optString("list");
					 if(!TextUtils.isEmpty(list) && list.length() > 5){
						 Gson gson = new Gson();
					   return	 gson.fromJson(list, new TypeToken<ArrayList<GoodsListInfo>>(){}.getType());
					 }
				 }
			 }
		 }else{
		 
			 parameters = new LinkedHashMap<String, String>();
			 
			 // The shared query uses 20 items per page. only is always sent, while order and
			 // orderby are added only when non-empty.
			 parameters.put("p", p);
			 parameters.put("ps", "20"); 
			 
			 parameters.put("only", onlyGoods);
			 if(!TextUtils.isEmpty(order)){
				 parameters.put("order", order);
			 }
			 
			 if(!TextUtils.isEmpty(orderby)){
				 parameters.put("orderby", orderby);
			 }
			 

			  // Each filter adds its key with the chosen child id. The map keeps one value per
			  // key, so two choices with the same key leave only the later one, and a key equal to
			  // p, ps or only would replace that parameter.
			  if(attrChoices != null && !attrChoices.isEmpty()){
				  for(GoodsListAttrChoice mGoodsListAttrChoice : attrChoices){
					  if(mGoodsListAttrChoice != null){
						  parameters.put(mGoodsListAttrChoice.key, mGoodsListAttrChoice.childId);
					  }
				  }
			  }
			 
			
			 
			// Search is posted, not fetched. cid narrows the search only when present, and here
			// data itself is the list.
			if(!TextUtils.isEmpty(keyword)){
				parameters.put("keyword", keyword);
				if(!TextUtils.isEmpty(cid)){
					parameters.put("cid", cid);
				}
				url = Define.mall_host + "/api-goods/search";
				String strResult = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
				if(TextUtils.isEmpty(strResult)){
					 throw new NullPointerException("result is null");
				 }
				
				 JSONObject jsonObject = new JSONObject(strResult);    
				 String ret = jsonObject.optString("ret");
				 // A non-zero ret on search or list raises CodeException carrying the server msg,
				 // so the caller can show it.
				 if(!"0".equals(ret)){
					 String msg = jsonObject.getString("msg");
					 throw new CodeException(msg);
				 }
				 
					 String data = jsonObject.optString("data");
					 if(!TextUtils.isEmpty(data) && data.length() > 15){
							 Gson gson = new Gson();
							  return gson.fromJson(data, new TypeToken<ArrayList<GoodsListInfo>>(){}.getType());
					 }
				
			}else if (!TextUtils.isEmpty(cid)){
				// The category route fetches with GET. isVirtualList switches to the virtual list
				// endpoint, which matches the categories marked virtual in loadMallCategoty.
				parameters.put("cid", cid);
				
				StringBuffer sbUrl = new StringBuffer();
				sbUrl.append(Define.mall_host);
				if(isVirtualList){
					sbUrl.append("/api-goods/virtuallist");
				}else{
					sbUrl.append("/api-goods/list");
				}
				
				String strResult = HttpRequest.sendGetRequestWithMd5(activity, sbUrl.toString(), parameters);
				if(TextUtils.isEmpty(strResult)){
					 throw new NullPointerException("result is null");
				 }
				
				 JSONObject jsonObject = new JSONObject(strResult);    
				 String ret = jsonObject.optString("ret");
				 if(!"0".equals(ret)){
					 if("GoodsDetailBrand".equals(from)){
						 return null;
					 }
					 String msg = jsonObject.getString("msg");
					 throw new CodeException(msg);
				 }

				 String data = jsonObject.optString("data");
				 if(!TextUtils.isEmpty(data) && data.length() > 15){
					 String list = jsonObject.optJSONObject("data").optString("list");
					 if(!TextUtils.isEmpty(list) && list.length() > 5){
						 Gson gson = new Gson();
						  return gson.fromJson(list, new TypeToken<ArrayList<GoodsListInfo>>(){}.getType());
					 }
				 }
			}
		 }
		 
		 // Reached when short data texts skip parsing, or when no route applied.
		 return null;
	}
	
	public static GoodsListCondition loadGoodsListCondition(Activity activity,String cid, String keyword, boolean isVirtualGoods) throws Exception{
		 String url = Define.mall_host + "/api-goods/getconditions";
		 LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		 // A keyword takes priority: cid is sent only when keyword is empty. virtual "1" is added
		 // for virtual categories, and v is always "1".
		 if(!TextUtils.isEmpty(keyword)){
			 parameters.put("keyword", keyword);
		 }else if (!TextUtils.isEmpty(cid)){
			 parameters.put("cid", cid);
		 }
		 
		 if(isVirtualGoods){
			 parameters.put("virtual", "1");
		 }

		 parameters.put("v", "1");
		 String strResult = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		 
		 if(TextUtils.isEmpty(strResult)){
			 throw new NullPointerException("result is null");
		 }
		
		 JSONObject jsonObject = new JSONObject(strResult);    
		 String ret = jsonObject.optString("ret");
		 // A non-zero ret is raised as NullPointerException, while a data text of 15 characters or
		 // fewer just returns null.
		 if(!"0".equals(ret)){
			throw new NullPointerException("result is null");
		 }
		 String data = jsonObject.optString("data");
		 if(!TextUtils.isEmpty(data) && data.length() > 15){
			 Gson gson = new Gson();
			 return gson.fromJson(data, new TypeToken<GoodsListCondition>(){}.getType());
		 }
		 
		 return null;
	}
	
	public static SpecialSelling loadSpecialSellingList(Activity activity, String p, String refer, int loadType, String type) throws Exception {
		 // Builds one SpecialSelling from up to three requests. When loadType is 0, banners and
		 // the seckill block are fetched first; the paged special list is fetched on every call.
		 SpecialSelling specialSelling = new SpecialSelling();
		 
		 if(loadType == 0){
			 try{
				 LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				 parameters.put("v", "8");
				 String uriAPI = Define.mall_host + "/api-Marketing/adbanner";
			     String strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, parameters);
				 
				 if(TextUtils.isEmpty(strResult)){
					 throw new NullPointerException("result is null");
				 }
				 
				 JSONObject jsonObject = new JSONObject(strResult);    
				 String ret = jsonObject.optString("ret");
				 if("0".equals(ret)){
					 JSONObject data_jsonObject = jsonObject.optJSONObject("data"); 
					 
					 // Each section is parsed only when its key exists and its text passes a
					 // length check: more than ten characters for list, ad, top and entrance, and
					 // more than four for circular.
					 if(data_jsonObject.has("list")){
						 String banners = data_jsonObject.optString("list");
						 if(!TextUtils.isEmpty(banners) && banners.length() > 10){
							 Gson gson = new Gson();
							 specialSelling.banners = gson.fromJson(banners, new TypeToken<ArrayList<SpecialSelling.SpecialSellingAd>>(){}.getType()); 
						 }
					 }
					 
					 if(data_jsonObject.has("ad")){
						 String ads = data_jsonObject.optString("ad");
						 if(!TextUtils.isEmpty(ads) && ads.length() > 10){
							 Gson gson = new Gson();
							 specialSelling.ads = gson.fromJson(ads, new TypeToken<ArrayList<SpecialSelling.SpecialSellingAd>>(){}.getType()); 
						 }
					 }
					 
					 if(data_jsonObject.has("top")){
						 String top = data_jsonObject.optString("top");
						 if(!TextUtils.isEmpty(top) && top.length() > 10){
							 Gson gson = new Gson();
							 specialSelling.tops = gson.fromJson(top, new TypeToken<ArrayList<SpecialSelling.SpecialSellingTop>>(){}.getType()); 
						 }
					 }
					 
					 if(data_jsonObject.has("entrance")){
						 String entrance = data_jsonObject.optString("entrance");
						 if(!TextUtils.isEmpty(entrance) && entrance.length() > 10){
							 Gson gson = new Gson();
							 specialSelling.entrance = gson.fromJson(entrance, new TypeToken<ArrayList<SpecialSellingEntrance>>(){}.getType()); 
						 }
					 }
					 
					 if (data_jsonObject.has("circular")) {
							String circular = data_jsonObject.optString("circular");
							if (!TextUtils.isEmpty(circular) && circular.length() > 4) {
								Gson gson = new Gson();
								specialSelling.bars = gson.fromJson(circular, new TypeToken<ArrayList<SpecialSelling.AnnouncementBar>>() {
								}.getType());
							}
						}
					 
					
				 }
			 }catch(Exception e){
				 // Any failure in the banner step, including an empty reply, is rethrown as
				 // NullPointerException("result is null"), so the list below is never requested.
				 e.printStackTrace();
				 throw new NullPointerException("result is null");
			 }
			 
			 // Failures in the seckill step are only logged, so the page still loads, with seckill
			 // left null or partly filled.
			 try{
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("v", "7"); 
				String uriAPI = Define.mall_host + "/api-seckill/getseckillgoods";
				String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
				
				if(!TextUtils.isEmpty(strResult)){
					JSONObject jsonObject = new JSONObject(strResult);    
				    String ret = jsonObject.optString("ret");
				    if("0".equals(ret)){
					    String data = jsonObject.optString("data");
					    if(!TextUtils.isEmpty(data) && data.length() > 10){
						     String strSeckill = jsonObject.optJSONObject("data").optString("seckill");
						     String strgoods = jsonObject.optJSONObject("data").optString("goods");
						     Gson gson = new Gson();
						     specialSelling.seckill = gson.fromJson(strSeckill, new TypeToken<SpecialSelling.Seckill>(){}.getType());
						     // The goods are attached to the seckill object after it is parsed. If
						     // the seckill text maps to null, this line throws and is caught just
						     // below.
						     specialSelling.seckill.goods = gson.fromJson(strgoods, new TypeToken<ArrayList<SpecialSelling.SeckillGoods>>(){}.getType());
					       }
						
						
					}
				}
			 }catch(Exception e){
				 e.printStackTrace(); 
			 }
		 }
		 
		 LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		 
		 parameters.put("type", type);
		 parameters.put("p", p);
		 parameters.put("ps", "20");
		 parameters.put("v", "8");
		 if(!TextUtils.isEmpty(refer)){
			 parameters.put("reference", refer);
		 }
		 
		 String url = Define.mall_host + "/api-special/list";
		 String strResult = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		 // The list request is not wrapped, so an empty or non-JSON reply throws JSONException to
		 // the caller.
		 JSONObject jsonObject  = new JSONObject(strResult); 
		 
		 String ret = jsonObject.optString("ret");
		 if("0".equals(ret)){
			 JSONObject data_jsonObject = jsonObject.optJSONObject("data");
			 if(data_jsonObject.has("top")){
			 }
			 
			 
			 // Always a fresh list, so items from the two arrays below are the only content.
			 specialSelling.sellingItems = new ArrayList<SellingItem>();
			 
			 // Seckill sessions are added only for type "1", before the normal entries. Each is
			 // marked with type 1 and is the only kind that sets is_fin.
			 if("1".equals(type) && data_jsonObject.has("seckill")){
				 JSONArray seckill = data_jsonObject.optJSONArray("seckill");
				 if(seckill != null){
					 for (int i = 0; i < seckill.length(); i++) {
						 JSONObject listObj = seckill.getJSONObject(i);
						 String seckill_id = listObj.optString("seckill_id");
						 String seckill_name = listObj.optString("seckill_name");
						 String banner = listObj.optString("banner");
						 String hits = listObj.optString("hits");
						 String discount = listObj.optString("discount");
						 String notice = listObj.optString("notice");
						 String is_remind = listObj.optString("is_remind");
						 String is_hits = listObj.optString("is_hits");
						 String is_start = listObj.optString("is_start");
						 String is_fin = listObj.optString("is_fin");
						 // typeid defaults to "0" when absent, and every flag is true only when
						 // its text trims to "1". For example, " 1" gives true, while "true" or a
						 // missing key gives false.
						 String typeid = listObj.optString("typeid","0");
						 String ad_link = listObj.optString("ad_link");
						 SellingItem si = new SellingItem();
						 si.type = 1;
						 si.is_fin = (is_fin == null)? false: "1".equals(is_fin.trim());
						 si.spec_id = seckill_id;
						 si.spec_name = seckill_name;
						 si.banner = banner;
						 si.hits = hits;
						 si.discount = discount;
						 si.notice = notice;
						 si.is_start = (is_start == null )?false:"1".equals(is_start.trim());
						 si.is_remind = (is_remind == null )?false:"1".equals(is_remind.trim());
						 si.is_hits = (is_hits == null )?false:"1".equals(is_hits.trim());
						 si.typeid = typeid;
						 si.ad_link = ad_link;
						 specialSelling.sellingItems.add(si);  
					 }
				 }
			 }
			 
			
			 if(data_jsonObject.has("list")){
				 JSONArray list = data_jsonObject.optJSONArray("list");
				 if(list != null){
					 for (int i = 0; i < list.length(); i++) {
						 JSONObject listObj = list.getJSONObject(i);
						 String spec_id = listObj.optString("spec_id");
						 String spec_name = listObj.optString("spec_name");
						 String banner = listObj.optString("banner");
						 String hits = listObj.optString("hits");
						 String discount = listObj.optString("discount");
						 String notice = listObj.optString("notice");
						 String is_remind = listObj.optString("is_remind");
						 String is_hits = listObj.optString("is_hits");
						 String is_start = listObj.optString("is_start");
						 String typeid = listObj.optString("typeid","0");
						 String ad_link = listObj.optString("ad_link");
						 // Unlike the seckill entries, normal entries carry sold_total_nums and
						 // keep the default type and is_fin.
						 String sold_total_nums = listObj.optString("sold_total_nums");
						 SellingItem si = new SellingItem();
						 si.spec_id = spec_id;
						 si.spec_name = spec_name;
						 si.banner = banner;
						 si.hits = hits;
						 si.discount = discount;
						 si.notice = notice;
						 si.is_start = (is_start == null )?false:"1".equals(is_start.trim());
						 si.is_remind = (is_remind == null )?false:"1".equals(is_remind.trim());
						 si.is_hits = (is_hits == null )?false:"1".equals(is_hits.trim());
						 si.sold_total_nums = sold_total_nums;
						 si.typeid = typeid;
						 si.ad_link = ad_link;
						 specialSelling.sellingItems.add(si);  
					 }
				 }
			 }
			 
			 // An empty first page is an error, but an empty later page is returned normally. For
			 // example, p "1" with no items throws, while p "3" with no items returns the object
			 // so paging can stop.
			 if(specialSelling.sellingItems != null && (!specialSelling.sellingItems.isEmpty() || !"1".equals(p))){
				 return specialSelling;
			 }else{
				 throw new NullPointerException("result is null");
			 }
		 }else{
			 throw new NullPointerException("result is null");
		 }
	}
	
    public static ShoppingCarPromote loadShoppingCarPromote(Activity activity, String ids) throws Exception{
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		
		// ids is sent as one cart_id value. Any outcome other than ret "0" with data longer than
		// ten characters ends in NullPointerException.
		parameters.put("cart_id", ids);
		
		String url = Define.mall_host + "/api-user-cart/getDiscountInfo";
		String result = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
		
		  if(!TextUtils.isEmpty(result)){
			  JSONObject jsonObject = new JSONObject(result); 
			  String ret = jsonObject.optString("ret");
			  if("0".equals(ret)){
				  String list = jsonObject.optString("data");
				  if(!TextUtils.isEmpty(list) && list.length() > 10){
					  Gson gson = new Gson();
					  ShoppingCarPromote shoppingCarPromote = gson.fromJson(list, new TypeToken<ShoppingCarPromote>(){}.getType());
					  return shoppingCarPromote;
				  }
			  }
		 }
		  throw new NullPointerException("result is null");
	}
    
    public static String getRegion(Activity activity) throws Exception{
	    String uriAPI = Define.mall_host + "/api-user-address/getregion";
		
		String  areaData = "";
		
		// Sends no parameters and returns the data field as raw text, or "" when ret is not "0".
		// JSON errors are rethrown to the caller.
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, null);
		
		try {
			JSONObject dataObject = new JSONObject(strResult);
			String ret = dataObject.optString("ret");
			if ("0".equals(ret)) { 
				  areaData = dataObject.optString("data");
			}
		} catch (JSONException e) {
			throw e;
		}
		
		return areaData;
	}
    
    
    public static String[] getUserLevel(Activity activity) throws Exception{
	    String uriAPI = Define.mall_host + "/api-user/upgrade";
		
		String  oldLv = "";
		String  newLv = "";
		String[] results = null;
		
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, null);
		
		// Returns [ret, last_lv, lv] only when ret is "0" and data is an object. Missing level
		// keys are swallowed and give null, but a missing "ret" throws before the try.
		if(!TextUtils.isEmpty(strResult)){
			JSONObject dataObject = new JSONObject(strResult);
			String ret = dataObject.getString("ret");
			try {
				if ("0".equals(ret)) { 
					  Object object = dataObject.get("data");
					  if(object instanceof JSONObject) {
						  JSONObject jsonObject = dataObject.getJSONObject("data");
						  oldLv = jsonObject.getString("last_lv");
						  newLv = jsonObject.getString("lv");
						  results = new String[]{ret,oldLv,newLv};
					  } 
				}
			} catch (Exception e) {
			}
		}
		
		
		return results;
	}
    
    public static String[] loadBuyAgain(Activity activity,String orderSN) {
    	String  uriAPI = Define.mall_host + "/api-User-Cart/buyAgain";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Sends the order number with v "1". Returns [ret] on success, [ret, msg] on failure, and
		// null when the reply cannot be parsed.
		parameters.put("order_sn", orderSN);
		parameters.put("v", "1");
		
		String ret = "";
		String[] results = null;
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
		try {
			JSONObject dataObject = new JSONObject(strResult);
			ret = dataObject.optString("ret");
			if ("0".equals(ret)) {
				results = new String[]{ret};
			}else{
				String msg = dataObject.optString("msg");
				results = new String[]{ret,msg};
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
    
    public static int getUnreadNotice(Activity activity) {
		int total_num = 0;
		// Sends no parameters. Any failure, including a non-integer count, leaves the result at 0.
		String uriAPI = Define.mall_host + "/api-user-notify/unread";
		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, null);
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			String ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				total_num = dataObject.getInt("unread_notify");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total_num;
	}
    
    public static int getUnreadMessage(Activity activity) {
  		int total_num = 0;
  		// Uses a fixed absolute URL instead of the Define hosts. Like the notice counter, it
  		// returns 0 on every failure.
  		String uriAPI = "http://api.group.example/msg/unread";
  		String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, null);
  		try {
  			JSONObject jsonObject = new JSONObject(strResult);
  			String ret = jsonObject.getString("ret");
  			if ("0".equals(ret)) {
  				JSONObject dataObject = jsonObject.getJSONObject("data");
  				total_num = dataObject.getInt("unread_msg_count");
  			}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		return total_num;
  	}
    
    public static int getFoundUnreadCount(Activity activity){
    	int total_num = 0;
    	// Counts unread items from the user host. A non-zero ret or any exception returns 0.
    	String url = Define.host + "/user/unread";

		try {
			String result = HttpRequest.sendGetRequestWithMd5(activity, url, null);
			
			JSONObject jsonObject = new JSONObject(result);
			
			String ret = jsonObject.getString("ret");
			
			if(ret.equals("0")){
				 JSONObject data_jsObject =jsonObject.getJSONObject("data");
				 total_num = data_jsObject.getInt("unread_find_count");
				 return total_num;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return total_num;
    }
    
    public static List<SeckillScreenings> getSeckillScreeningEvent(Activity activity){
    	String url = Define.mall_host + "/api-seckill/getSeckillEvent";
    	
		try {
			String result = HttpRequest.sendGetRequestWithMd5(activity, url, null);
			
			JSONObject jsonObject = new JSONObject(result);
			
			String ret = jsonObject.getString("ret");
			
			// Returns null when ret is not "0", when data is not an array, or on any exception.
			// Otherwise it returns one SeckillScreenings per array entry, keeping the server
			// order.
			if(ret.equals("0")){
				 JSONArray data_jsObject =jsonObject.optJSONArray("data");
				 if(data_jsObject == null){
					 return null;
				 }
				 List<SeckillScreenings> list = new ArrayList<SeckillScreenings>();
				 for (int i = 0; i < data_jsObject.length(); i++) {
					 SeckillScreenings screenings = new SeckillScreenings();
					 JSONObject jsonOb = data_jsObject.getJSONObject(i);
					 screenings.setSeckill_id(jsonOb.optString("seckill_id"));
					 screenings.setStart_time(jsonOb.optString("start_time"));
					 screenings.setTitle(jsonOb.optString("title"));
					 list.add(screenings);
				 }
				 return list;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    public static SeckillProductObj getSeckillScreeningList(Activity activity,String p,String seckillId){
    	String url = Define.mall_host + "/api-seckill/getSeckillGoodsList";
    	
    	LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Pages hold 20 goods. getJSONObject throws rather than returning null, so a missing
		// "data" or "seckill" object reaches the catch and gives null.
		parameters.put("id", seckillId);
		parameters.put("p",p);
		parameters.put("ps","20");
		
		try {
			String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
			
			JSONObject jsonObject = new JSONObject(result);
			
			String ret = jsonObject.getString("ret");
			
			if(ret.equals("0")){
				 JSONObject data_jsObject =jsonObject.getJSONObject("data");
				 if(data_jsObject == null){
					 return null;
				 }
				 List<SeckillListGoods> seckillGoodsList = new ArrayList<SeckillListGoods>();
				 SeckillProductObj obj = new SeckillProductObj();
				 SeckillListGoods seckillListGoods = null;
				 JSONObject jsonOb = null;
				 JSONObject data_jsObject_seckill = data_jsObject.getJSONObject("seckill");
				 JSONArray data_jsObject_goods = data_jsObject.optJSONArray("goods");
				 
				 SeckillTop seckill = new SeckillTop();
				 seckill.is_fin = data_jsObject_seckill.optString("is_fin");
				 seckill.notice = data_jsObject_seckill.optString("notice");
				 seckill.seckill_name = data_jsObject_seckill.optString("seckill_name");
				 seckill.status = data_jsObject_seckill.optString("status");
				 seckill.title = data_jsObject_seckill.optString("title");
				 // have_time is read as a long and defaults to 0 when it is missing or not
				 // numeric.
				 seckill.have_time = data_jsObject_seckill.optLong("have_time");
				 
				 // A missing goods array makes optJSONArray return null, and this loop then throws
				 // into the catch, so the whole call returns null.
				 for (int i = 0; i < data_jsObject_goods.length(); i++) {
					 seckillListGoods = new SeckillListGoods();
					 jsonOb = data_jsObject_goods.getJSONObject(i);
					 seckillListGoods.discount = jsonOb.optString("discount");
					 seckillListGoods.goods_id = jsonOb.optString("goods_id");
					 seckillListGoods.goods_name = jsonOb.optString("goods_name");
					 seckillListGoods.goods_num = jsonOb.optString("goods_num");
					 seckillListGoods.goods_thumb = jsonOb.optString("goods_thumb");
					 seckillListGoods.shop_price = jsonOb.optString("shop_price");
					 seckillListGoods.is_remind = jsonOb.optString("is_remind");
					 seckillGoodsList.add(seckillListGoods);
				 }
				 
				 obj.seckill = seckill;
				 obj.goods = seckillGoodsList;
				 return obj;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    /**
	 * 详情页优惠券列表
	 * @param activity
	 * @param goodId
	 * @return
	 */
	public static ArrayList<GoodsDetailCoupon> loadGoodsDetailCoupon(Activity activity,String goodId) {
		String url = Define.mall_host + "/api-coupon/detailCouponListNew";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", goodId);
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		
		try{
			JSONObject jsonObject  = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			if(ret.equals("0")){
				JSONObject data_jsObject = jsonObject.getJSONObject("data");
				 
				// The coupon list is parsed only when it is longer than ten characters. A short
				// list, a non-zero ret or any exception gives null.
				String couponList = data_jsObject.optString("list");
				if(!TextUtils.isEmpty(couponList) && couponList.length()>10){
					Gson gson = new Gson();
					return gson.fromJson(couponList, new TypeToken<ArrayList<GoodsDetailCoupon>>(){}.getType());
				}
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		return null;
	}
	
	public static String[] loadGetGoodsDetailCoupon(Activity activity,String couponId) {
		String url = Define.mall_host + "/api-coupon/doGetCoupon";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Returns [ret, msg] whatever ret is, leaving success handling to the caller. Returns null
		// only when the reply lacks either key or cannot be parsed.
		parameters.put("coupon_id", couponId);
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		
		try {
			JSONObject jsonObject  = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			return new String[]{ret,msg};
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
	public static String[] goodsRemind(Activity activity,String id,String seckillId,String state) {
		String url = Define.mall_host + "/api-seckill/goodsRemind";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// state and seckillid are sent along with the goods id, and state is passed through
		// unchanged.
		parameters.put("id", id);
		parameters.put("state", state);
		parameters.put("seckillid", seckillId);
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		
		try {
			JSONObject jsonObject  = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			// On success the call returns [ret, msg, is_remind], and is_remind is "" when the key
			// is absent. ret "100001" gives [ret, msg, ""], and every other ret gives null. A
			// non-object data makes getJSONObject throw, which also ends in null.
			if("0".equals(ret)){
				if(jsonObject.has("data") && jsonObject.getJSONObject("data") instanceof JSONObject){
					JSONObject data_jsObject = jsonObject.getJSONObject("data");
					String data = data_jsObject.optString("is_remind");
					if(data != null){
						return new String[]{ret,msg,data};
					}else{
						return null;
					}
				}else{
					return null;
				}
			}else if("100001".equals(ret)){
				return new String[]{ret,msg,""};
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取收藏列表
	 * @param uid
	 * @param p
	 * @return
	 */
	public static ArrayList<MallProductFavorite> loadFavorites(Activity activity,String uid,String p){
		String url = Define.mall_host + "/api-favorite/list";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		// Sends uid with 20 items per page. A list text of four or more characters is mapped; a
		// shorter one, a non-zero ret or any exception returns null.
		parameters.put("uid", uid);
		parameters.put("p", p);
		parameters.put("ps", "20");
		String result = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		
		try {
			JSONObject jsonObject  = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			if("0".equals(ret)){
				String list = jsonObject.optJSONObject("data").getString("list");
				if (!TextUtils.isEmpty(list) && list.length() >= 4) {
	    			Gson gson = new Gson();
					return gson.fromJson(list, new TypeToken<ArrayList<MallProductFavorite>>() {}.getType());
	    		}else{
	    			return null;
	    		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 取消收藏
	 * @param activity
	 * @param goods_id
	 * @return
	 * @throws Exception
	 */
	public static String[] cancelFavorite(Activity activity,String goods_id) throws Exception{
		String url = Define.mall_host + "/api-favorite/del";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", goods_id); 
		// Posts the goods id and returns [ret, msg] without checking ret. An unparsable reply or a
		// missing key throws to the caller.
		String result  = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
		JSONObject jsonObject=new JSONObject(result);   
		String ret = jsonObject.getString("ret");
		String msg = jsonObject.getString("msg");
		return new String[]{ret,msg};
	}
	
	
    /**
     * 综合接口
     * @param activity
     * @param cart_id
     * @return
     */
    public static Compose composeSubmit(Activity activity,String cart_id){
    	String url = Define.mall_host + "/api-user-cart/compose";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("cart_id", cart_id);
		String result = HttpRequest.sendPostRequestWithMd5(activity, url, parameters);
		Compose compose = null;
		try {
			// The whole reply, envelope included, is mapped to Compose, so its fields read from
			// the top level. Only JSON errors are caught, and they give null.
			JSONObject jsonObject = new JSONObject(result);
			Gson gson = new Gson();
			compose = gson.fromJson(jsonObject.toString(), new TypeToken<Compose>(){}.getType()) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return compose;
    }
	
    /**
     * 判断购物车中的商品 是否还能购买
     * @param activity
     * @param goodsNum
     * @param cartId
     * @return
     */
    public static GeneralResult<String> checkBuy(Activity activity, String goodsNum, String cartId){
    	// result is never null. When the request or parsing fails, ret, msg and data keep their
    	// defaults, and data is filled only for ret "0".
    	GeneralResult<String> result = new GeneralResult<String>();
    	LinkedHashMap<String, String> t = new LinkedHashMap<String, String>();
    	
    	t.put("goods", goodsNum);
    	t.put("cart_id", cartId);
    	t.put("v", "7");
    	try{
    		 String results = HttpRequest.sendPostRequestWithMd5(activity, Define.mall_host + "/api-user-cart/checkbuy", t);
    		 JSONObject jsonObject = new JSONObject(results);
    		 String ret = jsonObject.getString("ret");
    		 String msg = jsonObject.getString("msg");
    		 result.ret = ret;
    		 result.msg = msg;
    		 if ("0".equalsIgnoreCase(ret)) {
			 String data = jsonObject.getString("data");
			 result.data = data;
    		 }
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
	
	public static String updateShoppingNum(Activity activity, String cart_id, int updateNum, ShoppingCarList scl) {
		String updateResult = "";
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("cart_id", cart_id);
		// The quantity goes as text with istest "1". Returns the data text only for ret "0" with
		// non-empty data, and "" otherwise.
		hashmap.put("number", updateNum + "");
		hashmap.put("istest", "1");
		String uriAPI = Define.mall_host + "/api-user-cart/update";
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, hashmap);
		
		try {
			JSONObject jsonobject = new JSONObject(result);
			 
			 String ret = new JSONObject(result).getString("ret");
			 if("0".equals(ret)){
				 String string = jsonobject.getString("data");
				 if(!StringUtils.isEmpty(string)){
					 return string;
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateResult;
	}
	
	
	public static GeneralResult<MessageInfo> geVerCode(Context context,String phoneNum,String type)
	{
		GeneralResult<MessageInfo> result = new GeneralResult<MessageInfo>();
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		// send is fixed at "0". This call goes through sendGetRequestWithMd5NEW, unlike the rest
		// of the class.
		hashMap.put("mobile", phoneNum);
		hashMap.put("send", "0");
		hashMap.put("type", type);
		
		try {
			String resultString = HttpRequest.sendGetRequestWithMd5NEW(context, Define.host + "/user-member/sendcode", hashMap);
			JSONObject jsonObject = new JSONObject(resultString);
			String ret = jsonObject.getString("ret");
			String msg = jsonObject.getString("msg");
			result.ret = ret;
			result.msg = msg;
			
			// When data is absent, optJSONObject returns null and the next line throws. result
			// then keeps ret and msg but its data stays null.
			JSONObject data = jsonObject.optJSONObject("data");
			MessageInfo info = new MessageInfo();
			info.msg = data.optString("msg");
			info.time = data.optLong("time");
			info.img = data.optString("img");
			info.othermsg = data.optString("othermsg");
			
			result.data = info;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * 使用手机，密码，验证码来进行注册 出参：ret：0/错误码。
	 * msg：返回的错误信息。 uid：成功时返回的用户 id。
	 * 
	 * @param context
	 * @param phoneNum
	 * @param password
	 * @param code
	 * @return
	 */
	public static String[] registerMobile(Context context, String phoneNum, String password,
			String code) {
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("mobile", phoneNum);
		// The password is passed through MD5.md5 before sending. uid is read from the top level of
		// the reply, not from data, and is "" when absent.
		hashmap.put("password", MD5.md5(password));
		hashmap.put("code", code);
		String[] resultArray = null;
		try {
			String strResult = HttpRequest.sendPostRequestWithMd5(context, Define.host + "/user-member/regByPhone", hashmap);
			JSONObject jsonObject = new JSONObject(strResult);
			String ret = jsonObject.optString("ret");
			String msg = jsonObject.optString("msg");
			String uid = "";
			if (jsonObject.has("uid")) {
				uid = jsonObject.optString("uid");
			}
			resultArray = new String[] { ret, msg, uid };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultArray;
	}
	
	public static GeneralResult<String> emailGetPassword(Context context, String act,String password)
	{
		String url = Define.host + "/user-member/emailFindPwd";
		GeneralResult<String> result = new GeneralResult<String>();
		LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
		mapParams.put("email", act);
		// Posts the email with the MD5-hashed new password. Because a constructed JSONObject is
		// never null, this returns result whenever the reply parses and null only after an
		// exception.
		mapParams.put("password", MD5.md5(password));
		try{
			String reqPwdResult = HttpRequest.sendPostRequestWithMd5(context, url, mapParams);
			JSONObject resultJson = new JSONObject(reqPwdResult);
			
			if(resultJson != null)
			{
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				result.msg = msg;
				result.ret = ret;
				return result;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null ;
	}
	
	public static GeneralResult<String> phoneGetPassword(Context context, String act, String code,String password) {
		GeneralResult<String>  result = new GeneralResult<String>();
		String url = Define.host + "/user-member/mobileFindPwd";
		LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
		mapParams.put("mobile", act);
		// The code is sent under the key "verify" here, while userMobileBind sends its code as
		// "code". ret and msg are copied without checking ret.
		mapParams.put("verify", code);
		mapParams.put("password", MD5.md5(password));
		try{
			String reqResult = HttpRequest.sendPostRequestWithMd5(context, url, mapParams);
			JSONObject resultJson = new JSONObject(reqResult);
			if(resultJson != null){
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				result.ret = ret;
				result.msg = msg;
				return result;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null ;
	}
	
	
	public static GeneralResult<String> userMobileBind(Context context, String act, String code,String password) {
		GeneralResult<String>  result = new GeneralResult<String>();
		String url = Define.host + "/user-member/userMobileBind";
		LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>();
		mapParams.put("mobile", act);
		// Same shape as phoneGetPassword but posted to the bind endpoint with the code under
		// "code". It returns null only when the request or parsing throws.
		mapParams.put("code", code);
		mapParams.put("password", MD5.md5(password));
		try{
			String reqResult = HttpRequest.sendPostRequestWithMd5(context, url, mapParams);
			JSONObject resultJson = new JSONObject(reqResult);
			if(resultJson != null){
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				result.ret = ret;
				result.msg = msg;
				return result;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null ;
	}	
	
	public static String[] loadFeedBack(Activity activity, String content) throws Exception {
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("message", content);
		String uriAPI = Define.host + "/lmbang/index/feedback";
		String[] resultArray = null;
		// An unparsable reply throws. Success gives [ret]; a failure with a non-empty msg gives
		// [ret, msg], and a failure with an empty msg raises CodeException.
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, hashmap);

			JSONObject jsonObject = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				resultArray = new String[] { ret };
			} else {
				String msg = jsonObject.getString("msg");
				
				if (TextUtils.isEmpty(msg)) {

					throw new CodeException("result is null");

				}
				resultArray = new String[] { ret, msg };
			}
			return resultArray;
	}
	
	
	
	public static GeneralResult<OrderConfirmInfo> getOrderConfirm(Activity activity,String orderData, 
			String refer, String refid, String bfrom, String discount, String address_id) {
		 GeneralResult<OrderConfirmInfo> result = new GeneralResult<OrderConfirmInfo>();
		 String uriAPI = Define.mall_host + "/api-user-order/confirm";
		 
		 try{
			LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
			pars.put("data", orderData);
			// refer is always sent, while refid, bfrom, discount and address_id are added only
			// when non-empty. The v value is added last.
			pars.put("refer", refer);
			if(!TextUtils.isEmpty(refid)){
				pars.put("refid", refid);
			}
			
			if(!TextUtils.isEmpty(bfrom)){
				pars.put("bfrom", bfrom);
			}
			
			if(!TextUtils.isEmpty(discount)){
				pars.put("discount", discount);
			}

			if(!TextUtils.isEmpty(address_id)){
				pars.put("address_id", address_id);
			}
				pars.put("v", "7");
			
			String strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, pars);
			
			JSONObject resultJson = new JSONObject(strResult);
			if(resultJson != null)
			{
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				result.ret = ret;
				result.msg = msg;
				// getJSONObject throws when data is missing or not an object. The catch then
				// handles it, even though ret and msg are already set.
				JSONObject jsonData = resultJson.getJSONObject("data");

				OrderConfirmInfo orderConfirmInfo = new OrderConfirmInfo();
				// Each goods group is rebuilt by hand as an OrderGoodsList that holds its own
				// ShoppingCarList rows. A group without a "list" array throws.
				if(jsonData.has("goods_list"))              //订单商品列表
				{
					JSONArray goodsListArray = jsonData.getJSONArray("goods_list");
					List<OrderGoodsList> orderGoodsLists = new ArrayList<OrderGoodsList>();					
					for(int j = 0; j < goodsListArray.length(); j++)
					{	OrderGoodsList goods = new OrderGoodsList();
						JSONObject goodsListJsonObject = goodsListArray.getJSONObject(j);
						goods.title = goodsListJsonObject.optString("title");
						goods.total_price = goodsListJsonObject.optString("total_price");
						List<ShoppingCarList> carLists = new ArrayList<ShoppingCarList>();
						JSONArray goodArray = goodsListJsonObject.getJSONArray("list");
						for(int i = 0;i < goodArray.length();i++)
						{
							ShoppingCarList shoppingCarList = new ShoppingCarList();
							JSONObject goodsListObject = goodArray.getJSONObject(i);
							shoppingCarList.goods_id = goodsListObject.optString("goods_id");
							shoppingCarList.goods_name = goodsListObject.optString("goods_name");
							shoppingCarList.market_price = goodsListObject.optString("market_price");
							shoppingCarList.shop_price = goodsListObject.optString("shop_price");
							shoppingCarList.mod_number = goodsListObject.optString("mod_number");
							shoppingCarList.goods_thumb = goodsListObject.optString("goods_thumb");
							shoppingCarList.goods_number = goodsListObject.optString("goods_number");
							shoppingCarList.product_attr = goodsListObject.optString("product_attr");
							shoppingCarList.country_img = goodsListObject.optString("country_img");
							carLists.add(shoppingCarList);
						}
						goods.list = carLists;
						orderGoodsLists.add(goods);
					}
					orderConfirmInfo.goodsList = orderGoodsLists;
				}
				
				if(jsonData.has("address"))          //收货地址
				{
					// An address that is not a JSON object, such as an empty array, leaves the
					// address null so the screen can ask for one.
					if(jsonData.get("address") instanceof JSONObject){
						MallAddress address = new MallAddress();
						JSONObject addressJsonObject = jsonData.getJSONObject("address");
						address.address_id = addressJsonObject.optString("address_id");
						address.name = addressJsonObject.optString("name");
						address.city = addressJsonObject.optString("city");
						address.district = addressJsonObject.optString("district");
						address.prov = addressJsonObject.optString("prov");
						address.details = addressJsonObject.optString("details");
						address.phone = addressJsonObject.optString("phone");
						address.user_id = addressJsonObject.optString("user_id");
						address.default_setting = addressJsonObject.optString("is_default");
						address.is_idcard = addressJsonObject.optString("is_idcard");
						address.id_card = addressJsonObject.optString("id_card");
						orderConfirmInfo.address = address;
					}else{
						orderConfirmInfo.address = null;
					}
					
				}
				
				if(jsonData.has("express"))             //物流介绍信息
				{
					JSONObject expressJsonObject = jsonData.getJSONObject("express");
					orderConfirmInfo.express_text = expressJsonObject.optString("express_text");			
				}
				
				// Favorable offers, coupons and excluded payment types are read only when their
				// keys hold arrays. Otherwise the fields keep their defaults.
				if(jsonData.has("favorable") && jsonData.get("favorable") instanceof JSONArray)           //优惠信息
				{
					 JSONArray favorableArray = jsonData.getJSONArray("favorable");
					 List<MallOrderFavorableInfo> favorableInfos = new ArrayList<MallOrderFavorableInfo>();
					 for(int j = 0; j < favorableArray.length(); j++)
					 {
						 JSONObject jsonObject = favorableArray.getJSONObject(j);
						 MallOrderFavorableInfo favorableInfo = new MallOrderFavorableInfo();
						 favorableInfo.id = jsonObject.optString("id");
						 favorableInfo.title = jsonObject.optString("title");
						 favorableInfo.subtitle = jsonObject.optString("subtitle");
						 favorableInfo.count = jsonObject.optString("count");
						 favorableInfo.price = jsonObject.optString("price");
						 favorableInfo.code = jsonObject.optString("code");
						 favorableInfo.is_show = jsonObject.optString("is_show");
						 favorableInfos.add(favorableInfo);
					 }
					 orderConfirmInfo.favorable = favorableInfos;
				}
				
				if(jsonData.has("coupon_list") && jsonData.get("coupon_list") instanceof JSONArray 
						)            //优惠券
				{
					 JSONArray coupJsonArray = jsonData.getJSONArray("coupon_list");
					 List<OrderCouponList> couponLists = new ArrayList<OrderCouponList>();
					 // An empty coupon array still stores an empty list, which the caller can tell
					 // apart from a null list (key missing or not an array).
					 if(coupJsonArray.length() != 0)
					 {
						 for(int j = 0; j < coupJsonArray.length();j++)
						 {
							 JSONObject couJsonObject = coupJsonArray.getJSONObject(j);
							 OrderCouponList orderCouponList = new OrderCouponList();
							 orderCouponList.coupon_id = couJsonObject.optString("coupon_id");
							 orderCouponList.coupon_title = couJsonObject.optString("coupon_title");
							 orderCouponList.coupon_worth = couJsonObject.optString("coupon_worth");
							 couponLists.add(orderCouponList);
						 }
						 
					 }
					 orderConfirmInfo.coupon_list = couponLists;
				}
				
				if(jsonData.has("nopayment_type") && jsonData.get("nopayment_type") instanceof JSONArray)           //不可用的支付方式
				{
					JSONArray nopaymentArray = jsonData.getJSONArray("nopayment_type");
					List<String> nopayment = new ArrayList<String>();
					if(nopaymentArray.length() != 0)
					{
						for(int j = 0; j < nopaymentArray.length();j++)
						{
							nopayment.add(nopaymentArray.optString(j).toString());
						}
					}
					orderConfirmInfo.nopayment_type = nopayment;
				}
				
				// Scalar fields default to "" when missing, because optString never returns null
				// for a missing key.
				orderConfirmInfo.freight = jsonData.optString("freight");                
				orderConfirmInfo.totalPrice = jsonData.optString("totalPrice");
				orderConfirmInfo.discount = jsonData.optString("discount");
				orderConfirmInfo.rf = jsonData.optString("rf");
				orderConfirmInfo.isNeedCard = jsonData.optString("isNeedCard");
				orderConfirmInfo.history_pay_type = jsonData.optString("history_pay_type");               // 购买商品历史支付方式
				orderConfirmInfo.is_have_promotion = jsonData.optString("is_have_promotion");
				if(jsonData.has("address_tips"))
				{	
					orderConfirmInfo.address_tips = jsonData.optString("address_tips");
				}
				
				result.data = orderConfirmInfo;
				
			}
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
			 // A partly parsed result must not look successful. If ret was already "0" when
			 // parsing failed, it is cleared to null, so callers checking for "0" treat the order
			 // as failed.
			 if("0".equals(result.ret)){
				 result.ret = null;
			 }
		 }
		
		return result;
		
	}
	
	/**
	 * 创建订单
	 * 
	 * @param activity
	 * @param rf
	 * @param orderData 订单数组字符串
	 * @param address_id 收货地址
	 * @param coin 使用的积分，可为空
	 * @param payTotalPrice 原价总值
	 * @param favorable_code 特惠活动码，可为空
	 * @param refer 来源域名
	 * @param refid 来源域名对应ID，可为空
	 * @param bfrom 来自服务来源，可为空
	 * @param coupon 一卡通兑换码，可为空
	 * @param tips 订单备注
	 * @param pay_type 支付方式
	 * @return
	 */
	public static GeneralResult<String> createOrder(Activity activity,String rf,String orderData,String address_id, String coin,
			String payTotalPrice, String favorable_code, String refer, String refid, String bfrom,
			String coupon, String tips, String pay_type)
	{
		GeneralResult<String> result = new GeneralResult<String>();
		
		
		String uriAPI = Define.mall_host + "/api-user-order/create";
		try{
			LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
			// coin, favorable_code, refid, bfrom and coupon are added only when non-empty. rf,
			// total_price, refer, tips and pay_type are always sent, so null values reach
			// HttpRequest as given.
			pars.put("rf", rf);
			pars.put("data", orderData);
			pars.put("address_id", address_id);
			if(!TextUtils.isEmpty(coin))
			{
				pars.put("coin", coin);
			}
			
			pars.put("total_price", payTotalPrice);
			if(!TextUtils.isEmpty(favorable_code))
			{
				pars.put("favorable_code", favorable_code);
			}
			pars.put("refer", refer);
			if(!TextUtils.isEmpty(refid))
			{
				pars.put("refid", refid);
			}
			if(!TextUtils.isEmpty(bfrom))
			{
				pars.put("bfrom", bfrom);
			}
			if(!TextUtils.isEmpty(coupon))
			{
				pars.put("coupon", coupon);
			}
			pars.put("tips", tips);
			pars.put("pay_type", pay_type);
			pars.put("v", "7");
			
			String strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, pars);
			JSONObject resultJson = new JSONObject(strResult);
			if(resultJson != null)
			{
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				result.ret = ret;
				result.msg = msg;
				JSONObject jsonData = resultJson.optJSONObject("data");
				// order_sn is set only when data is an object. A failed order still returns ret
				// and msg with data null, and null is returned only after an exception.
				if(jsonData != null){
					result.data = jsonData.optString("order_sn");
				}
				
				return result;
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	/**
	 * 加载订单详情
	 * @param context
	 * @param order_sn
	 * @return
	 * @throws Exception
	 */
	public static OrderDetail loadOrderDetail(Context context,String order_sn) throws Exception {
		 OrderDetail detail=null;
		 String url = Define.mall_host + "/api-user-order/newdetail";
		 LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
		 params.put("order_sn", order_sn);
		 // Requests the detail with v "6". It returns null for an empty reply or a non-zero ret,
		 // and an unparsable reply throws.
		 params.put("v", "6");
		 
		String result = HttpRequest.sendGetRequestWithMd5(context, url, params);
		
		if(!TextUtils.isEmpty(result)){
			JSONObject jsonObject = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			if("0".equalsIgnoreCase(ret)){
				 String data = jsonObject.getString("data");
				 Gson gson = new Gson();
				 detail = gson.fromJson(data,new TypeToken<OrderDetail>(){}.getType()); 
			}
		}
		return detail;
	}
	
	/**
	 * 订单物流详情
	 * @param context
	 * @param order_sn
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<MallOrderExpress> loadOrderExpress(Context context,String order_sn) throws Exception {
		 ArrayList<MallOrderExpress> list=null;		 
		 String uriAPI = Define.mall_host + "/api-user-order/express";
		 LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		 hashmap.put("order_sn", order_sn);
		 // Returns the express records mapped from data on success, and null for an empty reply or
		 // a non-zero ret.
		 String result	=  HttpRequest.sendGetRequestWithMd5(context, uriAPI, hashmap);
		 
		if(!TextUtils.isEmpty(result)){
			JSONObject jsonObject = new JSONObject(result);
			String ret = jsonObject.getString("ret");
			if("0".equalsIgnoreCase(ret)){
				 String data = jsonObject.getString("data");
				 Gson gson = new Gson();
				 list = gson.fromJson(data,new TypeToken<ArrayList<MallOrderExpress>>(){}.getType()); 
			}
		}
		
		
		return list;
	}
	
	/**
	 * 取消订单
	 * 
	 * @param activity
	 * @param order_sn
	 * @return
	 * @throws Exception
	 */
	public static String[] cancelOrder(Activity activity,String order_sn) throws Exception {
		 String uriAPI = Define.mall_host + "/api-user-order/cancel"; 
		 LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		 hashmap.put("order_sn", order_sn);
		
		String[] resultArray = null;
		
		 // Success gives [ret] and failure [ret, msg]. An unparsable reply or a missing key throws
		 // to the caller.
		 String strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, hashmap);
		
		 JSONObject jsonObject = new JSONObject(strResult);
		 String ret = jsonObject.getString("ret");
		 if("0".equalsIgnoreCase(ret)){
			 resultArray = new String[]{ret};
		 }else{
			 String msg = jsonObject.getString("msg");
			 resultArray = new String[]{ret,msg};
		 }
		 
		
		 
		 return resultArray;
	}
	
	public static String[] deleteOrder(Activity activity,String order_sn) throws Exception {
		 String uriAPI = Define.mall_host + "/api-user-order/delOrder";
		 LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		 hashmap.put("order_sn", order_sn);
		
		String[] resultArray = null;
		 // Same result shape as cancelOrder, posted to the delete endpoint.
		 String strResult = HttpRequest.sendPostRequestWithMd5(activity, uriAPI, hashmap);
		 
		 JSONObject jsonObject = new JSONObject(strResult);
		 String ret = jsonObject.getString("ret");
		 if("0".equalsIgnoreCase(ret)){
		     resultArray = new String[]{ret};
		 }else{
			 String msg = jsonObject.getString("msg");
			 resultArray = new String[]{ret,msg};
		 }
		 return resultArray;
	}
	
	
	
	public static MallPaymentPay loadPayInfo(Activity activity,String payment_type, String order_sn) throws Exception {
		 
		String uriAPI = Define.mall_host + "/payment-pay/paySubmit"; 
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("payment_type", payment_type);
		hashMap.put("order_sn", order_sn);
		MallPaymentPay payInfo = null;
		String result=HttpRequest.sendPostRequestWithMd5(activity, uriAPI, hashMap);
		JSONObject jsonObject=new JSONObject(result);
		String ret = jsonObject.getString("ret");
		String msg = jsonObject.getString("msg");
		// A non-zero ret is raised as a bare NullPointerException, while a data text shorter than
		// ten characters raises CodeException with msg. loadCheckLogistics uses the two exception
		// types the other way round.
		if(!"0".equals(ret)){
			throw new NullPointerException();
		
		}
		
		String data= jsonObject.getString("data");
		
		if(data==null || data.length() < 10){
			throw new CodeException(msg);
		}
		
		Gson gson=new Gson();
		payInfo=gson.fromJson(data, new TypeToken<MallPaymentPay>(){}.getType());
		
		return payInfo;
	}
	
	
	public static LogisticsInfo loadCheckLogistics(Activity activity,String orderSn) throws Exception {
		 
		String uriAPI = Define.mall_host + "/api-user-order/logistics";
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("order_sn", orderSn);
		LogisticsInfo logisticsInfo = null;
		String result = HttpRequest.sendGetRequestWithMd5(activity, uriAPI,hashMap);
		
		JSONObject jsonObject = new JSONObject(result);
		String ret = jsonObject.getString("ret");
		String msg = jsonObject.getString("msg");
		// Here a non-zero ret raises CodeException(msg), and a short data text raises a bare
		// NullPointerException.
		if(!"0".equals(ret)){
			throw new CodeException(msg);
		}
		String data= jsonObject.getString("data");
		if(data==null || data.length() < 10){
			throw new NullPointerException();
		}
		Gson gson=new Gson();
		logisticsInfo= gson.fromJson(data, new TypeToken<LogisticsInfo>(){}.getType());
		return logisticsInfo;
	}
	
	
	/**
	 * 激活优惠券
	 * @param activity
	 * @param codeSn
	 * @return
	 */
	public static GeneralResult<List<OrderCouponList>> activationCoupn(Activity activity,String codeSn)
	{
		GeneralResult<List<OrderCouponList>> result = new GeneralResult<List<OrderCouponList>>();
		String uriAPI = Define.mall_host + "/api-user-order/convertCoupon";
		try{
			LinkedHashMap<String, String> pars = new LinkedHashMap<String, String>();
			pars.put("codeSn", codeSn);
			
			String strResult = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, pars);
			JSONObject resultJson = new JSONObject(strResult);
			if(resultJson != null)
			{
				String ret = resultJson.optString("ret");
				String msg = resultJson.optString("msg");
				
				// get("data") throws when the key is missing, which ends in null. ret and msg are
				// copied only when data exists, and the coupon list is set only when data is an
				// object with "list".
				if(resultJson.get("data") instanceof JSONObject)
				{
					JSONObject jsonData = resultJson.getJSONObject("data");
					if(jsonData.has("list"))
					{
						JSONArray coupJsonArray = jsonData.getJSONArray("list");
						List<OrderCouponList> couponLists = new ArrayList<OrderCouponList>();
						for(int j = 0; j < coupJsonArray.length();j++)
						{
							JSONObject couJsonObject = coupJsonArray.getJSONObject(j);
							OrderCouponList orderCouponList = new OrderCouponList();
							orderCouponList.coupon_id = couJsonObject.optString("coupon_id");
							orderCouponList.coupon_title = couJsonObject.optString("coupon_title");
							orderCouponList.coupon_worth = couJsonObject.optString("coupon_worth");
							couponLists.add(orderCouponList);
						}
						result.data = couponLists;
					}
				}
				result.ret = ret;
				result.msg = msg;
				return result;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	public static Object loadOrderList(Context context, String p, String status,boolean isOnlyShowLmallOrder) throws Exception {
		Object result = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Pages hold 15 orders. show_type is "1" when only this mall's orders are shown and "2"
		// otherwise.
		params.put("p", "" + p);
		params.put("ps", "15");
		params.put("status", status);
		params.put("v", "6");
		
		 if(isOnlyShowLmallOrder){
			 params.put("show_type", "1");
		 }else{
			 params.put("show_type", "2");
		 }

		String strResult = HttpRequest.sendGetRequestWithMd5(context, Define.mall_host + "/api-user-order/newlist",
				params);
		JSONObject jsonObject = new JSONObject(strResult);
		// The return value has one of two types: the ret text when ret is not "0", or an
		// ArrayList<MallOrder> on success. Callers must check with instanceof before casting.
		result = jsonObject.optString("ret");
		if ("0".equals(result)) {
			String data = jsonObject.getString("data").toString();
			Gson gson = new Gson();
			result = gson.fromJson(data, new TypeToken<ArrayList<MallOrder>>() {
			}.getType());
		}
		
		return result;
	}
	

    public static ArrayList<SpecialSelling.TodayHotGoods> loadTodayHottestGoodses(Context context,String p) throws Exception {
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        // Pages hold 20 goods. Anything other than ret "0" with data longer than ten characters
        // ends in NullPointerException.
        parameters.put("p", p);
        parameters.put("ps", "20");
        String hotStr = HttpRequest.sendGetRequestWithMd5(context, Define.mall_host + "/api-marketing/todayhotgoods", parameters);
        if (!TextUtils.isEmpty(hotStr)) {
        	JSONObject jObject = new JSONObject(hotStr);
			String ret = jObject.optString("ret");
			if (ret.equals("0")) {
				String data = jObject.optString("data");
				if (!TextUtils.isEmpty(data) && data.length() > 10) {
					Gson gson = new Gson();
					ArrayList<SpecialSelling.TodayHotGoods> todayHotGoodsList = gson.fromJson(data, new TypeToken<ArrayList<SpecialSelling.TodayHotGoods>>() {
					}.getType());
					return todayHotGoodsList;
				}
			
			}
		} 
        throw new NullPointerException();
    }
    
    /**
     * 拉取首页商品上分类信息  banner
     * @param context
     * @return
     */
    public static GeneralResult<List<MallTopCategory>> LoadLaMallTopData(Context context)
    {
    	GeneralResult<List<MallTopCategory>> result = new GeneralResult<List<MallTopCategory>>();
    	String uriAPI = Define.mall_host + "/api-marketing/topCateList";
    	try{
    		
    		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, null);
    		JSONObject resultJson = new JSONObject(strResult);
    		if(resultJson != null)
    		{
    			// ret is not checked before reading data. The category list is set only when data
    			// is a non-empty array, and any exception gives null.
    			String ret = resultJson.optString("ret");
    			String msg = resultJson.optString("msg");
    			
    			if(resultJson.has("data") && resultJson.get("data") instanceof JSONArray)
    			{
    				JSONArray dataJsonArray = resultJson.getJSONArray("data");
    				List<MallTopCategory> categoryList = new ArrayList<MallTopCategory>();
    				if(dataJsonArray.length() > 0)
    				{
    					for(int j = 0; j < dataJsonArray.length(); j++)
    					{
    						JSONObject jsonObject = dataJsonArray.getJSONObject(j);
    						MallTopCategory mallTopCategory = new MallTopCategory();
    						mallTopCategory.cat_id = jsonObject.optString("cat_id");
    						mallTopCategory.cat_name = jsonObject.optString("cat_name");
    						mallTopCategory.cat_img = jsonObject.optString("cat_img");
    						mallTopCategory.jump_link = jsonObject.optString("jump_link");
    						mallTopCategory.jump_type = jsonObject.optString("jump_type");
    						categoryList.add(mallTopCategory);
    					}
    			 	  result.data = categoryList;
    				}
    			}
    			result.ret = ret;
    			result.msg = msg;
    		}
    		else
    		{
    			result = null;
    		}
    	}
    	catch(Exception e)
    	{
    		result = null;
    	}

    	return result;
    }
    
    /**
     * 拉取首页商品下分类信息
     * @param context
     * @return
     */
    public static GeneralResult<MallBottomCategory> LoadLaMallBottomData(Context context)
    {
    	GeneralResult<MallBottomCategory> result = new GeneralResult<MallBottomCategory>();
    	String uriAPI = Define.mall_host + "/api-marketing/brandcatelist";
    	try{
    		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, null);
    		JSONObject resultJson = new JSONObject(strResult);
    		if(resultJson != null)
    		{
    			String ret = resultJson.optString("ret");
    			String msg = resultJson.optString("msg");
    			// On a parsed reply, data is always a MallBottomCategory, empty when ret is not
    			// "0" or data is not an object. Its recommend and normal lists are set only when
    			// those keys hold arrays.
    			MallBottomCategory bottomCategory = new MallBottomCategory();
    			if("0".equals(ret))
    			{
    				if(resultJson.has("data") && resultJson.get("data") instanceof JSONObject)
    				{
    					JSONObject jsonObject = resultJson.getJSONObject("data");
    					
    					// 推荐品牌
    					if(jsonObject.has("recommend") && jsonObject.get("recommend") instanceof JSONArray)
    					{
    						JSONArray datarecommendArray = jsonObject.getJSONArray("recommend");
    						List<MallBottomRecommendItem> recommendItemList = new ArrayList<MallBottomRecommendItem>();
    						for(int i = 0; i < datarecommendArray.length(); i++)
    						{
    							JSONObject jsonItem = datarecommendArray.getJSONObject(i);
    							MallBottomRecommendItem item = new MallBottomRecommendItem();
    							item.id = jsonItem.optString("id");
    							item.logo = jsonItem.optString("logo");
    							item.jump_type = jsonItem.optString("jump_type");
    							item.jump_link = jsonItem.optString("jump_link");
    							recommendItemList.add(item);
    						}
    						bottomCategory.recommend = recommendItemList;
    					}
    					
    					// 普通分类
    					if(jsonObject.has("normal") && jsonObject.get("normal") instanceof JSONArray)
    					{
    						JSONArray datanormalArray = jsonObject.getJSONArray("normal");
    						List<MallBottomItem> mallBottomItemList = new ArrayList<MallBottomItem>();
    						for(int i = 0; i < datanormalArray.length(); i++)
    						{
    							JSONObject dataJson = datanormalArray.getJSONObject(i);
    							MallBottomItem mallBottomItem = new MallBottomItem();
    							mallBottomItem.title = dataJson.optString("title");
    							// A normal section without a "list" array is still added, with
    							// only its title set.
    							if(dataJson.has("list") && dataJson.get("list") instanceof JSONArray)
    							{
    								JSONArray dataJsonList = dataJson.getJSONArray("list");
    								List<MallBottomNormalItem> listbottomItem = new ArrayList<MallBottomNormalItem>();
    								for(int j = 0; j < dataJsonList.length();j++)
    								{
    									JSONObject jsonItem = dataJsonList.getJSONObject(j);
    									MallBottomNormalItem normalItem = new MallBottomNormalItem();
    									normalItem.bid = jsonItem.optString("bid");
    									normalItem.logo = jsonItem.optString("logo");
    									normalItem.name = jsonItem.optString("name");
    									normalItem.jump_type = jsonItem.optString("jump_type");
    									normalItem.jump_link = jsonItem.optString("jump_link");
    									listbottomItem.add(normalItem);
    								}
    								mallBottomItem.list = listbottomItem;
    							}
    							mallBottomItemList.add(mallBottomItem);
    						}
    						
    						bottomCategory.normal = mallBottomItemList;
    					}
    					
    				}
    			}
    			
    			result.ret = ret;
    			result.msg = msg;
    			result.data = bottomCategory;
    		}
    		else
    		{
    			result = null;
    		}
    	}
    	catch(Exception e)
    	{
    		result = null;
    	}
    	
    	return result;
    }
    
	/**
	 * 获取申请退款/退货信息
	 * @param context
	 * @param applyType
	 * @param order_sn
	 * @param productSN
	 * @return
	 * @throws Exception
	 */
	public static ApplyRefund loadApplyRefund(Context context,String applyType,String order_sn,String productSN) throws Exception {
		 LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
		 params.put("order_sn", order_sn);
		 StringBuffer url = new StringBuffer();
		 url.append(Define.mall_host);
		 
		 // "refund" uses the refund endpoint with order_sn alone. Any other applyType uses the
		 // return endpoint and also sends product_sn.
		 if("refund".equals(applyType)){
			 url.append("/api-user-order/newgetrefund");
		 }else{
			 url.append("/api-user-order/newgetreturn");
			 params.put("product_sn", productSN);
		 }
		 
		 String result = HttpRequest.sendGetRequestWithMd5(context, url.toString(), params);
		 // Anything other than ret "0" with data longer than ten characters throws
		 // NullPointerException.
		 if(!TextUtils.isEmpty(result)){
			JSONObject jsonObject = new JSONObject(result);
			String ret = jsonObject.optString("ret");
			if("0".equals(ret)){
				String data = jsonObject.optString("data");
				if(!TextUtils.isEmpty(data) && data.length() > 10){
					Gson gson = new Gson();
					ApplyRefund refund = gson.fromJson(data,new TypeToken<ApplyRefund>(){}.getType());
					return refund;
				}
			}
		}
		 
		throw new NullPointerException();
	}
	
	/**
	 * 获取退款返修列表
	 * @param context
	 * @param type
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<CustomerServiceRefund> loadCustomerService(Context context,String type,String p,String order_sn,
			String return_sn,String product_sn) throws Exception{
	      StringBuffer url = new StringBuffer();
	      url.append(Define.mall_host);
	      LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
	      // type "0" lists refunds. Any other type lists returns, filtered by order_sn, return_sn
	      // and product_sn when they are non-empty.
	      if("0".equals(type)){
	    	  url.append("/api-user-order/refundorderlist");
	      }else{
	    	  url.append("/api-user-order/returnorderlist");
	    	  if(!TextUtils.isEmpty(order_sn)){
	    		  params.put("order_sn", order_sn); 
	    	  }
	    	  
	    	  if(!TextUtils.isEmpty(return_sn)){
	    		  params.put("return_sn", return_sn);  
	    	  }
	    	  
	    	  if(!TextUtils.isEmpty(product_sn)){
	    		  params.put("product_sn", product_sn);  
	    	  }
	    	  
	      }
	      
	      // Pages hold ten entries, added after the filters. ret "0" with a short data text
	      // returns null, while an empty reply or a non-zero ret throws.
	      params.put("ps", "10");
	      params.put("p", p);
	      
		String hotStr = HttpRequest.sendGetRequestWithMd5(context,url.toString(), params);
	        if (!TextUtils.isEmpty(hotStr)) {
	        	JSONObject jObject = new JSONObject(hotStr);
				String ret = jObject.optString("ret");
				if (ret.equals("0")) {
					String data = jObject.optString("data");
					if (!TextUtils.isEmpty(data) && data.length() > 10) {
						Gson gson = new Gson();
						ArrayList<CustomerServiceRefund> list = gson.fromJson(data, new TypeToken<ArrayList<CustomerServiceRefund>>() {
						}.getType());
						
						return list;
					}
					return null;
				}
			} 
	        
	        throw new NullPointerException();
	}
	
	/**
	 * 上传图片
	 * @param pathString 路径
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("SdCardPath")
	public static String uploadPicture(String pathString) throws Exception {
		// Files larger than 500 KB are first re-saved as a compressed copy under
		// /sdcard/lmall/pic/ with the same name, and that copy is uploaded. A missing file skips
		// this step and the original path is posted.
		File tempFile = new File(pathString);
		
		if (tempFile != null &&tempFile.exists()) {

			int size = 0;
			String filePathString = pathString;

			long nFileLen = tempFile.length();

			// Whole kilobytes, rounded down. A file of 512,000 bytes gives 500, which is not above
			// the limit, so it is uploaded as is.
			int memory = (int) (nFileLen / 1024);  
			Bitmap bitmap = BitmapFactory.decodeFile(pathString);

			// 大于 500KB 时压缩后另存再上传
			if(memory > 500){
				
				// The factor passed to ImageUtil grows with file size. For example, 1,300 KB gives
				// 1300 / 500 = 2, and 2,600 KB gives 5.
				size = memory / 500;
				
				File dirFile = new File("/sdcard/lmall/pic/");
				
				if(!dirFile.exists()){//判断文件目录是否存在  
					
					dirFile.mkdirs();  
					
				} 
				
				filePathString = "/sdcard/lmall/pic/"+tempFile.getName();
				
				ImageUtil.savePhotoToSDCard(bitmap, filePathString, size);
				
				pathString = filePathString;
			}

		}
		
		
		String uriAPI = Define.mall_host + "/upload";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		// Both timeouts are 60 seconds for the upload. The file goes in a single multipart part
		// named "Filedata".
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter("http.connection.timeout", 60000);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("Filedata", new FileBody(new File(pathString)));
		httpRequest.setEntity(entity);

		String result = EntityUtils.toString(httpclient.execute(httpRequest).getEntity());
		
		JSONObject jsonObject = new JSONObject(result);
		String ret = jsonObject.optString("ret");
		// A non-zero ret raises a bare NullPointerException.
		if (!"0".equals(ret)) {
			throw new NullPointerException();
		}
		JSONObject dataObject = jsonObject.optJSONObject("data");
		String picture = dataObject.optString("picture");
		
		// The processed picture URL is used when it is non-empty and contains "http". Otherwise
		// the "original" value is returned, which may be "".
		if (TextUtils.isEmpty(picture)||!picture.contains("http")) {
			picture = dataObject.optString("original");//使用原图
		}
 
		return picture;
	}
    
	
	public static OperateRefundReturnResult submitApplyRefund(Activity context,String type ,String order_sn, String goods,
			String reasonId, String explain, String picture) throws Exception {
		String uriAPI = Define.mall_host + "/api-user-order/newApplyrefund";
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		// "refund" is sent as type "1" and any other value as "2". reason, desc and pictures are
		// added only when non-empty.
		if("refund".equals(type)){
			hashmap.put("type", "1"); 
		}else{
			hashmap.put("type", "2");  
		}
		
		hashmap.put("order_sn", order_sn);
		hashmap.put("goods", goods);
		
		if(!TextUtils.isEmpty(reasonId)){
			hashmap.put("reason", reasonId);
		}
		
		if(!TextUtils.isEmpty(explain)){
			hashmap.put("desc", explain);
		}
		
		if(!TextUtils.isEmpty(picture)){
			hashmap.put("pictures", picture);
		}

		String strResult = HttpRequest.sendPostRequestWithMd5(context, uriAPI, hashmap);
		
		JSONObject jsonObject = new JSONObject(strResult);
		String ret = jsonObject.getString("ret");
		OperateRefundReturnResult refundReturnResult = null;
		// On success the data object is mapped and stamped with ret. On failure an empty result
		// carries ret and msg, so callers always get an object unless parsing throws.
		if ("0".equalsIgnoreCase(ret)) {
			String data = jsonObject.getString("data");
			Gson gson = new Gson();
			refundReturnResult = gson.fromJson(data,new TypeToken<OperateRefundReturnResult>(){}.getType()); 
			refundReturnResult.ret = ret;
		} else {
			refundReturnResult = new OperateRefundReturnResult();
			String msg = jsonObject.getString("msg"); 
			refundReturnResult.ret = ret;
			refundReturnResult.msg = msg;
		}
		return refundReturnResult;
	}
	
	
	public static GeneralResult<String> specialDoGetCoupon(Context context, String conpuConde) throws Exception{
		String uriAPI = Define.mall_host + "/api-coupon/doGet";
		GeneralResult<String> result = new GeneralResult<String>();
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		// Only ret and msg are read, and data is never filled. An unparsable reply throws.
		hashmap.put("code", conpuConde);
		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, hashmap);
		JSONObject jsonObject = new JSONObject(strResult);
		result.msg = jsonObject.optString("msg");
		result.ret = jsonObject.optString("ret");
		
		return result;
	}
	
	public static GeneralResult<KeywordSearch> searchKeyWord(Context context) throws Exception{
		String uriAPI = Define.mall_host + "/api-Marketing/keyword";
		GeneralResult<KeywordSearch> result = new GeneralResult<KeywordSearch>();
		KeywordSearch keywordSearch = new KeywordSearch();
		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, null);
		JSONObject jsonObject = new JSONObject(strResult);
		result.msg = jsonObject.optString("msg");
		result.ret = jsonObject.optString("ret");
		
		// data must be an object even when ret is not "0", or this line throws. A result is
		// returned only when ret is "0", "box" is an object and "hot" is a non-empty array; every
		// other case returns null.
		JSONObject object = jsonObject.getJSONObject("data");
		if("0".equals(result.ret)){
			KeywordSearchBoxHot box = new KeywordSearchBoxHot();
			JSONObject obj = object.getJSONObject("box");
			box.word = obj.optString("word");
			box.value = obj.optString("value");  
			box.typeid = obj.optString("typeid");
			keywordSearch.box = box;
			if(object.has("hot") && object.get("hot") instanceof JSONArray)
			{
				JSONArray array = object.optJSONArray("hot");
				if(array.length() > 0){
					List<KeywordSearchBoxHot> hotList = new ArrayList<KeywordSearchBoxHot>();
					for(int i = 0; i < array.length(); i++){
						JSONObject hotObj = array.getJSONObject(i);
						KeywordSearchBoxHot hot = new KeywordSearchBoxHot();
						hot.word = hotObj.optString("word");
						hot.value = hotObj.optString("value");
						hot.typeid = hotObj.optString("typeid");
						hotList.add(hot);
					}
					keywordSearch.hot = hotList;
					result.data = keywordSearch;
					return result;
				}
			}
		}
		
		return null;
	}
	
	public static GeneralResult<List<GoodsDetailsBuyList>> goodsBuyList(Context context,String goods_id) throws Exception{
		String uriAPI = Define.mall_host + "/api-goods/buyList";
		GeneralResult<List<GoodsDetailsBuyList>> result = new GeneralResult<List<GoodsDetailsBuyList>>();
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("id", goods_id);
		String strResult = HttpRequest.sendGetRequestWithMd5(context, uriAPI, hashmap);
		JSONObject jsonObject = new JSONObject(strResult);
		result.msg = jsonObject.optString("msg");
		result.ret = jsonObject.optString("ret");
		// A result is returned only for ret "0" with an array data. Any other case returns null,
		// and a missing "data" key throws.
		if("0".equals(result.ret)){
			if(jsonObject.get("data") instanceof JSONArray)
			{
				JSONArray array = jsonObject.getJSONArray("data");
				List<GoodsDetailsBuyList> list = new ArrayList<GoodsDetailsBuyList>();
				for(int i = 0; i < array.length(); i++){
					JSONObject jsonObj = array.getJSONObject(i);
					GoodsDetailsBuyList buyList = new GoodsDetailsBuyList();
					buyList.pay_time = jsonObj.optString("pay_time");
					buyList.goods_attr = jsonObj.optString("goods_attr");
					buyList.goods_number = jsonObj.optString("goods_number");
					buyList.nickname = jsonObj.optString("nickname");
					buyList.bbbirthday = jsonObj.optString("bbbirthday");
					list.add(buyList);
				}
				result.data = list;
				return result;
			}
		}

		return null;
	}

	public static RefundReturnDetail loadRefundReturnDetail(Context context,String applyType,String order_sn,String return_sn,String product_sn)throws Exception {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("order_sn", order_sn);
		StringBuffer url = new StringBuffer();
		url.append(Define.mall_host);
		url.append("/api-user-order/refundreturndetail");
		
		// "refund" sends type "1" with return_sn. Any other type also sends product_sn with type
		// "2", so the two branches put keys in different orders.
		if("refund".equals(applyType))
		{
			params.put("type", "1");
			params.put("return_sn", return_sn);	
		}
		else
		{
			params.put("return_sn", return_sn);
			params.put("product_sn", product_sn);
			params.put("type", "2");
		}
		String result = HttpRequest.sendGetRequestWithMd5(context, url.toString(), params);
		
		if (TextUtils.isEmpty(result)) {
			 throw new NullPointerException();
		}
		 JSONObject jObject = new JSONObject(result);
		 String ret = jObject.optString("ret");
		 RefundReturnDetail refundReturnDetail = null;
		 if (ret.equals("0")) {
			 String data = jObject.optString("data");
			 if (!TextUtils.isEmpty(data) && data.length() > 10) {
				 Gson gson = new Gson();
				 refundReturnDetail = gson.fromJson(data,new TypeToken<RefundReturnDetail>() {
					 }.getType());
				 // order_sn is copied onto the parsed detail because the reply is not relied on to
				 // carry it. A data text of ten characters or fewer returns null.
				 refundReturnDetail.order_sn = order_sn;
			 }

		} else {
			 String msg = jObject.optString("msg");
			 throw new CodeException(msg);
		 }

		return refundReturnDetail;
	}
	
	public static OperateRefundReturnResult submitRefundExpress(Context context, String return_sn, String express_name,
			String express_no) throws Exception {
		String uriAPI = Define.mall_host + "/api-user-order/returnexpress";
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("return_sn", return_sn);
		hashmap.put("express_name", express_name);
		hashmap.put("express_no", express_no); 
		// Sends the return number with the courier name and tracking number. A success without
		// "data" still returns a result stamped with ret, and a failure returns ret and msg.
		String strResult = HttpRequest.sendPostRequestWithMd5(null, uriAPI, hashmap);
		JSONObject jsonObject = new JSONObject(strResult);
		String ret = jsonObject.optString("ret");
		
		OperateRefundReturnResult refundReturnResult = null;
		if("0".equals(ret)){
			if(jsonObject.has("data")){
				String data = jsonObject.getString("data");
				Gson gson = new Gson();
				refundReturnResult = gson.fromJson(data,new TypeToken<OperateRefundReturnResult>(){}.getType()); 
			}else{
				refundReturnResult = new OperateRefundReturnResult();
			}
			
			refundReturnResult.ret = ret;
		}else{
			refundReturnResult = new OperateRefundReturnResult();
			refundReturnResult.ret = ret;
			refundReturnResult.msg = jsonObject.optString("msg");
		}
		
		return refundReturnResult;
	}
	
	
	public static OperateRefundReturnResult cancelRefundReturn(Activity context, String type, String return_sn) throws Exception{
		String uriAPI = Define.mall_host + "/api-user-order/cancelrefundreturn";
		LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
		hashmap.put("return_sn", return_sn);
		hashmap.put("type", type);
		String strResult = HttpRequest.sendPostRequestWithMd5(context, uriAPI, hashmap);
		JSONObject jsonObject = new JSONObject(strResult);
		String ret = jsonObject.optString("ret");
		OperateRefundReturnResult refundReturnResult = null;
		
		// Success requires a "data" key, or getString throws. Failure returns a new result with
		// ret and msg.
		if("0".equals(ret)){
			String data = jsonObject.getString("data");
			Gson gson = new Gson();
			refundReturnResult = gson.fromJson(data,new TypeToken<OperateRefundReturnResult>(){}.getType());
			refundReturnResult.ret = ret;
		}else{
			refundReturnResult = new OperateRefundReturnResult();
			refundReturnResult.ret = ret;
			refundReturnResult.msg = jsonObject.optString("msg");
		}
		
		
		
		return refundReturnResult;
	}

	/**
	 * 分享数据
	 * @param activity
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static GoodsShareContent getShareContent(Activity activity,String id) throws Exception{
		String uriAPI = Define.mall_host + "/api-marketing/share";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", id);
		// An empty reply throws. Success with data longer than four characters is mapped; anything
		// else returns null.
		String result  = HttpRequest.sendGetRequestWithMd5(activity, uriAPI, parameters);
			if (TextUtils.isEmpty(result)) {
				throw new NullPointerException("result is null");
			}
			JSONObject json = new JSONObject(result);
			String ret = json.getString("ret");
			if ("0".equals(ret)) {
				String data = json.getString("data");
				if (!TextUtils.isEmpty(data) && data.length() > 4) {
					Gson gson = new Gson();
					GoodsShareContent shareContent =  gson.fromJson(data, GoodsShareContent.class);
					return shareContent;
				}
			}
		return null;
	}
	
	/**
	 * 分享web成功 回调
	 * @param activity
	 * @param share_id
	 * @throws Exception
	 */
	public static BaseResult shareWebSucces(Activity activity, String share_id) throws Exception{
		String url = Define.mall_host + "/api-marketing/shareCallback";
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("share_id", share_id);
		// An empty reply throws. Otherwise the whole reply is mapped to BaseResult, so its fields
		// come from the envelope.
		String result  = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
			if (TextUtils.isEmpty(result)) {
				throw new NullPointerException("result is null");
			}
			Gson gson = new Gson();
			return gson.fromJson(result, BaseResult.class);
	}
	/**优惠券商品列表
	 * /api-coupon/CouponGoodsList
	 * @param mContext
	 * @param couponId
	 * @param page
	 * @return
	 */
	public static  ArrayList<GoodsListInfo> getCounponGoodsList(Context mContext ,String couponId,String page)
	{
		String url = Define.mall_host + "/api-coupon/CouponGoodsList";
		
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("coupon_id", couponId);
		parameters.put("p", page);
		parameters.put("ps","20");
		
		// Sends coupon_id with 20 items per page. The list is mapped by hand into GoodsListInfo,
		// filling only the fields read below.
		String result = HttpRequest.sendGetRequestWithMd5(mContext, url, parameters);
		
		try{
			
			if (!TextUtils.isEmpty(result)) {
				JSONObject resultJson = new JSONObject(result);
				String ret = resultJson.getString("ret");
				if ("0".equals(ret)) {
					
					if(resultJson.get("data") instanceof JSONObject)
					{
						JSONObject jsonData = resultJson.getJSONObject("data");
						if(jsonData.has("list") && jsonData.get("list") instanceof JSONArray )     
						{
							JSONArray coupJsonArray = jsonData.getJSONArray("list");
							ArrayList<GoodsListInfo> goodsListInfos = new ArrayList<GoodsListInfo>();
							if(coupJsonArray != null)
							{
								for(int j = 0; j < coupJsonArray.length(); j++)
								{
									JSONObject couJsonObject = coupJsonArray.getJSONObject(j);
									GoodsListInfo goodsListInfo = new GoodsListInfo();
									goodsListInfo.goods_id = couJsonObject.optString("goods_id");
									goodsListInfo.goods_thumb = couJsonObject.optString("goods_thumb");
									goodsListInfo.goods_name = couJsonObject.optString("goods_name");
									goodsListInfo.market_price = couJsonObject.optString("market_price");
									goodsListInfo.is_down = couJsonObject.optString("is_down");
									goodsListInfo.is_sale = couJsonObject.optString("is_sale");
									goodsListInfo.shop_price = couJsonObject.optString("shop_price");
									goodsListInfo.discount_rate = couJsonObject.optString("discount_rate");
									goodsListInfos.add(goodsListInfo);
								}
								return goodsListInfos;
							}
							
						}
					}
				}
			}
		
		}
		catch(JSONException e){
			
		}
		return null;
	}
	
	public static GeneralResult<String> getCouponNum(Activity activity)throws Exception{
	    String url = Define.mall_host + "/api-coupon/num";
	    LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();  
	    String result  = HttpRequest.sendGetRequestWithMd5(activity, url, parameters);
		// Returns a result only when ret is "0" and data is an object. An empty reply or a
		// non-zero ret gives null, and a missing "data" key throws.
		if (!TextUtils.isEmpty(result)) {
			GeneralResult<String> stringResult = new GeneralResult<String>();
			JSONObject resultJson = new JSONObject(result);
			String ret = resultJson.getString("ret");
			stringResult.ret = ret;
			if ("0".equals(ret) && (resultJson.get("data") instanceof JSONObject)) 
			{
				String num = resultJson.getJSONObject("data").optString("num");
				stringResult.data = num;
				return stringResult;
			}
		}
		
		
		return null;
	}
}
