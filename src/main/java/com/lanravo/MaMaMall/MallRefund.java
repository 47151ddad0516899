/*
 * Activity for an order's refund, keyed by the order_sn extra of the Intent that launched it. On
 * creation it starts a loading animation and runs LoadInfoRunnable on a new thread. loadRefundInfo
 * fetches the refund record and stores its status code, title and action, plus a sorted
 * id-to-title map of reasons that showReasonDialog lists. submitRefund and submitRefundExpress
 * each post a signed form with the session cookies attached. All three network methods block on
 * HTTP and report outcomes by posting runnables to the UI thread; each returns true only when the
 * response's ret is "0", and ret 261101 finishes the activity and opens Login.
 */
package com.lanravo.MaMaMall;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.HttpClientHelper;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.utils.RequestUtils;
import com.lanravo.mallLib.MaMaHelp.utils.SignUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StatUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallRefund extends BaseActivity {
	private Button backButton;
	Button submitButton;
	LayoutInflater inflater;
	RelativeLayout rootLayout;
	LinearLayout contentLayout;
	ImageButton iconButton;
	Animation animation;
	ScrollView scrollView;
	TextView statusView;
	TextView titleView;
	View reasonView;
	TextView hintView;
	EditText descEditText;
	JSONObject refundData;
	/**
	 * Keeps the order set by loadRefundInfo's sort, so showReasonDialog's item positions and key
	 * positions line up.
	 */
	LinkedHashMap<String, String> reasons;
	String reasonText = "";
	String orderSn;
	String statusCode;
	private String statusTitle;
	private String statusAction;
	String noteText = "";
	String maxDescLength = "25";
	String extraText;
	private int screenHeight;
	int screenWidth;

	private String pageName = "MallRefund";

	Handler handler = new RefundHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		StatUtils.pageName = pageName;

	}

	/**
	 * Does nothing while reasons is still null, which is the case until loadRefundInfo succeeds;
	 * an empty map still opens a dialog, with only the title and no items.
	 */
	final void showReasonDialog() {
		if (reasons != null) {
			Collection<String> values = reasons.values();
			String[] items = new String[values.size()];
			Set<String> keys = reasons.keySet();
			values.toArray(items);
			Iterator<String> iter = values.iterator();
			int index = 0;
			// Fills items in the map's iteration order, which is the order keySet also yields, so
			// index i in items and the i-th key belong to the same reason.
			while (iter.hasNext()) {
				String value = iter.next();
				items[index] = value;
				index++;
			}
			new AlertDialog.Builder(this)
					.setTitle("请选择退货原因")
					.setItems(items,
							new ReasonSelectListener(this, items, keys)).show();
		}
	}

	/**
	 * Posts the return courier name and tracking number for refundSn; the success path returns
	 * true before reaching hideProgress, while every other outcome passes through it.
	 */
	final boolean submitRefundExpress(String refundSn, String expressName,
			String expressNo) {
		// Only a definite "no network" returns early; an OutOfMemoryError or other exception from
		// the check is swallowed, and the request still goes ahead.
		try {
			if (!Tools.isNetworkAvailable(this)) {
				runOnUiThread(new NoNetworkExpressRunnable(this));
				return false;
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = com.lanravo.mallLib.MaMaHelp.ApiConfig.host
				+ "/api-user-order/refundexpress";

		DefaultHttpClient client = HttpClientHelper.createHttpClient();
		HttpPost product_request = new HttpPost(url);
		// Read and connect timeouts are 60000 ms each, i.e. 60 seconds; a connect timeout ends in
		// the ConnectTimeoutException branch below.
		client.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 60000);
		client.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		try {
			String timestamp = System.currentTimeMillis() + "";
			String app_ver = Tools.getVersionName(this);
			// Hashtable rejects null values, so a null expressName, expressNo, refundSn or version
			// name throws NullPointerException here, which the generic Exception branch handles by
			// showing ExpressExceptionRunnable.
			Hashtable<String, String> sortedMap = new Hashtable<String, String>();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// 退货快递公司名称
			params.add(new BasicNameValuePair("express_name", expressName));
			sortedMap.put("express_name", expressName);

			// 快递单号
			params.add(new BasicNameValuePair("express_no", expressNo));
			sortedMap.put("express_no", expressNo);

			// 退款/退货单编号
			params.add(new BasicNameValuePair("order_sn", refundSn));
			sortedMap.put("order_sn", refundSn);

			params.add(new BasicNameValuePair("os", "android"));
			sortedMap.put("os", "android");

			params.add(new BasicNameValuePair("client_flag", "lamall"));
			sortedMap.put("client_flag", "lamall");

			params.add(new BasicNameValuePair("timestamp", timestamp));
			sortedMap.put("timestamp", timestamp);

			params.add(new BasicNameValuePair("client_ver", app_ver));
			sortedMap.put("client_ver", app_ver);

			// The signature input is every form field except sign, sorted by key and joined as
			// key=value&, then key=signKey, e.g.
			// "client_flag=lamall&client_ver=V&express_name=N&express_no=X&order_sn=S&os=android&timestamp=T&key=K".
			// A form field added without a matching sortedMap entry is left out of the signature.
			Map.Entry<String, String>[] arr = Tools.sortByKey(sortedMap);

			String sign = "";
			// 签名
			for (int i = 0; i < arr.length; i++) {
				sign += arr[i].getKey().toString() + "="
						+ arr[i].getValue().toString() + "&";
			}
			sign += "key=" + RequestUtils.signKey;

			String sign2 = SignUtils.sign(sign);
			params.add(new BasicNameValuePair("sign", sign2));

			product_request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// Attaches the cookie store loaded by Login; unlike submitRefund, this method does not
			// save the response's cookies back.
			client.setCookieStore(Login.loadCookieStore(getApplicationContext()));
			HttpResponse response = client.execute(product_request);

			HttpEntity entity = response.getEntity();
			String entityResult = EntityUtils.toString(entity);

			String logText = "submit_refundexpress" + entityResult;

			String ret = "";
			String msg = "";
			@SuppressWarnings("unused")
			String timestamp_return = "";
			try {
				JSONObject jsonObject = new JSONObject(entityResult);
				ret = jsonObject.optString("ret");
				msg = jsonObject.optString("msg");
				timestamp_return = jsonObject.optString("timestamp");

				if (ret.equalsIgnoreCase("0")) {
					runOnUiThread(new ExpressSuccessRunnable(this));
					return true;
				} else {
					// ret 261101 finishes this activity and starts Login; 261701 and any other
					// non-zero code only post a message, then fall through to hideProgress and
					// return false.
					if (ret.equals("261101")) {
						runOnUiThread(new ExpressLoginExpiredRunnable(this));
						finish();
						startActivity(new Intent(this, Login.class));
						hideProgress();
					} else if (ret.equals("261701")) {
						runOnUiThread(new ExpressStatusErrorRunnable(this));
					} else {
						runOnUiThread(new ExpressMessageRunnable(this, msg));
					}
				}
			} catch (JSONException e) {
				// A body that does not parse as JSON hides progress and returns false at once.
				runOnUiThread(new ExpressParseErrorRunnable(this));
				hideProgress();
				return false;
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new ExpressTimeoutRunnable(this));
		} catch (UnknownHostException e) {
			runOnUiThread(new ExpressUnknownHostRunnable(this));
			hideProgress();
			return false;
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError only requests garbage collection and falls through to return
			// false, with no message shown.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new ExpressExceptionRunnable(this));
		}
		hideProgress();
		return false;
	}

	/**
	 * Applies for a refund, sending refundTitle as type, refundDesc as desc and expressExtra as
	 * goods; with the same signing steps the string becomes
	 * "client_flag=lamall&client_ver=V&desc=D&goods=G&order_sn=S&os=android&timestamp=T&type=Y&key=K".
	 * A null argument fails at the Hashtable put and ends in RefundExceptionRunnable.
	 */
	final boolean submitRefund(String refundTitle, String refundSn,
			String refundDesc, String expressExtra) {
		try {
			if (!Tools.isNetworkAvailable(this)) {
				runOnUiThread(new NoNetworkRefundRunnable(this));
				return false;
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = com.lanravo.mallLib.MaMaHelp.ApiConfig.host
				+ "/api-user-order/applyrefund";

		DefaultHttpClient client = HttpClientHelper.createHttpClient();
		HttpPost product_request = new HttpPost(url);
		client.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 60000);
		client.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		try {
			String timestamp = System.currentTimeMillis() + "";
			String app_ver = Tools.getVersionName(this);
			Hashtable<String, String> sortedMap = new Hashtable<String, String>();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", refundTitle));
			sortedMap.put("type", refundTitle);
			params.add(new BasicNameValuePair("order_sn", refundSn));
			sortedMap.put("order_sn", refundSn);
			params.add(new BasicNameValuePair("desc", refundDesc));
			sortedMap.put("desc", refundDesc);
			params.add(new BasicNameValuePair("goods", expressExtra));
			sortedMap.put("goods", expressExtra);
			params.add(new BasicNameValuePair("os", "android"));
			sortedMap.put("os", "android");
			params.add(new BasicNameValuePair("client_flag", "lamall"));
			sortedMap.put("client_flag", "lamall");
			params.add(new BasicNameValuePair("timestamp", timestamp));
			sortedMap.put("timestamp", timestamp);
			params.add(new BasicNameValuePair("client_ver", app_ver));
			sortedMap.put("client_ver", app_ver);
			Map.Entry<String, String>[] arr = Tools.sortByKey(sortedMap);

			String sign = "";
			// 签名
			for (int i = 0; i < arr.length; i++) {
				sign += arr[i].getKey().toString() + "="
						+ arr[i].getValue().toString() + "&";
			}
			sign += "key=" + RequestUtils.signKey;
			String sign2 = SignUtils.sign(sign);

			params.add(new BasicNameValuePair("sign", sign2));
			product_request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			client.setCookieStore(Login.loadCookieStore(getApplicationContext()));
			HttpResponse response = client.execute(product_request);
			HttpEntity entity = response.getEntity();
			String entityResult = EntityUtils.toString(entity);
			// Stores the response's cookies both in Login's static store and on disk through
			// Tools.saveCookies, so later requests carry whatever the server set here.
			Login.cookieStore = client.getCookieStore();
			Tools.saveCookies(this, client.getCookieStore());
			String logText = "submit_refund" + entityResult;
			String ret = "";
			String msg = "";
			@SuppressWarnings("unused")
			String timestamp_return = "";
			try {
				JSONObject jsonObject = new JSONObject(entityResult);
				ret = jsonObject.optString("ret");
				msg = jsonObject.optString("msg");
				timestamp_return = jsonObject.optString("timestamp");
				// Same ret handling as submitRefundExpress: only "0" returns true, and only that
				// path skips hideProgress.
				if (ret.equalsIgnoreCase("0")) {
					runOnUiThread(new RefundSuccessRunnable(this));
					return true;
				}
				if (ret.equals("261101")) {
					runOnUiThread(new RefundLoginExpiredRunnable(this));
					finish();
					startActivity(new Intent(this, Login.class));
					hideProgress();
				} else if (ret.equals("261701")) {
					runOnUiThread(new RefundStatusErrorRunnable(this));
				} else {
					runOnUiThread(new RefundMessageRunnable(this, msg));
				}

			} catch (JSONException e) {
				runOnUiThread(new RefundParseErrorRunnable(this));
				hideProgress();
				return false;
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new RefundTimeoutRunnable(this));
		} catch (UnknownHostException e) {
			runOnUiThread(new RefundUnknownHostRunnable(this));
			hideProgress();
			return false;
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new RefundExceptionRunnable(this));
		}
		hideProgress();
		return false;
	}

	/**
	 * Fetches the refund record for orderSn through RequestUtils.request, sending only order_sn.
	 * On ret "0" it fills refundData, statusCode, statusTitle, statusAction and reasons, then
	 * returns true without hiding progress; every other outcome hides progress and returns false.
	 */
	final boolean loadRefundInfo() {
		try {
			if (!Tools.isNetworkAvailable(this)) {
				runOnUiThread(new NoNetworkInfoRunnable(this));
				return false;
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = com.lanravo.mallLib.MaMaHelp.ApiConfig.host
				+ "/api-user-order/getrefund";
		String refundInfo;
		String ret = "";
		String msg = "";
		try {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("order_sn", orderSn);
			refundInfo = RequestUtils.request(this, url, params);
			String logText = "order_refund" + refundInfo;

			@SuppressWarnings("unused")
			String timestamp = "";
			try {
				JSONObject jsonObject = new JSONObject(refundInfo);
				ret = jsonObject.optString("ret");
				msg = jsonObject.optString("msg");
				timestamp = jsonObject.optString("timestamp");
				if (ret.equalsIgnoreCase("0")) {
					// A response without a data object, or data without a status object, makes the
					// next dereference throw NullPointerException, which ends in the generic
					// Exception branch with InfoExceptionRunnable.
					refundData = jsonObject.optJSONObject("data");

					JSONObject statusObject = refundData
							.optJSONObject("status");
					statusCode = statusObject.optString("code");
					statusTitle = statusObject.optString("title");
					statusAction = statusObject.optString("action");

					// Replaced on every successful load, so earlier reasons are dropped; a missing
					// or empty reason array leaves it empty rather than null.
					reasons = new LinkedHashMap<String, String>();
					ArrayList<RefundReason> reasonsCache = null;

					JSONArray reasonsObject = refundData.optJSONArray("reason");
					if (reasonsObject != null && reasonsObject.length() > 0) {
						reasonsCache = new ArrayList<RefundReason>();
						for (int i = 0; i < reasonsObject.length(); i++) {
							JSONObject object = reasonsObject.optJSONObject(i);
							// Entries that are not objects are skipped; a missing id, title or
							// sort becomes "", since optString returns an empty string for an
							// absent key.
							if (object != null) {
								RefundReason info = new RefundReason(this);
								info.id = object.optString("id");
								info.title = object.optString("title");
								info.sort = object.optString("sort");
								reasonsCache.add(info);
							}
						}
					}

					// Sorting comes before insertion because LinkedHashMap keeps insertion order;
					// if two reasons share an id, the later title replaces the earlier one, but
					// the entry keeps its first position.
					if (reasonsCache != null) {
						Collections.sort(reasonsCache,
								new RefundReasonSortComparator(this));
						for (RefundReason info : reasonsCache) {
							reasons.put(info.id, info.title);
						}
					}

					return true;
				} else {
					if (ret.equals("261101")) {
						runOnUiThread(new InfoLoginExpiredRunnable(this));
						finish();
						startActivity(new Intent(this, Login.class));
						hideProgress();
					} else if (ret.equals("261701")) {
						runOnUiThread(new InfoStatusErrorRunnable(this));
					} else {
						runOnUiThread(new InfoMessageRunnable(this, msg));
					}
				}
			} catch (JSONException e) {
				runOnUiThread(new InfoParseErrorRunnable(this));
				hideProgress();
				return false;
			}

		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new InfoExceptionRunnable(this));
		}
		hideProgress();
		return false;
	}

	final void hideProgress() {
		// Goes through runOnUiThread rather than touching views directly, so it can be called from
		// a background thread.
		runOnUiThread(new HideProgressRunnable(this));
	}

	/**
	 * Every lookup here needs the mall_refund_step layout, so this must run after setContentView;
	 * backButton's clicks come to onClick, which finishes the activity.
	 */
	@Override
	protected void initViews() {
		inflater = LayoutInflater.from(this);

		backButton = (Button) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		contentLayout.setOnTouchListener(new LayoutTouchListener(this));
		iconButton = (ImageButton) findViewById(R.id.btn_icon);
		scrollView = (ScrollView) findViewById(R.id.scroller);
		statusView = (TextView) findViewById(R.id.text_status);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Compared by identity, so the reason dialog opens only for the exact view held in
		// reasonView; while that field is null, no click matches it.
		if (reasonView == v) {
			showReasonDialog();
		} else if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_refund_step);
		// The only value loadRefundInfo sends; if the extra is absent, orderSn is null.
		orderSn = getIntent().getStringExtra("order_sn");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Caches the screen size in pixels, e.g. 1080 wide by 1920 high on such a display.
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		initViews();

		// contentLayout is assigned in initViews, so that call must come first or this line throws
		// NullPointerException.
		contentLayout.setVisibility(View.VISIBLE);
		Tools.startLoading(this, iconButton);
		// Runs LoadInfoRunnable on a plain new thread, so onCreate returns while the loading
		// animation plays.
		new Thread(new LoadInfoRunnable(this)).start();
	}
}
