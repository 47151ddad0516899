/*
 * Signs a user in with an account and password, or through Sina Weibo, QQ, Tencent Weibo or weixin
 * authorization, and stores the profile the server returns. The login buttons and the two
 * broadcasts start paths that do their HTTP work on background threads through login, loginAsQQ or
 * loginAsWeiBo. Those methods write profile fields through the Login setters and the default
 * SharedPreferences, then post message 0x101 to the main-thread handler. The handler either saves
 * weixin data or fetches full user info on executorService and then posts GET_USER_INFO_SUCCESS,
 * which closes the activity. SDK results must be forwarded through onActivityResult, and the
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.content.pm.PackageMgr;

import com.szy.weibo.model.SinaWeiBoData;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.manager.entity.WXUserMessage;
import com.lanravo.mallLib.MaMaHelp.manager.login.LoginFactory;
import com.lanravo.mallLib.MaMaHelp.manager.login.SinaWeiBoLogin;
import com.lanravo.mallLib.MaMaHelp.manager.login.TencentMMLogin;
import com.lanravo.mallLib.MaMaHelp.manager.login.TencentQQLogin;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.utils.MD5;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.ui.ClearEditText;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every tappable view. It works out the source by comparing the clicked view
 * against the fields bound in initViews.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	/**
	 * Final handler message of a successful login. It is posted only after Login.getUserInfo has
	 * returned on the executor.
	 */
	public static final int GET_USER_INFO_SUCCESS = 0x111;
	/**
	 * Request code for ForgetPassword. onActivityResult accepts it only together with result code
	 * 100, then refills the account field.
	 */
	private static final int REQUEST_CODE = 1002;
	private Button btnLoginRegister;
	private ImageView ivSinaWeiBo;
	private ImageView ivTencentMM;
	private ImageView ivTencentQQ;
	private ClearEditText input_mail_phone;
	private ClearEditText input_password;
	private CheckBox watch;
	private TextView forget_password_iv;
	private View mContentView;
	/**
	 * The "AccessToken" preferences file, opened in initViews. getQQUserInfo commits qqweibo_uid
	 * into a file with the same name, so the onActivityResult callback can read it back here right
	 * away.
	 */
	private SharedPreferences pres;
	/**
	 * Holds the weixin unionid, which loginAsWeiBo receives as the uuid for the "weixin" login.
	 */
	public String mOpenId;
	public static String scope = "get_user_info,get_simple_userinfo,get_user_profile,add_share";
	/**
	 * Only the handler's 0x101 branch submits work here. onDestroy shuts it down.
	 */
	public ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Assigned in initViews, so it stays null until onCreateView has run. The receiver built in
	 * onCreate uses the context passed to onReceive instead.
	 */
	private Context context;// 上下文

	/**
	 * Kept so onActivityResult can forward SDK results; it stays null until the Sina button is
	 * tapped.
	 */
	private SinaWeiBoLogin sinaLogin;
	private SinaWeiBoData sinaWeiBoData;

	/**
	 * Same role as sinaLogin for the QQ SDK: created on tap and forwarded results in
	 * onActivityResult.
	 */
	private TencentQQLogin qqLogin;
	/**
	 * Filled by getQQUserInfo, then read by the thread that calls loginAsWeiBo with type "qq".
	 */
	private SinaWeiBoData qqWeiBoData;
	private static final String MM_PACKAGENAME = "com.tencent.mm";

	private BroadcastReceiver wxLoginReceiver;

	private String accessToken;
	static String tuid, quid, suid;
	private String tag = "Login";

	private UserAPI userAPI;
	private HttpCallback mCallBack;
	/**
	 * Read once in initViews from the "tourist_binding" preference. While false, a successful
	 * third-party login first binds the stored tourist_uid through userGuestBind. Later writes to
	 * that preference by login or userGuestBind do not change this field for the current instance.
	 */
	private boolean tourist_binding = false;
	/**
	 * Default SharedPreferences, assigned in initViews. It holds tourist_uid and tourist_binding.
	 */
	private SharedPreferences sp1;

	/**
	 * Response format passed to UserAPI.getUserInfo. getQQUserInfo parses the returned object as
	 * JSON.
	 */
	private String requestFormat = "json";
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the fragment.
	 * Background threads post their results here, so toasts, preference edits and activity starts
	 * run on that thread.
	 */
	private Handler handler = new Handler()

	{

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_USER_INFO_SUCCESS:
				// When Login.thisPagefinish is set, the handler broadcasts login_Success_Ref_list
				// and clears the flag so the next login takes the else branch. It then closes the
				// activity. Otherwise it opens MallMainActivity with needTuiJian false before
				// closing.
				if (Login.thisPagefinish) {
					Intent intent = new Intent();
					intent.setAction("login_Success_Ref_list");
					getActivity().sendBroadcast(intent);
					Login.thisPagefinish = false;
					getActivity().finish();
				} else {
					Intent intent = new Intent(getActivity(),
							MallMainActivity.class);
					intent.putExtra("needTuiJian", false);
					startActivity(intent);
					getActivity().finish();
				}
				break;
			// With obj "weixinLoginSuccess", 0x101 only stores the weixin profile carried in the
			// Bundle. With no obj, which is how the login paths post it, user info is fetched and
			// the flow ends with GET_USER_INFO_SUCCESS.
			case 0x101:
				String objType = (String) msg.obj;
				if ("weixinLoginSuccess".equals(objType)) {
					WXUserMessage message = (WXUserMessage) msg.getData()
							.getSerializable("message");
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					SharedPreferences.Editor editorWeiX = sp.edit();
					editorWeiX.putString("weixin_nickname", message.nickname);
					editorWeiX.putString("weixin_uid", message.openid);
					editorWeiX
							.putString("weixin_accessToken", message.access_token);
					editorWeiX.putString("weixin_expiresIn", message.expires_in);
					editorWeiX.commit();
				} else {
					// Login.getUserInfo is moved off the handler's thread onto the executor. The
					// follow-up message is sent only after it returns.
					executorService.execute(new Runnable() {
						@Override
						public void run() {

							// 需要保存用户信息
							Login.getUserInfo(getActivity());
							handler.sendEmptyMessage(GET_USER_INFO_SUCCESS);
						}
					});
				}
				break;
			// Posted by wxLoginReceiver when loading weixin user info or logging in throws. Only
			// the "wxfailue" tag dismisses the loading dialog.
			case 0x102:
				String tip = (String) msg.obj;
				if ("wxfailue".equals(tip)) {
					LoadingDialog.cancelDialog();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate rather than onCreateView, so the receiver stays active until
		// onDestroy unregisters it.
		initWXLoginReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.lmall_login, null);
		// initViews must run first. It binds the views and sets context, sp1 and pres, which the
		// next two calls and every later login path rely on.
		initViews();
		setUserNameAndPassword();
		visibilityType();
		return mContentView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Repeats the focus request once the view exists, so the account field is focused when the
		// screen appears.
		input_mail_phone.setFocusable(true);
		input_mail_phone.requestFocus();
	}

	private void visibilityType() {
		btnLoginRegister.setText("登录");
		forget_password_iv.setVisibility(View.VISIBLE);
		input_mail_phone.setHint("请输入手机号\\邮箱");
		input_password.setHint("请输入您的密码");
	}

	private void setUserNameAndPassword() {
		// 自动填用户名密码
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Both keys default to empty strings, so on a first launch the fields stay blank. login
		// writes userName after a password login succeeds.
		String userName = sp.getString("userName", "");
		String password = sp.getString("password", "");
		input_mail_phone.setText(userName);
		input_password.setText(password);
	}

	private void sinaWeiBoLogin() {
		// A new SinaWeiBoLogin is made on every tap and kept in sinaLogin for onActivityResult.
		sinaLogin = new SinaWeiBoLogin(getActivity());

		sinaLogin.login(new SinaWeiBoLogin.OnSinaLoginListener() {

			@Override
			public void onSuccess(Map<String, String> values) {
				// The map is keyed by access_token, uid, name, head and location. Token, uid and
				// name are committed under sina_* keys before the server login starts.
				LoadingDialog.showDialog(getActivity(), "登录中");
				final String token = values.get("access_token");
				final String uid = values.get("uid");
				String name = values.get("name");
				String head = values.get("head");
				String location = values.get("location");

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("sina_uid", uid);
				editor.putString("sina_nickname", name);
				editor.putString("sina_token", token);
				editor.commit();

				sinaWeiBoData = new SinaWeiBoData();
				sinaWeiBoData.set_location(location);
				sinaWeiBoData.set_profile_image_url(head);
				sinaWeiBoData.setName(name);

				// loginAsWeiBo makes a blocking HTTP call, so it runs on a new thread. loginType 2
				// selects the Sina binding and promotion branch, and it is also the loginType
				// stored on the 111401 path.
				new Thread(new Runnable() {

					@Override
					public void run() {
						loginAsWeiBo("weibo", uid, sinaWeiBoData, 2);
					}
				}).start();

			}

			@Override
			public void onError() {
				Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void tencentQQLogin() {
		qqLogin = new TencentQQLogin(getActivity());
		qqLogin.login(new TencentQQLogin.OnLoginLinstener() {

			@Override
			public void onComplete(final String... params) {
				LoadingDialog.showDialog(getActivity(), "登录中");
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("tencent_nickname", params[0]);
				editor.putString("tencent_uid", params[2]);
				editor.putString("tencent_accessToken", params[3]);
				editor.putLong("tencent_expiresIn", Long.valueOf(params[4]));
				editor.commit();

				new Thread(new Runnable() {

					@Override
					public void run() {
						// The location argument is empty. loginAsQQ posts 0x101 on its own success
						// path; this extra post happens only if it returns true.
						Boolean sus = loginAsQQ(params[2], params[0],
								"", params[1]);
						if (sus) {
							Message msg = Message.obtain();
							msg.what = 0x101;
							handler.sendMessage(msg);
						}
					}
				}).start();
			}

			@Override
			public void onError() {
				Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Only starts the weixin flow. The code-to-profile step in this fragment runs from the
	 * WXLoginAction broadcast handled by wxLoginReceiver.
	 */
	private void tencentMM() {
		// 微信sdk登录
		LoginFactory factory = new LoginFactory();
		com.lanravo.mallLib.MaMaHelp.manager.login.Login login = factory.getTencentMMLogin(getActivity());
		login.login();
	}

	@Override
	public void onClick(View v) {
		if (v == ivSinaWeiBo) {
			sinaWeiBoLogin();
		} else if (v == ivTencentQQ) {
			tencentQQLogin();
		} else if (v == ivTencentMM) {// 微信授权登录
			tencentMM();
		} else if (v == btnLoginRegister) {// 登录
			// Every space is removed, not just the ends trimmed. For example "138 0000 0000"
			// becomes "13800000000". The password gets the same treatment before it is hashed.
			final String phone = input_mail_phone.getText().toString()
					.replace(" ", "");
			final String password = input_password.getText().toString()
					.replace(" ", "");
			Tools.hideInputBoard(getActivity());
			// Empty checks run in order. A blank account is reported before the password is looked
			// at.
			if (!StringUtils.isEmpty(phone)) {
				if (!StringUtils.isEmpty(password)) {
					// Uses the context field, so this path needs onCreateView to have run.
					LoadingDialog.showDialog(context, "登录中");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// login blocks on HTTP. Only a true result leads to update_user_info
							// and 0x101; every false path inside login has already dismissed the
							// dialog and shown a toast.
							Boolean sus = login(phone, password);
							if (sus) {
								Login.update_user_info(getActivity(), null,
										null, null, null, context);
								Message msg = Message.obtain();
								msg.what = 0x101;
								handler.sendMessage(msg);
							}
						}
					}).start();
				} else {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "请输入手机号或邮箱", Toast.LENGTH_SHORT).show();
			}

		} else if (v == forget_password_iv) {// 忘记密码
			Intent intent = new Intent(context,
					ForgetPassword.class);
			// The result comes back to onActivityResult with REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * qq授权登录
	 */
	private Boolean loginAsQQ(final String uuid, String nickname,
			String loca, String head) {
		// checkInternetConnection can throw SocketException. That is only logged and the login
		// goes ahead. A false result shows a toast, dismisses the dialog on the UI thread and
		// returns early.
		try {
			// 检查网络是否打开
			if (Tools.checkInternetConnection(context) == false) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
						LoadingDialog.cancelDialog();
					}
				});
				return false;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// 登录
		try {
			// Milliseconds since the epoch as a decimal string. It is sent and also signed, so the
			// server can compare it.
			String timestamp = new StringBuilder().append(
					System.currentTimeMillis()).toString();
			String versionName = Tools.getAppVersionName(context);
			String imei = Tools.getIMEI(context);
			String market = Define.getMarket();
			// The parameters are built twice. map is what gets sent, and the Hashtable copy feeds
			// the signature. Hashtable rejects null values with NullPointerException, so a null
			// uuid, nickname or head ends in the outer catch with the generic failure toast.
			HashMap<String, String> map = new HashMap<String, String>();// 实例化一个参数传递容器
			map.put("t", "tencent");
			map.put("uuid", uuid);
			map.put("nickname", nickname);
			map.put("localtion", loca);
			map.put("head", head);
			map.put("os", "android");
			map.put("timestamp", timestamp);
			map.put("client_flag", "lamall");
			map.put("client_ver", versionName);
			map.put("device_id", imei);
			map.put("market", market);

			Hashtable t = new Hashtable();
			t.put("t", "tencent");
			t.put("uuid", uuid);
			t.put("nickname", nickname);
			t.put("localtion", loca);
			t.put("head", head);
			t.put("os", "android");
			t.put("timestamp", timestamp);
			t.put("client_flag", "lamall");
			t.put("client_ver", versionName);
			t.put("device_id", imei);
			t.put("market", market);

			// Signature: the entries, in the order getSortedHashtableByKey returns them, are
			// joined as key=value&. Then key= plus HttpRequest.myKey is appended and the whole
			// string is hashed with MD5. For entries a=1 and b=2 the input would start
			// a=1&b=2&key=. sign is added to map only after hashing, so it never hashes itself.
			Map.Entry[] set = Tools.getSortedHashtableByKey(t);
			String md5 = "";
			for (int i = 0; i < set.length; i++) {

				md5 += set[i].getKey().toString() + "="
						+ set[i].getValue().toString() + "&";

			}
			map.put("sign", MD5.md5(md5 + "key=" + HttpRequest.myKey));

			// The GET URL is built from Define.host, the weibologin path and every map entry,
			// encoded as UTF-8.
			String uriAPI = Tools.buildGetParamsString(
					Define.host + "/user/member/weibologin", map, "UTF-8");

			// Connect and read timeouts are 60000 ms, that is 60 s. They are set on the client's
			// own params object, so they stay on that client for later requests.
			DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpGet httpRequest = new HttpGet(uriAPI); // 创建httpGet对象
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);

			HttpResponse httpResponse = httpclient.execute(httpRequest); // 执行httpget请求

			// The cookie store is read after execute, so cookies set by this response are
			// included. It is kept in Login.cookiestore and persisted through Tools.saveCookie.
			Login.cookiestore = httpclient.getCookieStore();
			Logcat.v("Login.cookiestore" + Login.cookiestore);
			Tools.saveCookie(context, Login.cookiestore);
			String strResult = EntityUtils.toString(httpResponse.getEntity()); // 获取返回结果
			JSONObject jsonObject = new JSONObject(strResult);
			Logcat.v("loginAsQQ+++" + strResult);
			// getString throws JSONException if ret or msg is missing, which sends control to the
			// outer catch and the generic failure toast.
			String ret = jsonObject.getString("ret");
			int isreg = 0;
			// isreg is optional. A missing data object or key leaves it at 0 and the login
			// continues.
			try {
				isreg = jsonObject.getJSONObject("data").getInt("isreg");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			final String msg = jsonObject.getString("msg");
			// ret "0" and "111401" are both handled as success here. Any other ret shows the
			// server's msg.
			if ("0".equals(ret) || ret.equalsIgnoreCase("111401")) {
				LoadingDialog.cancelDialog();
				// Unless a binding is already recorded, a stored tourist_uid is bound to this QQ
				// uid first. userGuestBind runs synchronously on this worker thread, and on its
				// own success it opens MallMainActivity and closes the activity.
				if (!tourist_binding) {
					String tourist_uid = sp1.getString("tourist_uid", "");
					Logcat.v("tourist_uid" + tourist_uid);
					if (tourist_uid == null || "".equals(tourist_uid)) {

					} else {
						userGuestBind("qq", "", uuid, "", tourist_uid);// 访客账号绑定qq

					}
				}
				// Each setter reads the data object again. If a key is missing, JSONException
				// reaches the outer catch after the earlier setters have already stored their
				// values.
				Login.setIsPhoto(context, jsonObject.getJSONObject("data")
						.getInt("isphoto"));
				Login.setNickname(
						context,
						jsonObject.getJSONObject("data").getString("nickname"));
				Login.setUid(context, jsonObject.getJSONObject("data")
						.getString("uid"));
				Login.setFace(context,
						jsonObject.getJSONObject("data").getString("face"));
				Login.setSig(context, jsonObject.getJSONObject("data")
						.getString("signature"));
				Login.setProvince(
						context,
						jsonObject.getJSONObject("data")
								.getString("province"));
				Login.setCity(context,
						jsonObject.getJSONObject("data").getString("city"));
				Login.setBirth(context, jsonObject.getJSONObject("data")
						.getLong("bbbirthday"));
				// The server's bbtype is translated to the local type code: 1→2, 2→1, 3→0, 4→3,
				// 0→9. For example bbtype "3" stores "0". Any other value leaves the stored type
				// unchanged.
				String local_bbtype = jsonObject.getJSONObject("data")
						.getString("bbtype");
				if (local_bbtype.equals("1")) {
					Login.setType(context, "2");
				} else if (local_bbtype.equals("3")) {
					Login.setType(context, "0");
				} else if (local_bbtype.equals("2")) {
					Login.setType(context, "1");
				} else if (local_bbtype.equals("4")) {
					Login.setType(context, "3");
				} else if (local_bbtype.equals("0")) {
					Login.setType(context, "9");
				}
				// 记录登陆状态
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editorqq = sp.edit();
				// isNeedAutoLogin and loginType record how to sign in again. This path stores 4,
				// password login stores 1, and loginAsWeiBo stores its loginType argument.
				editorqq.putBoolean("isNeedAutoLogin", true);
				editorqq.putInt("loginType", 4);
				editorqq.commit();
				// update_user_info and the 0x101 post are run on the UI thread. The handler then
				// fetches the full user info.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Login.update_user_info(getActivity(), null, null,
								null, null, context);
						Message msg = Message.obtain();
						msg.what = 0x101;
						handler.sendMessage(msg);
					}
				});
			} else {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG)
							.show();
					LoadingDialog.cancelDialog();
				}
			});
		}

		return false;
	}

	/**
	 * 微博授权登录
	 * 
	 * @param type
	 *            类型
	 * @param uuid
	 *            uid
	 * @param sinaWeiBoData
	 *            昵称、位置信息、头像
	 * @param loginType
	 *            登录方式
	 */
	private Boolean loginAsWeiBo(String type, String uuid,
			SinaWeiBoData sinaWeiBoData, int loginType) {
		// Same network check as loginAsQQ, but it uses getActivity instead of the context field.
		try {
			// 检查网络是否打开
			if (Tools.checkInternetConnection(getActivity()) == false) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(),
								R.string.network_no_available,
								Toast.LENGTH_SHORT).show();
						LoadingDialog.cancelDialog();
					}
				});
				return false;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// 登录
		try {
			// Same parameter set and signing as loginAsQQ, except that t comes from type and the
			// key is spelled location.
			String timestamp = new StringBuilder().append(
					System.currentTimeMillis()).toString();
			String versionName = Tools.getAppVersionName(getActivity());
			String imei = Tools.getIMEI(context);
			String market = Define.getMarket();
			HashMap<String, String> map = new HashMap<String, String>();// 实例化一个参数传递容器
			map.put("t", type);
			map.put("uuid", uuid);
			map.put("nickname", sinaWeiBoData.get_Name());
			map.put("location", sinaWeiBoData.get_location());
			map.put("head", sinaWeiBoData.get_profile_image_url());
			map.put("os", "android");
			map.put("timestamp", timestamp);
			map.put("client_flag", "lamall");
			map.put("client_ver", versionName);
			map.put("device_id", imei);
			map.put("market", market);

			Hashtable t = new Hashtable();
			t.put("t", type);
			t.put("uuid", uuid);
			t.put("nickname", sinaWeiBoData.get_Name());
			t.put("location", sinaWeiBoData.get_location());
			t.put("head", sinaWeiBoData.get_profile_image_url());
			t.put("os", "android");
			t.put("timestamp", timestamp);
			t.put("client_flag", "lamall");
			t.put("client_ver", versionName);
			t.put("device_id", imei);
			t.put("market", market);

			// Same signature scheme: sorted key=value& pairs, then key= plus HttpRequest.myKey,
			// hashed with MD5. sign is not part of its own input.
			Map.Entry[] set = Tools.getSortedHashtableByKey(t);
			String md5 = "";
			for (int i = 0; i < set.length; i++) {

				md5 += set[i].getKey().toString() + "="
						+ set[i].getValue().toString() + "&";

			}
			map.put("sign", MD5.md5(md5 + "key=" + HttpRequest.myKey));

			String uriAPI = Tools.buildGetParamsString(
					Define.host + "/user/member/weibologin", map, "UTF-8");

			// Timeouts of 60 s are set on the shared client's params, as in loginAsQQ.
			DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpGet httpRequest = new HttpGet(uriAPI); // 创建httpGet对象
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);

			HttpResponse httpResponse = httpclient.execute(httpRequest); // 执行httpget请求
			// The cookies from this response are kept in Login.cookiestore and saved, as in
			// loginAsQQ.
			Login.cookiestore = httpclient.getCookieStore();
			Tools.saveCookie(context, Login.cookiestore);
			String strResult = EntityUtils.toString(httpResponse.getEntity()); // 获取返回结果
			JSONObject jsonObject = new JSONObject(strResult);

			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			// ret "0" only does guest binding and the promotion post chosen by loginType, then
			// posts 0x101. 2 means Sina, 3 means Tencent Weibo, and 6 (weixin) matches neither. No
			// profile fields or login state are stored on this branch.
			if (ret.equalsIgnoreCase("0")) {
				LoadingDialog.cancelDialog();
				if (loginType == 2) {
					if (!tourist_binding) {
						String tourist_uid = sp1.getString("tourist_uid", "");
						if (tourist_uid == null || "".equals(tourist_uid)) {

						} else {
							userGuestBind("weibo", "", uuid, "", tourist_uid);
						}
					}
					// Promotion info for Sina is posted with the Sina uid, after any guest
					// binding.
					MallNetManager.postPromotionInfo(getActivity(),
							getActivity(), "", uuid,
							"sina");
				} else if (loginType == 3) {

					if (!tourist_binding) {
						String tourist_uid = sp1.getString("tourist_uid", "");
						if (tourist_uid == null || "".equals(tourist_uid)) {

						} else {
							userGuestBind("tencent", "", uuid, "", tourist_uid);
						}
					}
					MallNetManager.postPromotionInfo(getActivity(),
							getActivity(), "", uuid,
							"qq");
				}

				// Named msg1 because msg already holds the server message. The handler then
				// fetches user info.
				Message msg1 = Message.obtain();
				msg1.what = 0x101;
				handler.sendMessage(msg1);
			} else if (ret.equalsIgnoreCase("111401")) {
				LoadingDialog.cancelDialog();
				if (!tourist_binding) {
					String tourist_uid = sp1.getString("tourist_uid", "");
					Logcat.v("tourist_uid" + tourist_uid);
					if (tourist_uid == null || "".equals(tourist_uid)) {

					} else {
						userGuestBind(type, "", uuid, "", tourist_uid);// 访客账号绑定

					}
				}
				Login.setIsPhoto(context, jsonObject.getJSONObject("data")
						.getInt("isphoto"));
				Login.setNickname(
						context,
						jsonObject.getJSONObject("data").getString("nickname"));
				Login.setUid(context, jsonObject.getJSONObject("data")
						.getString("uid"));
				Login.setFace(context,
						jsonObject.getJSONObject("data").getString("face"));
				Login.setSig(context, jsonObject.getJSONObject("data")
						.getString("signature"));
				Login.setProvince(
						context,
						jsonObject.getJSONObject("data")
								.getString("province"));
				Login.setCity(context,
						jsonObject.getJSONObject("data").getString("city"));
				Login.setBirth(context, jsonObject.getJSONObject("data")
						.getLong("bbbirthday"));
				// Same bbtype translation as loginAsQQ. For example "1" stores "2", and an
				// unlisted value stores nothing.
				String local_bbtype = jsonObject.getJSONObject("data")
						.getString("bbtype");
				if (local_bbtype.equals("1")) {
					Login.setType(context, "2");
				} else if (local_bbtype.equals("3")) {
					Login.setType(context, "0");
				} else if (local_bbtype.equals("2")) {
					Login.setType(context, "1");
				} else if (local_bbtype.equals("4")) {
					Login.setType(context, "3");
				} else if (local_bbtype.equals("0")) {
					Login.setType(context, "9");
				}
				// 记录登陆状态
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editorq = sp.edit();
				editorq.putBoolean("isNeedAutoLogin", true);
				// Records the caller's channel. For example the weixin receiver passes 6, so
				// loginType becomes 6.
				editorq.putInt("loginType", loginType);
				editorq.commit();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Login.update_user_info(getActivity(), null, null,
								null, null, context);
						Message msg = Message.obtain();
						msg.what = 0x101;
						handler.sendMessage(msg);
					}
				});
			} else {
				// Any other ret shows the server's msg and dismisses the dialog; nothing is
				// stored.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG)
							.show();
					LoadingDialog.cancelDialog();
				}
			});
		}

		return false;
	}

	/**
	 * Password login. It returns true only when ret is "0". Each false return has already shown a
	 * toast on the UI thread, so callers take no action on false.
	 */
	private Boolean login(final String account, final String password) {
		String uriAPI = Define.host + "/user-login/index";
		try {
			// 登录，创建网络请求
			LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
			hashmap.put("account", account.trim());
			hashmap.put("password", MD5.md5(password));
			String strResult = HttpRequest.sendPostRequestWithMd5(
					getActivity(), uriAPI, hashmap);
			JSONObject jsonObject = new JSONObject(strResult);
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");

			// These three codes show the server's msg in a short toast and return false at once,
			// before the data object is read.
			if (ret.equals("111103") || ret.equals("111104")) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
				return false;
			} else if (ret.equals("100004")) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
				return false;
			}
			try {
				jsonObject.getJSONObject("data").getString("isreg");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (ret.equals("0")) {
				// A successful password login marks tourist_binding true in preferences, so
				// instances created later skip guest binding.
				sp1.edit().putBoolean("tourist_binding", true).commit();
				Login.setIsPhoto(context, jsonObject.getJSONObject("data")
						.getInt("isphoto"));
				Login.setNickname(
						context,
						jsonObject.getJSONObject("data").getString("nickname"));
				Login.setUid(context, jsonObject.getJSONObject("data")
						.getString("uid"));
				Login.setFace(context,
						jsonObject.getJSONObject("data").getString("face"));
				Login.setSig(context, jsonObject.getJSONObject("data")
						.getString("signature"));
				Login.setProvince(
						context,
						jsonObject.getJSONObject("data")
								.getString("province"));
				Login.setCity(context,
						jsonObject.getJSONObject("data").getString("city"));
				Login.setBirth(context, jsonObject.getJSONObject("data")
						.getLong("bbbirthday"));
				String type = jsonObject.getJSONObject("data").getString(
						"bbtype");
				// Same bbtype translation as the third-party paths. For example "0" stores "9".
				if (type.equals("1")) {
					Login.setType(context, "2");
				} else if (type.equals("3")) {
					Login.setType(context, "0");
				} else if (type.equals("2")) {
					Login.setType(context, "1");
				} else if (type.equals("4")) {
					Login.setType(context, "3");
				} else if (type.equals("0")) {
					Login.setType(context, "9");
				}
				// Login state is committed on the UI thread, with loginType 1 marking a password
				// login. setUserNameAndPassword reads the saved userName on the next launch.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 记录登陆状态
						SharedPreferences sp = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor editorAc = sp.edit();
						editorAc.putBoolean("isNeedAutoLogin", true);
						editorAc.putInt("loginType", 1);
						editorAc.putString("userName", account.trim());
						editorAc.putString("password", password);
						editorAc.commit();
					}
				});
				return true;
			} else {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_LONG)
							.show();
					LoadingDialog.cancelDialog();
				}
			});
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to each SDK login that has been started. Each one stays null until
		// its button has been tapped.
		if (qqLogin != null) {
			qqLogin.onActivityResult(requestCode, resultCode, data);
		}

		if (sinaLogin != null) {
			sinaLogin.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * QQ授权登录
		 */
		if (requestCode == 2 && resultCode == 2) {
			// Request and result code 2 carry a Tencent Weibo authorization. The token is read
			// from the SDK's persistent store.
			accessToken = Util
					.getSharePersistent(context, "ACCESS_TOKEN");
			// Without a token the user is told to authorize first and the whole activity closes.
			if (accessToken == null || "".equals(accessToken)) {
				Toast.makeText(getActivity(), "请先授权", Toast.LENGTH_SHORT)
						.show();
				getActivity().finish();
				return;
			}
			AccountModel account = new AccountModel(
					accessToken);
			userAPI = new UserAPI(account);
			// getQQUserInfo commits qqweibo_uid into the "AccessToken" file that pres reads. So
			// the uid read below is the openid just parsed, and the login then goes through
			// loginAsWeiBo with type "qq" and loginType 3.
			mCallBack = new HttpCallback() {
				@Override
				public void onResult(Object object) {
					ModelResult result = (ModelResult) object;
					if (result != null && result.isSuccess()) {
						boolean suc = getQQUserInfo(result.getObj().toString());
						if (suc) {
							final String qqweibo_uid = pres.getString(
									"qqweibo_uid", "");
							// 使用的是新浪微博的统一接口
							new Thread(new Runnable() {

								@Override
								public void run() {
									loginAsWeiBo("qq",
											qqweibo_uid, qqWeiBoData, 3);
								}
							}).start();
						}
					} else {
						Toast.makeText(getActivity(), "调用失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			// The callback runs once UserAPI returns the user info. Nothing else in this branch
			// waits for it.
			userAPI.getUserInfo(context, requestFormat, mCallBack,
					null, 4);

		}
		/**
		 * 忘记密码返回，自动填入用户名
		 */
		if (requestCode == REQUEST_CODE && resultCode == 100) {
			// ForgetPassword returns the account it handled in the "account" extra, and it is
			// placed in the account field.
			String result = data.getStringExtra("account");
			input_mail_phone.setText(result);
		}
	}

	/**
	 * Parses Tencent Weibo user info into qqWeiBoData and commits nick and openid under qqweibo_*
	 * keys. It returns true only when ret is "0" and data exists. Null or empty input, or any
	 * missing key, gives false.
	 */
	private Boolean getQQUserInfo(String str) {
		// A fresh object on every call, so a failed parse never leaves the previous user's data in
		// place.
		qqWeiBoData = new SinaWeiBoData();
		JSONObject jsonObject = null;
		if (str != null && str.length() > 0) {
			try {
				jsonObject = new JSONObject(str);
				String ret = jsonObject.getString("ret");
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (ret.equals("0") && dataObject != null) {
					qqWeiBoData.set_location(dataObject.getString("location"));
					// The head URL gets "/100" appended. For example ".../abc" becomes
					// ".../abc/100".
					qqWeiBoData.set_profile_image_url(dataObject
							.getString("head") + "/100");

					String nickname = dataObject.getString("nick");
					qqWeiBoData.setName(nickname);
					String openid = dataObject.getString("openid");

					SharedPreferences pres = getActivity().getSharedPreferences(
							"AccessToken", 0);
					SharedPreferences.Editor editor = pres.edit();
					editor.putString("qqweibo_nickname", nickname);
					editor.putString("qqweibo_uid", openid);
					editor.commit();
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Binds a stored guest uid to the account just logged in. It runs synchronously on the
	 * caller's worker thread. The result is false on every path; success shows up as the
	 * tourist_binding preference, a toast and the start of MallMainActivity.
	 */
	public Boolean userGuestBind(String t, String email, String uuid,
			String pwd, String guestUid) {
		String uriAPI = Define.host + "/user/guest/bind";
		try {
			// 访客账号绑定，创建网络请求
			LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
			// Both callers pass empty email and pwd, so only t, uuid and the guest uid carry
			// values.
			hashmap.put("email", email);
			hashmap.put("pwd", pwd);
			hashmap.put("t", t);
			hashmap.put("uuid", uuid);
			hashmap.put("uid", guestUid);
			String strResult = HttpRequest.sendPostRequestWithMd5(getActivity(),
					uriAPI, hashmap);
			// 将网络请求返回的结果进行解析JSONObject
			JSONObject jsonObject;
			// An unparseable response shows the network-busy toast and returns before ret is read.
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e1) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, R.string.network_busy_wait,
								Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");

			if (ret.equalsIgnoreCase("0")) {
				// Recording the binding stops later logins in new instances from binding the same
				// guest again.
				sp1.edit().putBoolean("tourist_binding", true).commit();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sp1.getString("bind_user", "绑定成功");
						Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent(getActivity(),
								MallMainActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				});
			} else {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		} catch (Exception e) {
			// Any failure is logged. The UI-thread runnable posted here is empty.
			e.printStackTrace();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		return false;
	}

	/**
	 * 初始化views
	 */
	protected void initViews() {
		// Loads the preferences and context first, because the login paths and
		// setUserNameAndPassword read them.
		sp1 = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		tourist_binding = sp1.getBoolean("tourist_binding", false);
		context = getActivity();
		// Uses the same "AccessToken" name that getQQUserInfo writes.
		pres = getActivity().getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
		forget_password_iv = (TextView) mContentView
				.findViewById(R.id.forget_password_iv);
		forget_password_iv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		forget_password_iv.getPaint().setAntiAlias(true);// 抗锯齿
		ivSinaWeiBo = (ImageView) mContentView.findViewById(R.id.iv_sina);
		ivTencentQQ = (ImageView) (mContentView.findViewById(R.id.iv_qq));
		ivTencentMM = (ImageView) (mContentView.findViewById(R.id.iv_wx));
		btnLoginRegister = (Button) mContentView
				.findViewById(R.id.btn_login_register);
		input_mail_phone = (ClearEditText) mContentView
				.findViewById(R.id.input_mail_phone);
		input_mail_phone.setFocusable(true);
		input_mail_phone.requestFocus();
		input_mail_phone.setFocusableInTouchMode(true);
		// The keyboard is requested 200 ms later on the view's queue, after the focus calls above,
		// not immediately during onCreateView.
		input_mail_phone.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_mail_phone, 0);
			}
		}, 200);
		input_password = (ClearEditText) mContentView
				.findViewById(R.id.input_password);
		// The account field's action key moves to the next field, and the password field's key
		// finishes input.
		input_mail_phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		input_password.setImeOptions(EditorInfo.IME_ACTION_DONE);
		input_mail_phone.setSelection(input_mail_phone.getText().toString()
				.length());
		input_password.setSelection(input_password.getText().toString()
				.length());
		watch = (CheckBox) mContentView.findViewById(R.id.watch);
		// Checked shows the password as plain text, and unchecked masks it again.
		watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					input_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					input_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		});
		btnLoginRegister.setOnClickListener(this);

		ivTencentQQ.setOnClickListener(this);

		ivSinaWeiBo.setOnClickListener(this);
		ivTencentQQ.setOnClickListener(this);
		ivTencentMM.setOnClickListener(this);
		forget_password_iv.setOnClickListener(this);
		// The weixin button is shown only when an app with package com.tencent.mm is installed. A
		// null result hides it.
		ApplicationInfo mmInfo = PackageMgr.getInstalledApplication(context,
				MM_PACKAGENAME);
		if (mmInfo == null) {
			ivTencentMM.setVisibility(View.GONE);
		} else {
			ivTencentMM.setVisibility(View.VISIBLE);
		}
	}

	private void initWXLoginReceiver() {
		wxLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The weixin broadcast carries an authorization code. The code is exchanged for
				// user info on a new thread because loadUserInfo does network work.
				if ("android.intent.action.WXLoginAction".equals(action)) {
					LoadingDialog.showDialog(context, "登录中");
					final String code = intent.getStringExtra("code");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								WXUserMessage message = TencentMMLogin
										.loadUserInfo(code);
								mOpenId = message.unionid;
								Login.nickname = message.nickname;
								SinaWeiBoData wxData = new SinaWeiBoData();
								wxData.set_location(message.city);
								wxData.set_profile_image_url(message.headimgurl);
								wxData.setName(Login.nickname);
								// The weixinLoginSuccess message is posted first so the handler
								// stores the weixin profile. Then loginAsWeiBo logs in with the
								// unionid and loginType 6.
								Message msgInfo = Message.obtain();
								msgInfo.what = 0x101;
								msgInfo.obj = "weixinLoginSuccess";
								Bundle data = new Bundle();
								data.putSerializable("message", message);
								msgInfo.setData(data);
								handler.sendMessage(msgInfo);
								boolean success = loginAsWeiBo(
										"weixin", mOpenId,
										wxData, 6);
								if (success) {
									Message msg = Message.obtain();
									msg.what = 0x101;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								// Any exception, including a failed code exchange, posts 0x102
								// "wxfailue", which dismisses the loading dialog.
								e.printStackTrace();
								Message msg = Message.obtain();
								msg.what = 0x102;
								msg.obj = "wxfailue";
								handler.sendMessage(msg);
							}
						}
					}).start();
				} else if(action.equals("com.lanravo.MaMaMall.registered")){
					final String mobilePhone = intent.getStringExtra("userName");
					final String password = intent.getStringExtra("password");
					LoadingDialog.showDialog(context, "登录中");
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean success = login(mobilePhone, password);
							if (success) {
								Login.update_user_info(getActivity(), null,
										null, null, null, getActivity());
								Message msg = Message.obtain();
								msg.what = 0x101;
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
			}
		};

		IntentFilter filter = new IntentFilter("android.intent.action.WXLoginAction");
		filter.addAction("com.lanravo.MaMaMall.registered");
		// Only senders holding Login.loginBroadcastPermission can deliver to this receiver. The
		// null scheduler means onReceive runs on the main thread.
		getActivity().registerReceiver(wxLoginReceiver, filter, Login.loginBroadcastPermission, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets queued tasks finish but rejects new ones, so a 0x101 handled after this
		// point could not start getUserInfo.
		executorService.shutdown();
		if (wxLoginReceiver != null) {
			// The field is cleared after unregistering, so a repeated onDestroy skips the
			// unregister.
			getActivity().unregisterReceiver(wxLoginReceiver);
			wxLoginReceiver = null;
		}
	}
	/**
	 * Needs onCreateView to have run, because input_mail_phone is bound in initViews.
	 */
	public void setPhone(String phone){
		input_mail_phone.setText(phone);
	}
	
	public void setCurrentPage(){
		// Guards against a call before onCreateView, when the field is still null.
		if(input_mail_phone!=null){
			input_mail_phone.setFocusable(true);
			input_mail_phone.requestFocus();
		}
	}
}
