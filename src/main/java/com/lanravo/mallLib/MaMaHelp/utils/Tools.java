/*
 * Static helpers shared by the mall code: app version, key-sorted map entries, query strings,
 * cookies through Login, network, screen and device info, keyboard control, click throttling,
 * validation, animations, dialogs, and relative time or age text. Methods taking a Context go
 * through app, which falls back to MallApp's instance on null, so the overloads without a Context
 * still work. lastClick is the only state, shared by every caller of isFastDoubleClick.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.apache.http.client.CookieStore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.MallApp;

public class Tools {

	private static long lastClick;

	/**
	 * Returns the application context so no Activity is held; null falls back to
	 * MallApp.getInstance().
	 */
	static Context app(Context c) {
		return c != null ? c.getApplicationContext() : MallApp.getInstance();
	}

	public static String getVersionName() {
		return getVersionName(null);
	}

	public static String getVersionName(Context c) {
		try {
			// Any failure, such as a missing package, yields "1.0".
			PackageInfo info = app(c).getPackageManager().getPackageInfo(app(c).getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "1.0";
		}
	}

	public static String getAppVersionName(Context c) {
		return getVersionName(c);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map.Entry[] getSortedHashtableByKey(Map h) {
		// Sorts by each key's toString, so keys compare as text: "10" comes before "9".
		Map.Entry[] set = (Map.Entry[]) h.entrySet().toArray(new Map.Entry[h.size()]);
		Arrays.sort(set, new Comparator<Map.Entry>() {
			public int compare(Map.Entry a, Map.Entry b) {
				return a.getKey().toString().compareTo(b.getKey().toString());
			}
		});
		return set;
	}

	@SuppressWarnings("rawtypes")
	public static Map.Entry[] sortByKey(Map h) {
		return getSortedHashtableByKey(h);
	}

	public static String buildGetParamsString(String url, Map<String, String> params, String enc) {
		// The separator is & when the URL already has a query, otherwise ?. Each pair ends with &,
		// and the last character is then cut, so empty params return the URL unchanged. Example:
		// "a?x=1" with b="c d" gives "a?x=1&b=c+d". Values are encoded with enc and null becomes
		// empty; keys go in as they are, in map iteration order.
		StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc)).append('&');
			}
		} catch (Exception e) {
		}
		return sb.substring(0, sb.length() - 1);
	}

	public static CookieStore getCookie(Context c) {
		return Login.getCookie(c);
	}

	public static void saveCookie(Context c, CookieStore store) {
		Login.saveCookies(c, store);
	}

	public static void saveCookies(Context c, CookieStore store) {
		Login.saveCookies(c, store);
	}

	public static void clearCookie(Context c) {
		// Saving a null store through Login is how the stored cookie is cleared.
		Login.saveCookies(c, null);
	}

	public static void removeallCookie(Context c) {
		try {
			// Clears the WebView cookie jar; any failure is ignored.
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
		}
	}

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) app(c).getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports connected; a missing
		// ConnectivityManager gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkInternetConnection(Context c) throws SocketException {
		return isNetworkAvailable(c);
	}

	public static int dip2px(float dp) {
		return dip2px(null, dp);
	}

	public static int dip2px(Context c, float dp) {
		// Adding 0.5 before truncating rounds to nearest: 7 dp at density 1.5 is 10.5 + 0.5, so
		// 11.
		return (int) (dp * app(c).getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Point getScreenSize(Context c) {
		DisplayMetrics dm = app(c).getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static String getSDPath(Context c) {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getIMEI(Context c) {
		try {
			String id = ((TelephonyManager) app(c).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// A null id or any exception, such as a missing permission, becomes an empty string.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context c) {
		try {
			return ((WifiManager) app(c).getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static void hideInputBoard(Activity a) {
		View v = a.getCurrentFocus();
		// Nothing is hidden when no view has focus, since the keyboard is closed through the
		// focused view's window token.
		if (v != null) {
			closeKeybord(v, a);
		}
	}

	public static void closeKeybord(View v, Context c) {
		((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
	 */
	public static void openKeybord(View v, Context c) {
		((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// The window is 800 ms from the previous call, whatever that call returned. lastClick
		// starts at 0, so the first call returns false.
		boolean fast = now - lastClick < 800;
		lastClick = now;
		return fast;
	}

	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean urlCheck(String url) {
		return url != null && url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.+");
	}

	public static void openUrlwithBrowsable(Context c, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Limits the targets to activities that accept browsable links. startActivity throws if
		// none can handle the URL.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		c.startActivity(intent);
	}

	public static void startCircleLoading(Context c, View v, Animation anim) {
		// Null view or animation is ignored.
		if (v != null && anim != null) {
			v.startAnimation(anim);
		}
	}

	public static void startLoading(Context c, View v) {
		// Spins a full turn per second around the view's centre. The linear interpolator makes the
		// turns join without easing, and it repeats until cleared.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		startCircleLoading(c, v, anim);
	}

	public static void scoreTipsAnimation(Context c, final View v) {
		v.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		// The view stays fully visible for 1.5 s, fades for 0.5 s, then is set GONE, so the whole
		// tip lasts 2 s.
		anim.setStartOffset(1500);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(anim);
	}

	public static void showGradeUpgrade(Context c, String lv) {
		Toast.makeText(c, "恭喜升级到LV" + lv, Toast.LENGTH_LONG).show();
	}

	public static void showConfirmDialog(Context c, String title, String msg, int ok, DialogInterface.OnClickListener l) {
		// ok is a string resource id for the positive button; cancel dismisses with no callback.
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg).setPositiveButton(ok, l)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static String saveBitmapAndGetPath(Context c, String path) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Decodes at half width and height, for example 4000x3000 to 2000x1500, then
			// overwrites the same file as JPEG at quality 80. The input path comes back in every
			// case, failures included, and each repeat call halves the image again.
			o.inSampleSize = 2;
			Bitmap b = BitmapFactory.decodeFile(path, o);
			if (b == null) {
				return path;
			}
			FileOutputStream out = new FileOutputStream(new File(path));
			try {
				b.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
		}
		return path;
	}

	public static String getDiffByTimeStampString(long time) {
		// time is Unix seconds. A 7200 s gap gives 2 with the hours label, and past 30 days a
		// yyyy-MM-dd date is shown. A future time gives a negative gap and the first label.
		long diff = System.currentTimeMillis() / 1000 - time;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}

	public static String formatBaoBaoStampString(Context c, long birth, boolean b) {
		// Months count as 30 days and years as 365: 45 days gives 1 month 15 days, and 400 days
		// gives 1 year 1 month. A future date makes days negative and is handed to the pregnancy
		// formatter as a due date.
		long days = (System.currentTimeMillis() / 1000 - birth) / 86400;
		if (days < 0) {
			return formatYuChangStampString(c, birth, b);
		}
		if (days < 365) {
			return days / 30 + "个月" + days % 30 + "天";
		}
		return days / 365 + "岁" + days % 365 / 30 + "个月";
	}

	public static String formatYuChangStampString(Context c, long due, boolean b) {
		// Counts against a 280-day term: a due date 70 days ahead gives 210 days, shown as 30
		// weeks 0 days. A due date more than 280 days ahead clamps to 0.
		long days = 280 - (due - System.currentTimeMillis() / 1000) / 86400;
		if (days < 0) {
			days = 0;
		}
		return days / 7 + "周" + days % 7 + "天";
	}

	public static void collectStringData(Context c, String id, String value) {
	}

	public static void collectNumberData(Context c, String id, String value) {
	}

	public static void collectMamaMallButtonStringData(Context c, String page, String pos, String button) {
	}

	public static void collectMamaMallPageStringData(Context c, String page) {
	}

	public static void collectMamaMallAdStringData(Context c, String ad) {
	}
}
