/*
 * Runs the profile screen for the signed-in user: avatar, nickname, password change, phone binding
 * and sign-out. onResume loads the user's info on executorService and hands the result to the
 * static MyHandler 300 ms later; on success the handler wires the views in initViews and fills
 * them in refreshUserInfo, and on failure it closes the screen. A new avatar comes from the album
 * picker, or from the camera followed by a crop; both write tempFile, then modifyFace uploads it
 * through the signed multipart POST in updateUserInfo, which saves the returned profile through
 * Login and refreshes the screen. Sign-out clears saved credentials, cookies and third-party
 * sessions, queues logout on the executor and opens MallMainActivity. Password change first checks
 * the old password in ConfirmPwdDialog through checkOldPwd, and PwdErrorDialog handles a wrong
 * entry.
 */
package com.lanravo.mallLib.MaMaHelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.sdk.CmccDataStatistics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.utils.AsyncImageLoader;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.MD5;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailPicturesActivity;
import com.lanravo.mallLib.MaMaMall.mine.ModifyNickNameActivity;
import com.lanravo.mallLib.MaMaMall.mine.ModifyPwdActivity;

import java.io.File;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDe_First_Page extends BaseActivity implements View.OnClickListener
{

	/**
	 * Request codes for startActivityForResult. The album pick uses the literal 1 instead of a
	 * constant, and onActivityResult dispatches on all four codes.
	 */
	public static final int CROP_FROM_CAMERA = 4;
	public static final int PICK_FROM_CAMERA = 3;
	public static final int MODIFY_NICKNAME = 5;
	// 加载用户信息结果
	private final static int LOAD_USER_INFO_FAIL = 0; // 加载用户失败
	private final static int LOAD_USER_INFO_SUCCESS = 1; // 加载用户成功

	/**
	 * Static, so it holds no implicit reference to an activity. The target activity travels in
	 * Message.obj instead, and handleMessage casts it back.
	 */
	private static MyHandler mHandler = new MyHandler();

	/**
	 * Reported to CrashHandler as the current class name in both onCreate and onResume.
	 */
	private String tag = "Tong_ling_baobao_list";

	private Context mContext;
	private SharedPreferences spConfig;

	private ImageView headPortraitIV;

	private TextView nickname_et;


	private ImageButton circleBtn;
	private LinearLayout progress_ll;
	private Button scoreTipsBtn;

	private LinearLayout select_pic_ll;
	private Button cancel_select_pic_btn;
	private Button select_pic_from_album_btn;
	private Button select_pic_from_camera_btn;

	private RelativeLayout modifyNickNameLayout;
	private TextView txtExit;
	private RelativeLayout exit_rl;

	private Animation mAnimation;
	/**
	 * One file shared by album crop, camera capture and crop output. modifyFace uploads the file
	 * at the same path, so all three sources feed a single upload.
	 */
	private File tempFile;

	/**
	 * Passed to updateUserInfo as strings, where "0" means unset and leaves constellation
	 * (mybirth) or birth/edo (birth) out of the form. birth is refreshed from Login for types 0
	 * and 1; mybirth is not assigned elsewhere in this class.
	 */
	private long mybirth = 0;
	private long birth = 0;

	/**
	 * Checked by the thread started in modifyFace. Both image results set it to true before
	 * calling modifyFace.
	 */
	private Boolean isChangeFace = false;

	/**
	 * Profile values echoed back in the upload. An empty string, or gender -1, counts as unset and
	 * is left out of the form.
	 */
	private String bbtype = "";
	private int gender = -1;
	private String province = "";
	private String city = "";

	/**
	 * Set to 102 on the UI thread after a successful upload. The back button and back_layout then
	 * return 102 as the result code.
	 */
	private int changeInfoSuccess;

	/**
	 * Read from the is_bind preference in initViews. When true it hides the bind row; together
	 * with a third-party login it decides whether password change must ask for binding first.
	 */
	private boolean is_phone_binding;  // 手机是否绑定

	// 修改密码时验证旧密码
	private PwdErrorDialog mPwdErrorDialog;
	/**
	 * Kept so that a second tap replaces a dialog that is still showing, and so that the
	 * verify-success and forgot-password paths can dismiss it.
	 */
	private ConfirmPwdDialog mConfirmPwdDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		CrashHandler.current_classname = tag;
		// Must come before setContentView, because Android rejects window features requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lmall_minesecond);
		// Views are not bound here. initViews is called from MyHandler only once the user info has
		// loaded in onResume.
		spConfig = PreferenceManager.getDefaultSharedPreferences(this);

	}

	@Override
	protected void initViews()
	{
		// 返回
		findViewById(R.id.back_layout).setOnClickListener(this);
		// 标题
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_text);
		txtTitle.setText("个人中心");

		// Creates the directory at Define.msgfileName if it is missing; modifyFace repeats the
		// same check.
		File file = new File(Define.msgfileName);
		if (!file.exists())
			file.mkdirs();
		// Same path that modifyFace rebuilds and passes to updateUserInfo, so the crop output and
		// the uploaded file are one file.
		tempFile = new File(Tools.getSDPath(this) + "/lmbang/lamabang_temp.jpg");

		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		// Returning true consumes every touch, so while the progress overlay is visible, taps do
		// not reach the views beneath it.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// layout3 is the change-password row, handled by its id in onClick.
		findViewById(R.id.layout3).setOnClickListener(this);

		findViewById(R.id.layout4).setOnClickListener(this);

		// layout4 is the phone-binding row. It is looked up again so its visibility can follow
		// is_phone_binding below.
		RelativeLayout bindLayout = (RelativeLayout) findViewById(R.id.layout4);
		bindLayout.setOnClickListener(this);
		circleBtn = (ImageButton) findViewById(R.id.circle_btn);
		circleBtn.setOnClickListener(this);
		scoreTipsBtn = (Button) findViewById(R.id.score_tips_btn);

		cancel_select_pic_btn = (Button) findViewById(R.id.cancel_select_pic_btn);
		cancel_select_pic_btn.setOnClickListener(this);
		select_pic_from_album_btn = (Button) findViewById(R.id.select_pic_from_album_btn);
		select_pic_from_album_btn.setOnClickListener(this);
		select_pic_from_camera_btn = (Button) findViewById(R.id.select_pic_from_camera_btn);
		select_pic_from_camera_btn.setOnClickListener(this);
		select_pic_ll = (LinearLayout) findViewById(R.id.select_pic_ll);
		// Same touch swallowing as the progress overlay: taps on the picker sheet never fall
		// through to the rows behind it.
		select_pic_ll.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		headPortraitIV = (ImageView) findViewById(R.id.head_portrait_iv);
		headPortraitIV.setOnClickListener(this);
		findViewById(R.id.layout1).setOnClickListener(this);


		nickname_et = (TextView) findViewById(R.id.nick_text);
		Tools.hideInputBoard(this);
		modifyNickNameLayout = (RelativeLayout) findViewById(R.id.layout2);
		modifyNickNameLayout.setOnClickListener(this);
		// 初始化用户头像
		ImageLoader.getInstance().displayImage(
				Login.getFace200(this),headPortraitIV, options);

		exit_rl = (RelativeLayout) findViewById(R.id.exit_rl);
		exit_rl.setOnClickListener(this);
		txtExit = (TextView) findViewById(R.id.txt_exit);

		is_phone_binding = spConfig.getBoolean("is_bind", false);

		// A bound phone hides the row, so the layout4 branch in onClick only fires while the phone
		// is unbound.
		bindLayout.setVisibility(is_phone_binding?View.GONE:View.VISIBLE);

		if ("lamall".equals("lamall")){
			exit_rl.setVisibility(View.VISIBLE);

		} else {
			exit_rl.setVisibility(View.GONE);
		}
		if (!"lamall".equals("lamall")){
			exit_rl.setVisibility(View.GONE);
		}

	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo()
	{
		// A null type is treated as "no loaded profile", and nothing is refreshed.
		if (Login.getType(mContext) != null)
		{
			nickname_et.setText(Login.getNickname(mContext));
			bbtype = Login.getType(mContext);
			gender = Login.getGender(mContext);
			// birth is read only for types "0" and "1"; any other type keeps whatever birth held
			// before.
			if ("0".equals(bbtype))
			{
				birth = Login.getBirth(mContext);
			} else if ("1".equals(bbtype))
			{
				try
				{
					birth = Login.getBirth(mContext);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// A missing or empty face URL, or one equal to the bare host, shows the bundled
			// default head.
			if (Login.getFace200(mContext) == null
					|| Login.getFace200(mContext).length() <= 0
					|| Login.getFace200(mContext).equals(Define.host))
			{
				headPortraitIV
						.setImageResource(R.drawable.lmall_default_user_head);
			} else
			{
				// Whatever loadDrawable returns is shown at once, and a null return shows the
				// default head. The callback later sets the bitmap it delivers, or the default
				// head if that bitmap is null.
				Bitmap cacheBit = getAsyncImageLoader(mContext).loadDrawable(
						Login.face200, Login.face200,
						new AsyncImageLoader.ImageCallback11()
						{

							@Override
							public void imageLoaded(Bitmap imageDrawable,
													String objectId, String imageUrl)
							{
								if (imageDrawable != null)
								{
									headPortraitIV
											.setImageBitmap(imageDrawable);
								} else
								{
									headPortraitIV
											.setImageResource(R.drawable.lmall_default_user_head);
								}
							}
						}, false);
				if (cacheBit == null)
				{
					headPortraitIV
							.setImageResource(R.drawable.lmall_default_user_head);
				} else
				{
					headPortraitIV.setImageBitmap(cacheBit);
				}
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// The result is set before finish, so the caller sees 102 only after a successful upload
		// in this session.
		if (v.getId() == R.id.back_layout)
		{
			Tools.hideInputBoard(this);
			if (changeInfoSuccess == 102)
			{
				this.setResult(changeInfoSuccess);
			}
			this.finish();
		} else if (v.getId() == R.id.layout1)
		{
			Tools.hideInputBoard(this);
			select_pic_ll.setVisibility(View.VISIBLE);
			// The picker sheet slides up from one of its own heights below (fromY 1.0 to 0,
			// relative to self) over 500 ms.
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			select_pic_ll.startAnimation(animationSet);

		} else if (v == cancel_select_pic_btn)
		{
			// Reverse slide over 500 ms, from its place down by one of its own heights.
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			select_pic_ll.startAnimation(animationSet);
			select_pic_ll.setVisibility(View.GONE);

		} else if (v == select_pic_from_album_btn)
		{
			// Request code 1: the picker crops to a 1:1 square. Because return-data is false, it
			// writes the JPEG into tempFile through the output extra instead of returning a
			// bitmap.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);

			intent.putExtra("output", Uri.fromFile(tempFile));
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, 1);
			select_pic_ll.setVisibility(View.GONE);

		} else if (v == select_pic_from_camera_btn)
		{
			// The camera writes the full photo into tempFile. onActivityResult then crops it
			// through startPhotoZoom before anything is uploaded.
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(intent, PICK_FROM_CAMERA);
			select_pic_ll.setVisibility(View.GONE);

		} else if (v == modifyNickNameLayout)
		{
			// When this returns with RESULT_OK, onActivityResult re-reads the nickname from Login.
			Intent intent = new Intent(this, ModifyNickNameActivity.class);
			startActivityForResult(intent, MODIFY_NICKNAME);

		} else if (v == exit_rl)
		{
			// 统计：点击退出登录
			HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(this);
			// The analytics map for sign-out event 20010 drops the BAC key and sets DBK to 8.
			hashMapForUM.remove("BAC");
			hashMapForUM.put("DBK", "8");
			MobclickAgent.onEvent(this, "20010", hashMapForUM);
			BaseActivity.prompt = false;
			try
			{
				// 清除QQ授权
				Tencent.createInstance("YOUR_QQ_APP_ID", this)
						.logout(this);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	
			// The WeChat registration is dropped here, and again inside logout.
			IWXAPI api = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID", true);
			if(api != null){
				api.unregisterApp();
			}
			// Local credentials, cookies and first-sign-in flags are cleared on the UI thread
			// before the server logout is queued. They are therefore gone by the time
			// MallMainActivity starts.
			removeInfo();
			Tools.clearCookie(this);
			Tools.removeallCookie(this);
			Login.clearAllinfo(this);
			CustomerHttpClient.clearCookie();
			SharedPreferences.Editor editor = spConfig.edit();
			editor.remove("is_first_sign_in");
			editor.remove("mineclick");
			editor.commit();

			// logout can make a network call, so it runs on executorService. Passing true makes it
			// clear cookies and broadcast Back_To_Login_Activity.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					logout(true,WoDe_First_Page.this, WoDe_First_Page.this);
				}
			});
			Intent intent = new Intent(this, MallMainActivity.class);
			startActivity(intent);
			finish();
		}else if (v.getId() == R.id.layout3) {// 修改密码
			// A third-party account with no bound phone is sent to bind one, instead of being
			// asked for an old password.
			if (!is_phone_binding && Login.getIs_third(mContext)) {// 手机没绑定且第三方账户登录
				Intent intent = new Intent(mContext,
						BandingPhoneActivity.class);
				mContext.startActivity(intent);
			} else {
				// Any dialog still showing is dismissed and replaced, so at most one confirm
				// dialog is open at a time.
				if (mConfirmPwdDialog != null
						&& mConfirmPwdDialog.isShowing()) {
					mConfirmPwdDialog.dismiss();
					mConfirmPwdDialog = null;
				}
				mConfirmPwdDialog = new ConfirmPwdDialog(this);
				mConfirmPwdDialog.show();
			}

		} else if (v.getId() == R.id.layout4) {// 手机绑定
			// With a bound phone nothing happens here; the row is also hidden in that case.
			if (!is_phone_binding ){
					Intent intent = new Intent(mContext,
							BandingPhoneActivity.class);
					mContext.startActivity(intent);
			}

		}else if (v.getId() == R.id.head_portrait_iv)
		{
			// Opens the picture viewer on a one-item list holding the face200 URL, at position 0.
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(Login.getFace200(mContext));
			Intent intent = new Intent(this,
					GoodsDetailPicturesActivity.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("pics", pics);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Tools.hideInputBoard(this);
		MobclickAgent.onPause(this);
		if (asyncImageLoader != null)
		{
			// Drops the image loader's queue when the screen is paused.
			asyncImageLoader.cleanQueue();
		}

		// Clears focus from whatever view holds it, after the keyboard has been hidden.
		View view = getCurrentFocus();
		if (view != null)
		{
			view.clearFocus();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		CrashHandler.current_classname = tag;
		CmccDataStatistics.onStart(this);
		// The loading dialog stays up until MyHandler dismisses it, on either result.
		showLoadingDialog(this);
		executorService.execute(new Runnable()
		{

			@Override
			public void run()
			{
				// Login.getUserInfo runs off the UI thread, and its boolean picks the message
				// code.
				int what = Login.getUserInfo(mContext) ? LOAD_USER_INFO_SUCCESS
						: LOAD_USER_INFO_FAIL;
				Message msg = new Message();
				msg.what = what;
				msg.obj = WoDe_First_Page.this;
				// Delivered 300 ms later. msg.obj carries this activity, because the static
				// handler has no outer reference.
				mHandler.sendMessageDelayed(msg, 300);

			}
		});
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		CmccDataStatistics.onStop(this);
	}


	/**
	 * The new Handler binds to the calling thread's Looper, so this needs a thread with a Looper;
	 * every caller here invokes it inside runOnUiThread. The overlay disappears 500 ms after the
	 * call.
	 */
	private void hideProgress() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progress_ll.destroyDrawingCache();
				progress_ll.setVisibility(View.GONE);
			}
		}, 500);
	}

	/**
	 * Asks the system crop activity to crop uri to a 600x600 square and write it back to the same
	 * uri. The result arrives as CROP_FROM_CAMERA.
	 */
	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra("output", uri);
		// return-data为true时,会直接返回bitmap数据，但是大图裁剪时会出现问题，推荐下面为false时的方式
		// return-data为false,不会返回数据，但是需要将图像写入到intent中的Uri中
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_FROM_CAMERA);
	}

	/**
	 * 上传修改后的用户信息，并保存服务器返回的资料
	 *
	 * @return 始终返回 false
	 */
	private Boolean updateUserInfo(String imageUrl, String nickname, String sig,
								   String province, String city, String type, String birth,
								   String gender, String mybirth) {

		// With no connection, it shows a toast, hides the overlay and stops. A SocketException
		// thrown by the check is only logged, and the upload goes ahead.
		try {
			if (!Tools.checkInternetConnection(WoDe_First_Page.this))
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(WoDe_First_Page.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				});
				return false;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		String uriAPI = Define.host + "/user/member/update";

		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();

		HttpPost httpRequest = new HttpPost(uriAPI);

		// Both the socket timeout and the connect timeout are set to 60 s on the shared client.
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 60000);
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		try {
			MultipartEntity entity = new MultipartEntity();
			// t mirrors the text fields that get signed. The picture file part is sent but is not
			// in t, so it is not covered by the signature.
			Hashtable t = new Hashtable();
			JSONObject pointsObject;
			try {
				// 剩余积分
				String pointsStr = Login.getPoint(mContext);
				// An empty stored point becomes {}. If the stored text is not valid JSON, the
				// catch below skips every profile field, and only the fixed fields after it are
				// sent.
				if (pointsStr == null || "".equals(pointsStr)) {
					pointsStr = "{}";
				}
				pointsObject = new JSONObject(pointsStr);

				// A non-empty path attaches the file as picture and adds is_hdhead=1.
				if (imageUrl != null && !"".equals(imageUrl)) {
					entity.addPart("picture", new FileBody(new File(imageUrl)));
					entity.addPart("is_hdhead", new StringBody("1"));
					t.put("is_hdhead", "1");
				}

				entity.addPart("type", new StringBody("" + type));
				t.put("type", "" + type);
				if (nickname != null && !"".equals(nickname)) {
					entity.addPart("nickname", new StringBody(nickname,
							Charset.forName("UTF-8")));
					t.put("nickname", "" + nickname);
				}
				if (sig != null && !"".equals(sig)) {
					entity.addPart("signature", new StringBody(sig,
							Charset.forName("UTF-8")));
					t.put("signature", sig);
				} else {
					// An empty signature is sent as the literal text null, and that literal is
					// signed as well.
					entity.addPart("signature", new StringBody("null",
							Charset.forName("UTF-8")));
					t.put("signature", "null");
				}
				// mybirth "0" (unset) leaves constellation out of the form.
				if (mybirth != null && !"0".equals(mybirth)) {
					entity.addPart("constellation", new StringBody(mybirth,
							Charset.forName("UTF-8")));
					t.put("constellation", mybirth);
				}

				if (gender != null && !"-1".equals(gender)) {
					entity.addPart("gender", new StringBody(gender));
					t.put("gender", gender);
				}
				// Example: birth "12345" with type "0" is sent as birth=12345; with type "1" the
				// same value goes out as edo; with any other type neither field is sent.
				if (birth != null && !"0".equals(birth)) {
					if ("0".equals(type)) {
						entity.addPart("birth", new StringBody(birth));
						t.put("birth", birth);
					} else if ("1".equals(type)) {
						entity.addPart("edo", new StringBody(birth));
						t.put("edo", birth);
					}
				}
				if (province != null && !"".equals(province)) {
					entity.addPart("province", new StringBody(province,
							Charset.forName("UTF-8")));
					t.put("province", province);
				}
				if (city != null && !"".equals(city)) {
					entity.addPart("city", new StringBody(city,
							Charset.forName("UTF-8")));
					t.put("city", city);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// These fixed fields sit outside the inner try, so they are sent even when the profile
			// fields failed.
			entity.addPart("postype",
					new StringBody("2"));
			t.put("postype", "2");

			String client_ver = Tools.getAppVersionName(this);

			long timestamp = System.currentTimeMillis();
			String strTimestamp = timestamp + "";

			String os = "android";
			entity.addPart("os", new StringBody(os));
			entity.addPart("timestamp", new StringBody(strTimestamp));
			entity.addPart("client_flag", new StringBody("lamall"));

			if (client_ver != null) {
				entity.addPart("client_ver", new StringBody(client_ver));
			}

			t.put("os", os);
			t.put("timestamp", strTimestamp);
			t.put("client_flag", "lamall");
			t.put("client_ver", client_ver);
			// Entries come back ordered by key, which fixes the order of the signature string.
			Map.Entry[] set = Tools.getSortedHashtableByKey(t);

			// 按键排序拼接参数后加 key 计算签名
			String signStr = "";
			// Example: if t held only type=0, os=android and postype=2, the string would be
			// "os=android&postype=2&type=0&key=" followed by HttpRequest.myKey. Its MD5 is sent as
			// sign, and sign itself is never part of the string.
			for (int i = 0; i < set.length; i++) {
				signStr += set[i].getKey().toString() + "="
						+ set[i].getValue().toString() + "&";
			}
			signStr = signStr + "key=" + HttpRequest.myKey;
			String md5 = MD5.md5(signStr);
			entity.addPart("sign", new StringBody(md5));
			httpRequest.setEntity(entity);

			// Sends the stored session cookies. After the response, the updated store is kept both
			// in Login.cookiestore and through Tools.saveCookie.
			httpclient.setCookieStore(Login.getCookie(mContext));

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			Login.cookiestore = httpclient.getCookieStore();

			Tools.saveCookie(this, httpclient.getCookieStore());

			JSONObject jsonObject = new JSONObject(strResult);
			final String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			// ret "0" means success, "100001" means not logged in or the session expired, and
			// anything else shows the server's msg.
			if (ret.equalsIgnoreCase("0")) {

				// 动画显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						scoreTipsBtn.setText("修改资料成功");
						// Set inside the UI-thread runnable, so back navigation afterwards reports
						// the change.
						changeInfoSuccess = 102;
						Tools.scoreTipsAnimation(WoDe_First_Page.this,scoreTipsBtn);
					}
				});

				// These data keys are required: a missing one throws JSONException. That exception
				// reaches the final generic catch, which shows the save-failed toast.
				Login.setGender(mContext, jsonObject.getJSONObject("data")
						.getInt("bbgender"));
				Login.setIsPhoto(mContext, jsonObject.getJSONObject("data")
						.getInt("isphoto"));

				Login.setNickname(mContext, jsonObject.getJSONObject("data")
						.getString("nickname"));
				Login.setUid(mContext, jsonObject.getJSONObject("data")
						.getString("uid"));
				Login.setFace200(mContext, jsonObject.getJSONObject("data")
						.getString("face200"));
				Login.setFace(mContext, jsonObject.getJSONObject("data")
						.getString("face"));
				Login.setSrcFace(mContext, jsonObject.getJSONObject("data")
						.getString("srcface"));

				Login.setSig(mContext, jsonObject.getJSONObject("data")
						.getString("signature"));
				Login.setProvince(mContext, jsonObject.getJSONObject("data")
						.getString("province"));
				Login.setCity(mContext, jsonObject.getJSONObject("data")
						.getString("city"));
				Login.setBirth(mContext, jsonObject.getJSONObject("data")
						.getLong("bbbirthday"));
				Login.setIS_hdhead(mContext, jsonObject.getJSONObject("data")
						.getInt("is_hdhead"));

				// Server bbtype codes map to local types: 1→2, 3→0, 2→1, 4→3, 0→9. Any other code
				// leaves the stored type unchanged. For example, server 3 is stored as "0", so the
				// next upload sends birth rather than edo.
				String bbtypeTmp = jsonObject.getJSONObject("data").getString(
						"bbtype");
				// Optional keys fall back to empty strings, so values saved from an earlier
				// profile are overwritten, not kept.
				if (jsonObject.getJSONObject("data").has("taouid")) {
					Login.setTaoBao_nickname(mContext, jsonObject.getJSONObject(
							"data").getString("taouid"));
				} else {
					Login.setTaoBao_nickname(mContext, "");
				}
				if (jsonObject.getJSONObject("data").has("gid")) {
					Login.setTaoBao_gid(mContext, jsonObject.getJSONObject("data")
							.getString("gid"));
				} else {
					Login.setTaoBao_gid(mContext, "");
				}
				// 服务器返回的 bbtype 转换为本地类型
				if (bbtypeTmp.equals("1")) {
					Login.setType(mContext, "2");
				} else if (bbtypeTmp.equals("3")) {
					Login.setType(mContext, "0");
				} else if (bbtypeTmp.equals("2")) {
					Login.setType(mContext, "1");
				} else if (bbtypeTmp.equals("4")) {
					Login.setType(mContext, "3");
				} else if (bbtypeTmp.equals("0")) {
					Login.setType(mContext, "9");
				}

				// bbbirthday is stored twice: as the long birth above, and as the edo string here.
				if (jsonObject.getJSONObject("data").has("bbbirthday")) {
					Login.setEdo(mContext, jsonObject.getJSONObject("data")
							.optString("bbbirthday"));
				}
				if (jsonObject.getJSONObject("data").has("scores")) {
					Login.setScores(mContext, jsonObject.getJSONObject("data")
							.getString("scores"));
				} else {
					Login.setScores(mContext, "");
				}

				if (jsonObject.getJSONObject("data").has("username")) {
					Login.setUsername(mContext, jsonObject.getJSONObject("data")
							.getString("username"));
				} else {
					Login.setUsername(mContext, "");
				}

				if (jsonObject.getJSONObject("data").has("ischeckin")) {
					Login.setIscheckin(mContext, jsonObject.getJSONObject("data")
							.getString("ischeckin"));
				} else {
					Login.setIscheckin(mContext, "");
				}

				if (jsonObject.getJSONObject("data").has("doyen")) {
					Login.setDoyen(mContext, jsonObject.getJSONObject("data")
							.getJSONArray("doyen").toString());
				} else {
					Login.setDoyen(mContext, "");
				}

				// point is stored as JSON text; the next upload reads it back through
				// Login.getPoint and parses it.
				if (jsonObject.getJSONObject("data").has("point")) {
					Login.setPoint(mContext, jsonObject.getJSONObject("data")
							.getJSONObject("point").toString());
				} else {
					Login.setPoint(mContext, "");
				}

				if (jsonObject.getJSONObject("data").has("constellation")) {
					Login.setConstellation(
							mContext,
							jsonObject.getJSONObject("data").getString(
									"constellation").toString());
				} else {
					Login.setConstellation(mContext, "");
				}
				if (jsonObject.getJSONObject("data").has("lv")) {
					Login.setLv(mContext, jsonObject.getJSONObject("data")
							.getString("lv"));
				} else {
					Login.setLv(mContext, "");
				}
				if (jsonObject.getJSONObject("data").has("lvicon")) {
					Login.setLvicon(mContext, jsonObject.getJSONObject("data")
							.getString("lvicon"));
				} else {
					Login.setLvicon(mContext, "");
				}
				// Redraws the nickname and avatar from the values just saved, then hides the
				// overlay.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUserInfo();
						hideProgress();
					}
				});

			} else if (ret.equals("100001")) {
				// Session expired: the screen finishes and Login opens. The overlay is not hidden
				// on this branch.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(WoDe_First_Page.this, R.string.network_not_log_or_log_timeout,Toast.LENGTH_LONG).show();
					}
				});
				finish();
				startActivity(new Intent(this, Login.class));
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(WoDe_First_Page.this, msg, Toast.LENGTH_LONG).show();
						hideProgress();
					}
				});
			}

		} catch (ConnectTimeoutException e) {
			// A connect timeout gets its own message. Any other failure, including JSON errors,
			// shows the save-failed toast.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WoDe_First_Page.this, "请求超时", Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(WoDe_First_Page.this, "保存失败", Toast.LENGTH_LONG).show();
					hideProgress();
				}
			});
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a backed-out pick or crop never triggers an upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				// Crop finished: tempFile holds the cropped image. It is shown at once, then
				// uploaded.
				case CROP_FROM_CAMERA :
					headPortraitIV.setImageDrawable(Drawable
							.createFromPath(tempFile.getAbsolutePath()));
					isChangeFace = true;
					modifyFace();
					break;
				// Camera shot: tempFile is cropped in place first, and the upload waits for the
				// crop result.
				case PICK_FROM_CAMERA :
					Uri photoUri = Uri.fromFile(tempFile);
					startPhotoZoom(photoUri);
					break;

				// The album pick already cropped into tempFile, so it is shown and uploaded
				// directly.
				case 1 :
					isChangeFace = true;

					headPortraitIV.setImageDrawable(Drawable
							.createFromPath(tempFile.getAbsolutePath()));
					modifyFace();
					break;
				case MODIFY_NICKNAME :
					nickname_et.setText(Login.getNickname(this));
					break;
				default :
					break;
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		// setResult must come before super.onBackPressed, which finishes the activity; a result
		// set after finishing would not reach the caller.
		if (changeInfoSuccess == 102)
		{
			this.setResult(changeInfoSuccess);
		}
		super.onBackPressed();
		this.finish();
	}

	private void modifyFace()
	{
		Tools.hideInputBoard(this);
		// The overlay blocks touches until hideProgress runs. Every upload outcome calls
		// hideProgress except the expired-session branch, which finishes the activity.
		progress_ll.setVisibility(View.VISIBLE);
		Tools.startCircleLoading(this, circleBtn, mAnimation);
		File file = new File(Define.msgfileName);
		if (!file.exists()) {
			file.mkdirs();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isChangeFace) {

					// The path is rebuilt the same way as tempFile in initViews. birth, gender and
					// mybirth are turned into strings, so unset values reach the checks as "0" and
					// "-1".
					updateUserInfo(
							Tools.getSDPath(WoDe_First_Page.this) + "/lmbang/lamabang_temp.jpg",
							nickname_et.getText().toString(), Login.getSig(mContext),
							province, city, bbtype, birth + "", gender + "", mybirth
									+ "");

				}
			}
		}).start();
	}

	private static class MyHandler extends Handler
	{
		public MyHandler()
		{

		}

		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj is the activity that posted the message, and a null obj is ignored.
			WoDe_First_Page myHandler = (WoDe_First_Page) msg.obj;
			if (myHandler != null)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					// On failure the screen closes without its views ever being wired.
					case LOAD_USER_INFO_FAIL : // 加载用户失败
						Toast.makeText(myHandler, "获取用户失败", Toast.LENGTH_SHORT).show();
						myHandler.finish();
						myHandler.dismissLoading(myHandler);
						break;
					case LOAD_USER_INFO_SUCCESS : // 加载用户成功
						// initViews runs after every successful resume, so listeners are bound
						// again and is_bind is read again each time.
						myHandler.initViews();
						myHandler.refreshUserInfo();
						myHandler.dismissLoading(myHandler);
						break;

					default :
						break;

				}
			}
		}
	}

	/** 此方为手动退出,彻底退出。 */
	private void removeInfo()
	{
		// Removes saved login and third-party account entries from the default preferences. logout
		// later writes empty values into several of the same keys.
		SharedPreferences.Editor editor = spConfig.edit();
		editor.remove("userInfo");
		editor.remove("userName");
		editor.remove("password");
		editor.remove("loginUser_uid");

		editor.remove("tencent_nickname");
		editor.remove("tencent_uid");
		editor.remove("tencent_accessToken");
		editor.remove("tencent_expiresIn");
		editor.remove("sina_uid");
		editor.remove("sina_token");
		editor.remove("sina_secret");
		editor.remove("sina_nickname");
		editor.remove("accessToken");
		editor.remove("accessTokenSecret");

		editor.remove("weixin_nickname");
		editor.remove("weixin_uid");
		editor.remove("weixin_accessToken");
		editor.remove("weixin_expiresIn");
		editor.commit();

	}

	public void logout(Boolean needBackToLogin, Activity mActivity,
					   Context context)
	{
		// Auto-login is turned off and loginType is set to -1 whatever needBackToLogin is.
		// needBackToLogin only decides whether cookies are cleared and Back_To_Login_Activity is
		// broadcast.
		SharedPreferences.Editor editor = spConfig.edit();
		editor.putBoolean("isNeedAutoLogin", false);
		editor.putString("password", "");
		editor.putString("password", "");
		editor.putString("sina_uid", "");
		editor.putString("sina_token", "");
		editor.putString("sina_secret", "");
		editor.putString("sina_nickname", "");
		editor.putString("tencent_nickname", "");
		editor.putString("tencent_uid", "");
		editor.putString("tencent_accessToken", "");
		editor.putInt("loginType", -1);
		editor.putBoolean("checkin_tips", true);

		editor.commit();

		try
		{
			Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext()).logout(getApplicationContext());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		Login.setTaoBao_nickname(mActivity, "");

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		if(api != null){
			api.unregisterApp();
		}
		// Tokens in the private AccessToken preferences file are blanked as well.
		SharedPreferences pres = getSharedPreferences(
				"AccessToken", MODE_PRIVATE);
		SharedPreferences.Editor editor_private = pres.edit();
		editor_private.putString("accessToken", "");
		editor_private.putString("accessTokenSecret", "");
		editor_private.putString("qqweibo_nickname", "");
		editor_private.putString("qqweibo_uid", "");
		editor_private.commit();

		// Offline: the server call is skipped, and local cookies are cleared on the UI thread.
		if (!Tools.isNetworkAvailable(context))
		{
			mActivity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if (needBackToLogin)
					{
						Login.cookiestore = null;
						Tools.clearCookie(WoDe_First_Page.this);
						sendBroadcast(new Intent("Back_To_Login_Activity"));
					}
				}
			});
		} else
		{
			String uriAPI = Define.host + "/user/member/logout";
			try
			{
				// Tells the server to end the session. Cookies are cleared and the broadcast is
				// sent only after this call returns.
				HttpRequest.sendGetRequestWithMd5(context, uriAPI, null);
				if (needBackToLogin)
				{
					Login.cookiestore = null;
					Tools.clearCookie(getApplicationContext());

					sendBroadcast(new Intent("Back_To_Login_Activity"));
				}
			} catch (Exception e)
			{
				// On failure mActivity is finished. With needBackToLogin, cookies are still
				// cleared and the broadcast still goes out.
				e.printStackTrace();
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mActivity.finish();
						if (needBackToLogin)
						{
							Login.cookiestore = null;
							Tools.clearCookie(WoDe_First_Page.this);
							sendBroadcast(new Intent("Back_To_Login_Activity"));
							WoDe_First_Page.this.finish();
						}
					}
				});

			}
		}
	}

	private class ConfirmPwdDialog extends Dialog {
		private EditText editText;
		public ConfirmPwdDialog(Context context) {
			super(context, R.style.loading_dialog);
			// Not cancelable, so the back key leaves it open and only its two buttons close it.
			setCancelable(false);
			setContentView(R.layout.lmall_confirm_pwd_layout);
			editText = (EditText) findViewById(R.id.edit_text);
			findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Verification runs in the activity. The dialog stays open until the check
					// succeeds or forgot-password is chosen.
					checkOldPwd(editText);
				}
			});
			findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		@Override
		public void show() {
			super.show();
			// The keyboard request runs 200 ms after show.
			editText.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputManager =
							(InputMethodManager) WoDe_First_Page.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(editText, 0);
				}
			}, 200);
		}

	}

	private void checkOldPwd(final EditText editText) {
		// Trimmed, so input made only of blanks counts as empty and gets the enter-password toast.
		final String pwd = editText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(mContext, "请输入密码", Toast.LENGTH_LONG).show();
		} else {
			// The loading dialog is dismissed on every outcome below: success, wrong password,
			// other ret, bad JSON or request failure.
			showLoadingDialog(mContext);
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					executorService.execute(new Runnable() {
						@Override
						public void run() {
							String uriAPI = Define.mall_host + "/api-user/verifyPassword";
							try {
								final LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
								// Only the MD5 of the password is posted. The plain text is kept
								// so it can be handed to ModifyPwdActivity as oldPwd.
								hashmap.put("password", MD5.md5(pwd));
								String strResult = HttpRequest.sendPostRequestWithMd5(
										WoDe_First_Page.this, uriAPI, hashmap);
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(strResult);
								} catch (JSONException e) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mContext, "json格式错误",Toast.LENGTH_LONG).show();
											dismissLoading(mContext);
										}
									});
									return;
								}
								final String ret = jsonObject.getString("ret");
								final String msg = jsonObject.getString("msg");

								// ret "0" opens ModifyPwdActivity, ret "16" means a wrong
								// password, and any other ret shows msg.
								if (ret.equalsIgnoreCase("0")) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (mConfirmPwdDialog != null
													&& mConfirmPwdDialog.isShowing()) {
												mConfirmPwdDialog.dismiss();
											}
											dismissLoading(mContext);
											Intent intent = new Intent(
													mContext,
													ModifyPwdActivity.class);
											intent.putExtra("oldPwd", pwd);
											startActivity(intent);
											Tools.collectMamaMallPageStringData(
													WoDe_First_Page.this,
													"change|WoDe_First_Page");
										}
									});

								} else if (ret.equalsIgnoreCase("16")) {// 密码错误
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Selects the text so the next entry replaces it.
											editText.selectAll();
											mPwdErrorDialog = new PwdErrorDialog(mContext,
													editText);
											mPwdErrorDialog.show();
											dismissLoading(mContext);
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													mContext,
													msg != null ? msg : "",
													1).show();
											dismissLoading(mContext);
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext, "请求失败", Toast.LENGTH_LONG).show();
										dismissLoading(mContext);
									}
								});
							}
						}
					});
				}
			});
		}
	}

	private class PwdErrorDialog extends Dialog {

		public PwdErrorDialog(Context context, final EditText editText) {
			super(context, R.style.loading_dialog);
			setCancelable(false);
			setContentView(R.layout.lmall_has_regster_layout);
			TextView confirm_text = (TextView) findViewById(R.id.confirm_text);
			TextView cancel_text = (TextView) findViewById(R.id.cancel_text);
			TextView content_text = (TextView) findViewById(R.id.content_text);
			// Reuses this layout with new text, and cancel_text becomes the forgot-password
			// button.
			content_text.setText("密码错误，请重新输入");
			cancel_text.setText("找回密码");
			confirm_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns to the confirm dialog, which is still open, and reopens the keyboard
					// on its field after 200 ms.
					dismiss();
					editText.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager inputManager =
									(InputMethodManager) WoDe_First_Page.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(editText, 0);
						}
					}, 200);
				}
			});

			cancel_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Both dialogs close before ForgetPassword opens.
					if (mConfirmPwdDialog != null && mConfirmPwdDialog.isShowing()) {
						mConfirmPwdDialog.dismiss();
					}
					// 找回密码页
					Intent intent = new Intent(WoDe_First_Page.this,
							ForgetPassword.class);
					WoDe_First_Page.this.startActivity(intent);
				}
			});
		}
	}
}
