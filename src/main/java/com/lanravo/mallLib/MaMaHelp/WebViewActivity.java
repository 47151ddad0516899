package com.lanravo.mallLib.MaMaHelp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lmbang.util.AsyncWeakTask;

import com.cmcc.sdk.CmccDataStatistics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.szy.weibo.util.TextUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallOrderConfirmActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.BaseResult;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.utils.ShareUtil;
import com.lanravo.mallLib.view.LoadingDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
	private static final String TAG = WebViewActivity.class.getSimpleName();
	private static final boolean DEBUG = false;

	/** 进入webview的url参数 **/
	public final static String KEY_URL_STR = "urlStr";
	/**
	 * Result code passed to setResult when JavaScriptInterface finds a verifier code in a loaded
	 * page.
	 */
	public static final int RESULT_CODE = 1;

	/** 话题详情 **/
	public final static int TYPE_ID_TOPIC_DETAIL = 1001;
	/** 用户详情 **/
	public final static int TYPE_ID_USER_DETAIL = 1002;
	/** 内部链接 **/
	public final static int TYPE_ID_INNER_LINK = 1000;
	/** 外部链接 **/
	public final static int TYPE_ID_LINK = 1003;
	/** 商城联动 **/
	public final static int TYPE_ID_MALL = 1004;
	/** 分享 **/
	public final static int TYPE_ID_SHARE = 1005;
	/** 体验中心 **/
	public final static int TYPE_ID_BANG = 1006;
	/** 体验装详情 **/
	public final static int TYPE_ID_TRYOUT = 1009;

	/**
	 * Not a typeid. It is a mall subtype: the number before the colon in a TYPE_ID_MALL typevalue,
	 * where 7 switches to a tab by broadcast.
	 */
	private static final int TYPE_ID_SHOPPINGCAR = 7;

	private static final int TYPE_ID_YOUHUI = 1008;

	private TextView title_name;

	private ImageView back_iv;

	private TextView close_tv;

	private ImageView opermore_iv;
	private RelativeLayout title_rl;// 标题栏
	private ImageView share_btn;// 分享按钮
	/**
	 * Value of the app_share_id query parameter of the starting URL; while it is non-empty, the
	 * share button is shown and passes it on.
	 */
	private String share_id;// 分享id
	/**
	 * Typeid that opens order confirmation, using the product id, count and sku taken from the
	 * custom URL.
	 */
	private static final int LOTUS_GOTO_ORDER_CONFIRM = 4000; //跳转的form 值

	private WebView webView = null;
	/**
	 * Static, so the cookies loaded by one instance are reused by the static helpers and by later
	 * instances; addCookie2Url fills it lazily from Tools.getCookie when it is still null.
	 */
	private static List<Cookie> mCookies = null;

	@SuppressLint("JavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_webview);
		
		// The receiver registered here must be matched by the unregisterReceiver call in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lmall.shareToWeiXinSuccess");//微信分享成功
		mReceiver = new WxShareReceiver();
		registerReceiver(mReceiver, intentFilter);

		this.title_rl = (RelativeLayout) findViewById(R.id.title_rl);

		this.back_iv = (ImageView) findViewById(R.id.back_iv);
		this.back_iv.setOnClickListener(this);

		this.close_tv = (TextView) findViewById(R.id.close_tv);
		this.close_tv.setOnClickListener(this);

		this.title_name = (TextView) findViewById(R.id.title_name);

		this.opermore_iv = (ImageView) findViewById(R.id.opermore_iv);
		this.opermore_iv.setOnClickListener(this);

		webView = (WebView) this.findViewById(R.id.web);

		CookieStore mCookieStore;
		// The comparison is between two different constants, so the else branch runs: cookies come
		// from Login.getCookie and the title bar starts hidden.
		if ("lamall" != null && "lamall".equals("lmbang")) {
			mCookieStore = Tools.getCookie(this);
			this.title_rl.setVisibility(View.VISIBLE);
		} else {
			mCookieStore = Login.getCookie(this);
			this.title_rl.setBackgroundColor(Color.WHITE);
			this.title_rl.setVisibility(View.GONE);
		}
		if (mCookieStore != null) {
			mCookies = mCookieStore.getCookies();
		}

		Intent intent = this.getIntent();
		if (intent.hasExtra("title")) {
			String title = intent.getStringExtra("title");
			// Long titles are cut to 8 characters plus an ellipsis; a 10-character title keeps its
			// first 8 characters followed by "...".
			if (!TextUtils.isEmpty(title) && title.length() > 8) {
				title = title.substring(0, 8) + "...";
			}
			this.title_name.setText(title);
		}
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey(KEY_URL_STR)) {
				String url = bundle.getString(KEY_URL_STR);

				if (url != null) {
					// getParameter returns an empty string rather than null when the parameter is
					// absent, so the share button stays hidden for URLs without app_share_id.
					this.share_id = getParameter(url, "app_share_id");
					if (this.share_id != null
							&& !TextUtils.isEmpty(this.share_id)) {
						this.title_rl.setVisibility(View.VISIBLE);
						this.share_btn = (ImageView) findViewById(R.id.share_btn);
						this.share_btn
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Tools.isFastDoubleClick filters out rapid repeated taps,
										// so one burst of taps starts one share.
										if (!Tools.isFastDoubleClick()) {
											WebActivity.doHTML5Share(
													WebViewActivity.this,
													share_id);
										}
									}
								});
						this.share_btn.setVisibility(View.VISIBLE);
					}

					String t_skey = "";
					// The session key is only added for URLs whose host passes isOwnHost. If
					// several cookies are named t_skey, the last one wins.
					if (mCookies != null && isOwnHost(url)) {
						for (int i = 0; i < mCookies.size(); i++) {
							String name = mCookies.get(i).getName();
							if ("t_skey".equals(name)) {
								t_skey = "t_skey=" + mCookies.get(i).getValue();

							}
						}
					}

					if (!TextUtils.isEmpty(t_skey) && !url.contains("t_skey")) {
						if (!url.contains("?"))
							url += "?" + t_skey;
						if (url.contains("?") && url.contains("=")) {
							if (!url.contains("t_skey"))
								url += "&" + t_skey;
						}
					}
				}

				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
				webView.requestFocus();

				// addCookie2Url checks for an existing t_skey, so the key added above is not
				// appended twice. The call also adds the market and device_id parameters and syncs
				// the cookies into CookieManager before loading.
				url = addCookie2Url(this, url);
				if (Tools.urlCheck(url)) {
					webView.loadUrl(url);
				}
			}
		}

		// 将 JavaScriptInterface 类暴露给 js，这样 js 便可以用 window.Methods 的方式来调用这个类的方法了
		// 注意，这里增加了一个 java 类与 js 脚本交互的方法
		webView.addJavascriptInterface(new JavaScriptInterface(), "Methods");

		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				// 判断字串规则
				if (Tools.urlCheck(url)) {
					// Links ending in "apk" are handed to the system with a VIEW intent.
					if (!TextUtils.isEmpty(url) && url.endsWith("apk")) {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent);
					} else if (processCustomUrl(WebViewActivity.this, url, null,
							false)) {
						return true;
					} else {
						url = addCookie2Url(WebViewActivity.this, url);
					}
					result =super.shouldOverrideUrlLoading(view, url);
				} 
					return result;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "WebView onPageFinished...");
				// Injects script that calls the "Methods" interface with the page body's HTML.
				// This is how getHTML gets to search each finished page for a verifier code.
				view.loadUrl("javascript:window.Methods.getHTML('<head>'+document.getElementsByTagName('body')[0].innerHTML+'</head>');");
				super.onPageFinished(view, url);
			}
		};

		webView.setWebViewClient(client);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Balances the registerReceiver call in onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 手机-网站同步cookie
	 * 
	 * @param context
	 */
	private static void synCookies(Context context, String url) {
		if (mCookies != null) {
			// Only the CookieManager loop below affects the WebView.
			StringBuffer sb = new StringBuffer();

			for (Cookie cookie : mCookies) {
				String cookieName = cookie.getName();
				String cookieValue = cookie.getValue();
				String domain = cookie.getDomain();

				sb.append(cookieName + "=");
				sb.append(cookieValue + ";");
				sb.append(" ");
			}

			// CookieSyncManager.createInstance must run before getInstance is used for the sync at
			// the end. Session cookies are removed first, then each stored cookie is set as
			// name=value against the given URL.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			for (Cookie cookie : mCookies) {
				cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
			}
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Host matching is case-insensitive and accepts an exact domain from the list or any subdomain
	 * ending in "." plus that domain. Null URLs and URLs without a host return false.
	 */
	private static boolean isOwnHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String[] domains = { "lmbang.com", "lamall.com", "lamabang.com", "lamaqun.com" };
		for (String domain : domains) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * URLs on other hosts are returned unchanged and no cookie sync happens. For own hosts,
	 * t_skey, market and device_id parameters are added when not already present, and the cookies
	 * are synced into CookieManager.
	 */
	public static String addCookie2Url(Activity activity, String url) {
		if (url != null && isOwnHost(url)) {
			String t_skey = "";
			if (mCookies == null) {
				CookieStore mCookieStore = Tools.getCookie(activity);
				if (mCookieStore != null) {
					mCookies = mCookieStore.getCookies();
				}
			}
			if (mCookies != null) {
				for (Cookie cookie : mCookies) {
					String name = cookie.getName();
					if ("t_skey".equals(name)) {
						t_skey = "t_skey=" + cookie.getValue();
					}
				}
			}

			if (!TextUtils.isEmpty(t_skey) && !url.contains("t_skey")) {
				if (!url.contains("?"))
					url += "?" + t_skey;
				if (url.contains("?") && url.contains("=")) {
					if (!url.contains("t_skey"))
						url += "&" + t_skey;
				}
			}

			String market = "market=" + Define.getMarket();

			if (!url.contains(market)) {
				if (!url.contains("?"))
					url += "?" + market;
				else if (url.contains("?") && url.contains("=")) {
					url += "&" + market;
				}
			}
			// The device_id parameter is built from Tools.getIMEI and is only added when the URL
			// does not already contain that exact pair.
			String imei = "device_id=" + Tools.getIMEI(activity);
			if (!url.contains(imei)) {
				if (!url.contains("?"))
					url += "?" + imei;
				if (url.contains("?") && url.contains("=")) {
					url += "&" + imei;
				}
			}
			synCookies(activity, url);
		}
		return url;
	}
	

	/**
	 * 断url是否自定义的HOST，如果是则做相应的处理。
	 * 
	 * @return true 自定义的URL，做过处理； false 非自定义URL
	 */
	public static boolean processCustomUrl(final Activity activity, String url,
			String refer, boolean isFromSign) {
		if (!TextUtils.isEmpty(url) && url.startsWith("objc://")) {
			boolean result = false;
			if (url.contains("goToOCPage")) {
				result = true;
			} else {
				return result;
			}
			// A missing or non-numeric typeid becomes -1 and lands in the default branch, which
			// finishes the activity.
			int typeid = getParameterAsInt(url, "typeid");
			Intent intent = null;
			switch (typeid) {
			case TYPE_ID_INNER_LINK:
				String urlStr = getParameter(url, "typevalue");
				intent = new Intent(activity, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("urlStr", urlStr);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case TYPE_ID_YOUHUI:
				if (activity != null) {
					String jsonString = getParameter(url, "typevalue");

					intent = new Intent(activity, MallCouponActivity.class);
					activity.startActivity(intent);
				}
				break;
			case TYPE_ID_TOPIC_DETAIL:
				break;
			case TYPE_ID_USER_DETAIL:
				break;
			case TYPE_ID_LINK:
				String redirectUrl = getParameter(url, "typevalue");
				Tools.openUrlwithBrowsable(activity, redirectUrl);
				break;
			case TYPE_ID_MALL:
				// typevalue has the form type:id. For example, "4:123" gives type 4 and id "123"
				// and opens the goods detail screen for goods 123. A value without a colon is
				// ignored.
				String mallTypeValue = getParameter(url, "typevalue");
				if (TextUtils.isEmpty(mallTypeValue)
						|| !mallTypeValue.contains(":"))
					break;
				String[] value = mallTypeValue.trim().split(":");
				if (value == null || value.length <= 0)
					break;
				String typeStr = value[0];

				String idStr = "";
				if (value.length > 1) {
					idStr = value[1];
				}

				int type = -1;
				if (typeStr != null) {
					try {
						// A non-numeric type stays -1, which matches no case, so nothing is
						// launched.
						type = Integer.parseInt(typeStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				switch (type) {
				case 1:
					// Before the mall home opens, an analytics event is sent with the user info
					// map, after two keys are removed and DAA is set to "0".
					HashMap<String, String> hashMapForUM = Login
							.getUserInfoForUM(activity);
					hashMapForUM.remove("AAB");
					hashMapForUM.remove("AAH");
					hashMapForUM.put("DAA", "0");
					MobclickAgent.onEvent(activity, "50001", hashMapForUM); 


					intent = new Intent();
					intent.setClass(activity, MallMainActivity.class);
					activity.startActivity(intent);
					break;
				case 2:
					intent = new Intent();
					intent.setClass(activity, MallSpecialStore.class);
					intent.putExtra("special_id", idStr);
					if (refer != null) {
						intent.putExtra("mallrefer", refer);
					}
					if (isFromSign) {
						intent.putExtra("isFromSign", "yes");
					}
					activity.startActivity(intent);
					break;
				case 3:
					intent = new Intent();
					intent.setClass(activity, GoodsListActivity.class);
					intent.putExtra("id", idStr);
					if (refer != null) {
						intent.putExtra("mallrefer", refer);
					}
					if (isFromSign) {
						intent.putExtra("isFromSign", "yes");
					}
					Action action = new Action();
					action.put("id", idStr);
					intent.putExtra(
							"android.intent.extra.TITLE_NAME",
							activity.getResources().getString(
									R.string.goodslist_please_input_keyword));
					intent.putExtra("android.intent.extra.ACTION", action);
					activity.startActivity(intent);
					break;
				case 4:
					if ("lamall".equals("lamall")) {
						Tools.collectStringData(activity, "30013", idStr+"|"+7);
					}
					intent = new Intent();
					intent.setClass(activity, GoodsDetailActivity.class);
					intent.putExtra("goodsId", idStr);
					if (refer != null) {
						intent.putExtra("mallrefer", refer);
					}
					if (isFromSign) {
						intent.putExtra("isFromSign", "yes");
					}
					activity.startActivity(intent);
					break;
				case 5:
					intent = new Intent(activity, SpecialListActivity.class);
					intent.putExtra("id", idStr);
					if (refer != null) {
						intent.putExtra("mallrefer", refer);
					}
					if (isFromSign) {
						intent.putExtra("isFromSign", "yes");
					}
					activity.startActivity(intent);
					break;
				case 6:
					intent = new Intent();
					intent.setClass(activity, SecKillListActivity.class);
					intent.putExtra("id", idStr);
					activity.startActivity(intent);
					break;
				case TYPE_ID_SHOPPINGCAR:
				     // The Handler is bound to the current thread's Looper. The broadcast to
				     // switch to tab 3 and the finish() call therefore run in a later message,
				     // after processCustomUrl has returned.
				     @SuppressLint("HandlerLeak")
							Handler mJumpHandler = new Handler(){
						 @Override
						 public void handleMessage(Message msg){
							 int type = msg.what;
							 if(type == 0){
								 Intent intent = new Intent("android.intent.action.GotoTabAction");
								 intent.putExtra("tabType", 3);
								 activity.sendBroadcast(intent);
								 activity.finish();
							 }
						 }
					 };
						Message msg = mJumpHandler.obtainMessage();
						msg.what = 0;
						mJumpHandler.sendMessage(msg);
					break;

				default:
					break;
				}

				break;
			case TYPE_ID_SHARE:
				if (activity != null) {
					String id = getParameter(url, "typevalue");
					showShare(activity, id);
				}
				break;
			case TYPE_ID_TRYOUT:
				break;
			case LOTUS_GOTO_ORDER_CONFIRM:
			if (activity != null) {
				// The JSON built here takes the form {"p_id":…,"number":…,"sku":…}; missing
				// parameters are stored as empty strings because getParameter never returns null.
				String p_id = getParameter(url, "typevalue");
				String num = getParameter(url, "num");
                String sku = getParameter(url, "sku");
                
                JSONObject jsonObject = new JSONObject();
                
                try {
                    jsonObject.put("p_id", p_id);
                    jsonObject.put("number", num);
                    jsonObject.put("sku", sku);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent = new Intent(activity, MallOrderConfirmActivity.class);
                intent.putExtra("data", jsonObject.toString());//{number:"1",p_id:"4344",sku:"169|396"}
                intent.putExtra("refer", "lotus");
                activity.startActivity(intent);
			}
			break;
			default:
				activity.finish();
				break;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * getParameter returns "" when the parameter is absent, so trim() never sees null. Only a
	 * value of exactly "1", after trimming, means full screen.
	 */
	public static boolean isFullScreen(String url) {
		String isfullscreen = getParameter(url, "isfullscreen");
		return "1".equals(isfullscreen.trim());
	}

	/**
	 * Returns -1 when the parameter is missing, empty or not a valid int. Example: typeid=abc
	 * gives -1.
	 */
	private static int getParameterAsInt(String url, String name) {
		int value = -1;
		String v = getParameter(url, name);
		if (TextUtils.isEmpty(v))
			return value;
		try {
			value = Integer.parseInt(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Same rules as getParameterAsInt, parsing a long instead.
	 */
	private long getParameterAsLong(String url, String name) {
		long value = -1;
		String v = getParameter(url, name);
		if (TextUtils.isEmpty(v))
			return value;
		try {
			value = Long.parseLong(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 取URL里面指定字段的的值。
	 * 
	 * @param url
	 *            网络地址。 如
	 *            http://www.baidu.com/index.php?name=2sdffghfghsd&sex=1&age=2
	 * @param name
	 *            字段名字。 如name sex age
	 * @return 字段值。如name的值2sdffghfghsd
	 */
	public static String getParameter(String url, String name) {
		// Returns the first non-empty value for name and skips empty duplicates. For example,
		// "?a=&a=2" gives "2". Parse failures, including an invalid URI, are caught and yield "".
		String value = "";
		try {
			List<NameValuePair> parameters = URLEncodedUtils.parse(new URI(url),
					"utf-8");
			if (name == null || parameters == null)
				return value;
			for (NameValuePair param : parameters) {
				String v = param.getValue();
				if (name.equals(param.getName())) {
					if (!TextUtils.isEmpty(v)) {
						value = v;
						return value;
					}
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计应用启动情况
		CmccDataStatistics.onStart(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onStop() {
		super.onStop();
		CmccDataStatistics.onStop(this);
	}

	@Override
	protected void initViews() {

	}

	/**
	 * The task gets the activity and the share id, which show up as arg0[0] and arg0[1] in the
	 * callbacks. If the loading dialog is dismissed early, isCanceled is set and the later result
	 * or error is ignored.
	 */
	private static void showShare(final Activity context, final String id) {
		new AsyncWeakTask<String, Object, GoodsShareContent>(context, id) {

			Dialog dialog;
			boolean isCanceled;

			@Override
			protected void onPreExecute(Object[] arg0) {
				super.onPreExecute(arg0);
				dialog = LoadingDialog.createLoadingDialog((Context) arg0[0],
						"加载中");
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isCanceled = true;
					}
				});
			}

			@Override
			protected GoodsShareContent doInBackgroundImpl(String... arg0)
					throws Exception {
				LinkedHashMap<String, String> pms = new LinkedHashMap<String, String>();
				pms.put("id", arg0[0]);
				// A GET to the common/share endpoint with the id. Content is only parsed when the
				// JSON "ret" field equals "0"; any other reply, or a parse error, yields null.
				String strResult = HttpRequest.sendGetRequestWithMd5(null,
						Define.host + "/common/share", pms);
				GoodsShareContent goodsShareContent = null;
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					if (jsonObject.getString("ret")
							.equalsIgnoreCase("0")) {
						String data = jsonObject.getString("data");
						Gson gson = new Gson();
						goodsShareContent = gson.fromJson(data,
								new TypeToken<GoodsShareContent>() {
								}.getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return goodsShareContent;
			}

			@Override
			protected void onPostExecute(Object[] arg0, GoodsShareContent result) {
				super.onPostExecute(arg0, result);
				if (!isCanceled) {
					// The dialog is dismissed only after isCanceled has been checked. The dismiss
					// listener fires here too, but it can no longer affect this result.
					dialog.dismiss();
					Activity context = (Activity) arg0[0];
					ShareUtil shareUtil = new ShareUtil(context, result,
							(String) arg0[1]);
					shareUtil.showShareDialog();
				}

			}

			@Override
			protected void onException(Object[] arg0, Exception e) {
				super.onException(arg0, e);
				if (!isCanceled) {
					dialog.dismiss();
				}
			}
		}.execute(id);
	}
	
	@Override
	public void onClick(View v) {
		// Back walks the WebView history first and only finishes the activity once there is
		// nothing to go back to. The close button always finishes, and the more button reloads the
		// page.
		if (v == this.back_iv) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				this.finish();
			}
		} else if (v == this.close_tv) {
			this.finish();
		} else if (v == this.opermore_iv) {
			this.webView.reload();
		}else{
			super.onClick(v);
		}
		
	}

	public class JavaScriptInterface {

		private static final String TAG = "MainActivity";

		@JavascriptInterface
		public void getHTML(String html) {
			// When a code is found, the activity returns it under the "verifier" extra with
			// RESULT_CODE and closes. Pages without a code change nothing.
			String verifier = getVerifier(html);
			if (!TextUtil.isEmpty(verifier)) {
				Log.i(TAG, "verifier:" + verifier);
				Intent intent = new Intent();
				intent.putExtra("verifier", verifier);
				WebViewActivity.this.setResult(RESULT_CODE, intent);
				WebViewActivity.this.finish();
			}
		}

		public String getVerifier(String html) {
			String ret = "";
			// The prefix is four characters long, counting the full-width colon, so substring(4)
			// keeps only the digits. For example, "授权码：123456" gives "123456". Only the first
			// match counts.
			String regEx = "授权码：[0-9]{6}";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(html);
			boolean result = m.find();
			if(result){
				ret = m.group(0).substring(4);
			}
			return ret;
		}

	}

	private WxShareReceiver mReceiver;
	
	/**
	 * Handles the share-success broadcast registered in onCreate. When the result carries a
	 * message, it is shown in an info dialog over this activity.
	 */
	private class WxShareReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lmall.shareToWeiXinSuccess")) {
				BaseResult result = (BaseResult) intent.getSerializableExtra("result");
				if (result != null && result.msg != null) {
					ShareUtil.InfoDialog dialog = new ShareUtil.InfoDialog(WebViewActivity.this, result.msg);
					dialog.show();
				}
			}
		}
	}
}
