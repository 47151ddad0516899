/*
 * Hosts the login screen and keeps the signed-in user's data. The activity adds LoginFragment,
 * hands plain activity results on to it, and answers the finish action with two broadcasts. Static
 * helpers store user fields as text in default shared preferences under a "loginUser_" prefix.
 * They also keep one cookie store in two static fields and as tab-separated text, refresh the
 * profile from the server, and build statistics maps.
 */
package com.lanravo.mallLib.MaMaHelp;

import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanravo.mallLib.R;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

public class Login extends BaseActivity {

	/**
	 * This is the action that the receiver registered in onCreate listens for.
	 */
	public static final String finishActivityAction = "com.lanravo.mallLib.finishLoginActivity";
	/** Held only by apps signed as this one; LoginFragment's receiver takes broadcasts from them alone. */
	public static final String loginBroadcastPermission = "com.lanravo.MaMaMall.permission.LOGIN_BROADCAST";
	public static final String QQ_SCOPE = "get_user_info";
	/**
	 * HistoryExceptionRunnable shows this text when a chat history load throws.
	 */
	public static final String NetError = "网络不给力，请稍后再试";
	/**
	 * HistoryParseErrorRunnable shows this text for the chat.
	 */
	public static final String DataFormatError = "数据格式错误";
	public static final String emptyEmailTip = "请输入邮箱";
	public static final String invalidEmailTip = "邮箱格式不正确";

	/**
	 * These two fields are one store under two names. getCookie, saveCookies and clearAllinfo
	 * always set both to the same object or to null.
	 */
	public static CookieStore cookiestore;
	public static CookieStore cookieStore;
	/**
	 * Set in onCreate; it is true when other activities sit below the login screen in its task.
	 */
	public static boolean thisPagefinish;
	/**
	 * Mirrors the last value given to setNickname; clearAllinfo resets it to null.
	 */
	public static String nickname;
	/**
	 * Mirrors the last value given to setFace200; clearAllinfo resets it to null.
	 */
	public static String face200;

	private LoginFragment loginFragment;

	/**
	 * On the finish action it first broadcasts "close_activity_action". It then broadcasts the
	 * saved userName and password, read from unprefixed preference keys, with "" for a missing
	 * key.
	 */
	private BroadcastReceiver registered = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			sendBroadcast(new Intent("close_activity_action"));
			SharedPreferences p = sp(context);
			// setPackage limits delivery of this broadcast to receivers inside this app's own
			// package.
			sendBroadcast(new Intent("com.lanravo.MaMaMall.registered").setPackage(context.getPackageName()).putExtra("userName", p.getString("userName", ""))
					.putExtra("password", p.getString("password", "")));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_login_activity);
		initTitle("登录");
		thisPagefinish = !isTaskRoot();
		findViewById(R.id.register_btn).setOnClickListener(this);
		loginFragment = new LoginFragment();
		// A new LoginFragment is added on every onCreate, and its reference is kept for result
		// forwarding.
		getSupportFragmentManager().beginTransaction().add(R.id.login_content, loginFragment).commit();
		// This must stay paired with the unregisterReceiver in onDestroy. Unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		registerReceiver(registered, new IntentFilter(finishActivityAction));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, Register.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes with nonzero upper 16 bits mark requests started by fragments, and
		// FragmentActivity routes those itself. A plain code such as 100 (100 >> 16 is 0) is
		// forwarded here by hand.
		if (requestCode >> 16 == 0) {
			loginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(registered);
		super.onDestroy();
	}

	/**
	 * A null context falls back to MallApp's instance, so the preference helpers accept null.
	 */
	static Context app(Context c) {
		return c != null ? c.getApplicationContext() : MallApp.getInstance();
	}

	/**
	 * Every helper reads and writes the application's default preferences, never per-activity
	 * files.
	 */
	static SharedPreferences sp(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(app(c));
	}

	/**
	 * The key gets the "loginUser_" prefix; null is stored as "" and other values as
	 * String.valueOf. For example, setGender(c, -1) stores "-1" under "loginUser_gender". commit
	 * writes the value synchronously.
	 */
	static void put(Context c, String k, Object v) {
		sp(c).edit().putString("loginUser_" + k, v == null ? "" : String.valueOf(v)).commit();
	}

	/**
	 * Returns null for a key that was never written, which is unlike the "" that put stores for
	 * null.
	 */
	static String get(Context c, String k) {
		return sp(c).getString("loginUser_" + k, null);
	}

	/**
	 * Reuses whichever static field is set. Otherwise it rebuilds the store from the "cookies"
	 * preference, taking one cookie per line with tab-separated name, value, domain and path. Once
	 * built, the store stays non-null even when empty, so later calls do not read preferences
	 * again.
	 */
	public static CookieStore getCookie(Context c) {
		if (cookiestore == null) {
			cookiestore = cookieStore;
		}
		if (cookiestore == null) {
			BasicCookieStore store = new BasicCookieStore();
			String saved = sp(c).getString("cookies", "");
			for (String line : saved.split("\n")) {
				// The -1 limit keeps trailing empty fields, so "n\tv\td\t" still gives 4 fields
				// with an empty path. An empty saved text gives one field, and that line is
				// skipped.
				String[] f = line.split("\t", -1);
				if (f.length == 4) {
					BasicClientCookie cookie = new BasicClientCookie(f[0], f[1]);
					cookie.setDomain(f[2]);
					cookie.setPath(f[3]);
					store.addCookie(cookie);
				}
			}
			cookiestore = store;
		}
		// Both names are pointed at the returned store.
		cookieStore = cookiestore;
		return cookiestore;
	}

	/**
	 * This and the next two methods are aliases of getCookie.
	 */
	public static CookieStore loadCookieStore(Context c) {
		return getCookie(c);
	}

	public static CookieStore loadCookies(Context c) {
		return getCookie(c);
	}

	public static CookieStore getCookieStore(Context c) {
		return getCookie(c);
	}

	/**
	 * Stores one line per cookie in the form "name\tvalue\tdomain\tpath\n"; only these four parts
	 * are kept. A null store saves "", and getCookie later turns that into an empty store.
	 */
	public static void saveCookies(Context c, CookieStore store) {
		cookiestore = cookieStore = store;
		StringBuilder sb = new StringBuilder();
		if (store != null) {
			for (Cookie cookie : store.getCookies()) {
				sb.append(cookie.getName()).append('\t').append(cookie.getValue()).append('\t').append(cookie.getDomain())
						.append('\t').append(cookie.getPath()).append('\n');
			}
		}
		sp(c).edit().putString("cookies", sb.toString()).commit();
	}

	public static void clearCookies(Context c) {
		saveCookies(c, null);
	}

	/**
	 * Removes the prefixed user fields, any key ending in "_uid" (such as the ones getIs_third
	 * reads) and the cookie text. It then nulls the static mirrors so that the next getCookie
	 * starts empty.
	 */
	public static void clearAllinfo(Context c) {
		SharedPreferences.Editor e = sp(c).edit();
		for (String k : sp(c).getAll().keySet()) {
			if (k.startsWith("loginUser_") || k.endsWith("_uid") || k.equals("cookies")) {
				e.remove(k);
			}
		}
		e.commit();
		cookiestore = cookieStore = null;
		nickname = face200 = null;
	}

	/**
	 * Fetches the profile and treats only ret "0" as success before storing each field. Missing
	 * fields come back from opt* as "", 0 or -1. Any exception, including a missing "data" object,
	 * returns false, and then fields stored earlier in the same call are kept.
	 */
	public static boolean getUserInfo(Context c) {
		try {
			JSONObject json = new JSONObject(HttpRequest.sendGetRequestWithMd5(c, Define.host + "/user/member/info", null));
			if (!"0".equals(json.optString("ret"))) {
				return false;
			}
			JSONObject d = json.getJSONObject("data");
			setUid(c, d.optString("uid"));
			setNickname(c, d.optString("nickname"));
			setFace(c, d.optString("face"));
			setFace200(c, d.optString("face200"));
			setSig(c, d.optString("signature"));
			setProvince(c, d.optString("province"));
			setCity(c, d.optString("city"));
			setBirth(c, d.optLong("bbbirthday"));
			setGender(c, d.optInt("bbgender", -1));
			String type = d.optString("bbtype");
			// A one-character type found in "13240" is swapped for the character at the same index
			// of "20139". For example, "3" (index 1) gives '0' and "0" (index 4) gives '9'. The
			// length check excludes "", which contains() would otherwise accept.
			if (type.length() == 1 && "13240".contains(type)) {
				setType(c, "20139".charAt("13240".indexOf(type)));
			}
			setPoint(c, d.optString("point"));
			// "is_bind" is stored without the prefix, so clearAllinfo's key rules do not match it.
			sp(c).edit().putBoolean("is_bind", d.optString("mobile").length() > 0).commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void update_user_info(Activity a, String s1, String s2, String s3, String s4, Context c) {
		// Only c is used. The call refetches the profile and leaves its boolean result unread.
		getUserInfo(c);
	}

	/**
	 * Builds a new map on each call. A never-stored uid gives "" through getUid, and a null type
	 * is replaced by "".
	 */
	public static HashMap<String, String> getUserInfoForUM(Context c) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("AAB", getUid(c));
		map.put("AAH", getType(c) == null ? "" : getType(c));
		map.put("BAC", Define.getMarket());
		return map;
	}

	/**
	 * Same map as getUserInfoForUM; this alias and the next two each build a fresh map.
	 */
	public static HashMap<String, String> getUmengParams(Context c) {
		return getUserInfoForUM(c);
	}

	public static HashMap<String, String> getStatParams(Context c) {
		return getUserInfoForUM(c);
	}

	public static HashMap<String, String> getEventParams(Context c) {
		return getUserInfoForUM(c);
	}

	public static void setTiledBackground(Activity a, int drawable, View v) {
		// Decodes the drawable resource into a bitmap and repeats it on both axes to fill the
		// view.
		BitmapDrawable d = new BitmapDrawable(a.getResources(), BitmapFactory.decodeResource(a.getResources(), drawable));
		d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		v.setBackgroundDrawable(d);
	}

	public static void setRepeatBackground(Activity a, int drawable, View v) {
		setTiledBackground(a, drawable, v);
	}

	/**
	 * Unlike the other getters, this returns "" instead of null when nothing is stored.
	 */
	public static String getUid(Context c) {
		String uid = get(c, "uid");
		return uid == null ? "" : uid;
	}

	public static void setUid(Context c, Object v) {
		put(c, "uid", v);
	}

	public static String getNickname(Context c) {
		return get(c, "nickname");
	}

	public static void setNickname(Context c, Object v) {
		// String.valueOf turns a null argument into "null", so setNickname(c, null) stores "null"
		// rather than "".
		put(c, "nickname", nickname = String.valueOf(v));
	}

	public static String getFace(Context c) {
		return get(c, "face");
	}

	public static void setFace(Context c, Object v) {
		put(c, "face", v);
	}

	public static String getFace200(Context c) {
		return get(c, "face200");
	}

	public static void setFace200(Context c, Object v) {
		put(c, "face200", face200 = String.valueOf(v));
	}

	public static String getType(Context c) {
		return get(c, "type");
	}

	public static void setType(Context c, Object v) {
		put(c, "type", v);
	}

	/**
	 * A missing value makes parseInt(null) throw, and so does non-numeric text; both give -1.
	 */
	public static int getGender(Context c) {
		try {
			return Integer.parseInt(get(c, "gender"));
		} catch (Exception e) {
			return -1;
		}
	}

	public static void setGender(Context c, Object v) {
		put(c, "gender", v);
	}

	/**
	 * A missing or non-numeric value gives 0.
	 */
	public static long getBirth(Context c) {
		try {
			return Long.parseLong(get(c, "birth"));
		} catch (Exception e) {
			return 0;
		}
	}

	public static void setBirth(Context c, Object v) {
		put(c, "birth", v);
	}

	public static String getSig(Context c) {
		return get(c, "sig");
	}

	public static void setSig(Context c, Object v) {
		put(c, "sig", v);
	}

	public static String getPoint(Context c) {
		return get(c, "point");
	}

	public static void setPoint(Context c, Object v) {
		put(c, "point", v);
	}

	/**
	 * True when any of the three unprefixed third-party uid keys holds a non-empty string.
	 */
	public static boolean getIs_third(Context c) {
		SharedPreferences p = sp(c);
		return p.getString("tencent_uid", "").length() > 0 || p.getString("sina_uid", "").length() > 0
				|| p.getString("weixin_uid", "").length() > 0;
	}

	/**
	 * This and the setters below only write through put, so each value is stored as text under
	 * "loginUser_" plus its key.
	 */
	public static void setIsPhoto(Context c, Object v) {
		put(c, "isphoto", v);
	}

	public static void setProvince(Context c, Object v) {
		put(c, "province", v);
	}

	public static void setCity(Context c, Object v) {
		put(c, "city", v);
	}

	public static void setSrcFace(Context c, Object v) {
		put(c, "srcface", v);
	}

	public static void setIS_hdhead(Context c, Object v) {
		put(c, "is_hdhead", v);
	}

	public static void setTaoBao_nickname(Context c, Object v) {
		put(c, "taobao_nickname", v);
	}

	public static void setTaoBao_gid(Context c, Object v) {
		put(c, "taobao_gid", v);
	}

	public static void setEdo(Context c, Object v) {
		put(c, "edo", v);
	}

	public static void setScores(Context c, Object v) {
		put(c, "scores", v);
	}

	public static void setUsername(Context c, Object v) {
		put(c, "username", v);
	}

	public static void setIscheckin(Context c, Object v) {
		put(c, "ischeckin", v);
	}

	public static void setDoyen(Context c, Object v) {
		put(c, "doyen", v);
	}

	public static void setConstellation(Context c, Object v) {
		put(c, "constellation", v);
	}

	public static void setLv(Context c, Object v) {
		put(c, "lv", v);
	}

	public static void setLvicon(Context c, Object v) {
		put(c, "lvicon", v);
	}
}
