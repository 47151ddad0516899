/*
 * Shows the detail page of a trial product and drives everything a user can do from it: applying,
 * opening the full goods page, reading the rules and sharing. onCreate binds the views and works
 * out tryId from the launching intent, and every onResume refetches the detail through
 * GetDetailTask, so the apply state is current after returning from another screen. The fields
 * goodsDetail, detail and tryId are shared by most click paths. A share panel and a share dialog
 * send the goods to WeChat, QQ or Sina Weibo. The Weibo route can post straight to the update and
 * upload endpoints over HTTPS, and most shares record an analytics event.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import common.app.util.pkg.AppInstallChecker;

import com.weiboauth.client.AccessToken;
import com.weiboauth.client.SinaAuth;
import com.szy.weibo.util.TextUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.LoadADActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.DialogUtils;
import com.lanravo.mallLib.MaMaHelp.utils.FileNameUtil;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailTopicFragment;
import com.lanravo.mallLib.adapter.grid.ShareGridAdapter;
import com.lanravo.mallLib.model.ShareItem;
import com.lanravo.mallLib.tools.UrlRouter;
import com.lanravo.mallLib.tools.ToastUtil;
import com.lanravo.mallLib.view.MyGallery;
import com.lanravo.mallLib.view.ShareTextUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 试用商品详情
 */
public class TryOutGoodsDetailActivity extends BaseActivity implements
		OnClickListener {

	ScrollView scrollView;
	View good_detail_rl;
	ListView conditionListView;
	View conditionArea;
	TextView moreCondition;
	View goToMall;
	ListView relative_topicListView;
	TextView tvTitle, goodsPrice, startTime, endTime, tvTip, tvTipTitle,
			tvTipContent, tvTotalNum, tvApplyNum;
	Button apply;
	GoodsShareContent goodsShareContent;
	MallAddress mallAddress;
	TextView agreeBox;
	View tipArea, agreeArea;
	View relative_topic_rl;
	/**
	 * Time in milliseconds of the last accepted tap on the apply button; onClick uses it to ignore
	 * taps that come within one second of it.
	 */
	private long lastclick;
	View moreTopicRL;
	TextView moreTopic;
	String sharePic;
	private static final String QQ_PACKAGENAME = "com.tencent.mobileqq";
	Tencent mTencent;
	IUiListener qqlistener;
	TextView showruleTextView;
	View share_button;
	public LinearLayout share_friends_ll, share_msm_ll;
	public LinearLayout share_sian_ll;
	public LinearLayout share_weixin_ll;
	public LinearLayout share_circle_friends_ll;
	public LinearLayout share_qq_friends_ll, share_qq_space_ll, share_topic_ll;
	public Button share_cancle_btn;
	public LinearLayout share_tx_weibo_ll, share_groupchat_ll;
	private String desc;
	private String shareLink;
	private String content1, content3;
	Activity activity;
	/**
	 * Thumbnail for WeChat shares, decoded once from a drawable on first use and then reused by
	 * both WeChat methods.
	 */
	Bitmap bm;
	static final String TAG =   TryOutGoodsDetailActivity.class.getSimpleName();
	private String mFrom = null;
	TryoutCenterDay.TryoutCenterDayItem dayItem;
	RelativeLayout goodsImagesRL;
	View loading;
	
	View errorArea;
	TextView error_show_tv;
	
	LinearLayout llPoint ;
	MyGallery galleryPicture;
	
	TextView tryouttitleTextView;
	TextView tryoutcontentTextView;
	TextView application_title_tv;
	TextView relative_topic_title_tv;
	TextView tvEndtime;
	private RelativeLayout application_rl;
	View tryout_goods_detail;
	View showBtn;
	/**
	 * Detail loaded for this trial; many click paths return early or skip work while it is still
	 * null, and goToGoodsDetail and initSecondDetail dereference it directly.
	 */
	TryOutGoodsDetail goodsDetail;
	/**
	 * Trial id resolved in onCreate; it is passed on to the goods page, the apply flows, share
	 * counting and the share-info task.
	 */
	String tryId;
	Dialog loadingDialog;
	
	/**
	 * Handlers built at construction, so they attach to the thread creating the activity, which is
	 * the main thread; background jobs can post results back through them.
	 */
	Handler getDataHandler = new TryOutGoodsDetailActivity$1(this);
	Handler commitHandler = new TryOutGoodsDetailActivity$2(this);

	/**
	 * Opens GoodsDetailActivity for goodsDetail.goods_id after starting a side thread with the
	 * from code. refId is added only when tryId is known, and bfrom only when the flag is set. For
	 * example, goToGoodsDetail("2", false) sends goodsId and refer but no bfrom. goodsDetail must
	 * be non-null.
	 */
	final void goToGoodsDetail(String from, boolean isFromTOCDFragment) {
		new Thread(new TryOutGoodsDetailActivity$16(this, from)).start();
		ScreenUtils.onEvent(this, "", "");
		Intent intent = new Intent(TryOutGoodsDetailActivity.this,
				GoodsDetailActivity.class);
		intent.putExtra("goodsId", goodsDetail.goods_id);
		intent.putExtra("refer", "trycenter");
		if (tryId!=null) {
			intent.putExtra("refId", tryId);
		}
		if (isFromTOCDFragment) {
			intent.putExtra("bfrom", "trycenter");
		}
		startActivity(intent);
	}
	
	
	@Override
	public void onBackPressed() {
		//从通知栏或者启动页跳转时返回商城首页
		String ref = getIntent().getStringExtra("ref");
		if (ref != null) {
			startActivity(new Intent(this, MallMainActivity.class));
			finish();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Queues the apply request on executorService so no network work runs on the UI thread.
	 */
	final void commitApply() {
		executorService.execute(new TryOutGoodsDetailActivity$15(this));
	}

	/**
	 * Shows a cancelable loading dialog before the background check runs, so the user sees
	 * progress; the dialog is kept in loadingDialog so later code can close it.
	 */
	private void judgeJump() {
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		executorService.execute(new TryOutGoodsDetailActivity$14(this));
	}

	/**
	 * Starts Sina authorization with this activity's AuthDialogListener, which gets the result of
	 * the authorize call.
	 */
	final void goToSianLogin(Activity activity) {
		SinaAuth sinaAuth;
		sinaAuth = SinaAuth.getInstance();
		SinaAuth.setConsumer("", "");
		sinaAuth.setRedirectUrl("http://baidu.com");
		sinaAuth.authorize(activity, new TryOutGoodsDetailActivity$AuthDialogListener(this));
	}
	

	/**
	 * Reads a whole file into memory. It sizes the buffer from available() and expects one read to
	 * fill it, so a short read raises IOException. When the name matches ApiConfig.tempImagePath,
	 * ignoring case, the image is prepared first.
	 */
	public static byte[] readFileImage(String filename, Context context)
			throws IOException {
		if (filename.equalsIgnoreCase(ApiConfig.tempImagePath)) {
			ScreenUtils.prepareImage(filename);
		}

		BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(filename));
		int len = bufferedInputStream.available();
		byte[] bytes = new byte[len];
		int r = bufferedInputStream.read(bytes);
		if (len != r)
			throw new IOException("读取文件不正确");
		bufferedInputStream.close();
		return bytes;
	}
	IWXAPI api;

	/**
	 * 设置新浪微博令牌，并在新线程中处理分享图片
	 */
	final void upload(String token,String imagepath,String content,Activity activity,String name) {
		AccessToken accessToken = new AccessToken(token,
				"");
		SinaAuth.getInstance().setAccessToken(accessToken);
		String fileDir = Environment.getExternalStorageDirectory()
				+ ApiConfig.imageCacheDir;
		String fileName = FileNameUtil.getFileName(imagepath);

		String mImagepath = fileDir + fileName;
		Thread thread = new Thread(new TryOutGoodsDetailActivity$29(this, imagepath, mImagepath, content,
				accessToken, activity));

		thread.start();
	}
	/**
	 * Posts a text status as a URL-encoded form with source, access_token and status. It returns 1
	 * only for HTTP 200. Any other code, any exception and OutOfMemoryError all return 0. lon and
	 * lat are accepted but not sent.
	 */
	public static int update(String url_token, String source, String status,
			String lon, String lat) {
		int statuCode = 0;
		JSONObject jsonObject = null;
		String url = SinaAuth.serverUrl + "statuses/update.json";
		try {
			URL url1 = new URL(url);
			HttpsURLConnection con = (HttpsURLConnection) url1.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			con.connect();
			/* output */
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.writeBytes("source=" + URLEncoder.encode(source)
					+ "&access_token=" + url_token + "&status="
					+ URLEncoder.encode(status));
			out.flush();
			out.close();
			/* input */
			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			System.out.println(">>" + sb.toString());
			jsonObject = new JSONObject();
			if (jsonObject.has("error_code"))
				return jsonObject.getInt("error_code");
			con.disconnect();
			// The status code is read after disconnect; HttpURLConnection keeps the response code
			// it has already received.
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				statuCode = 1;
			} else if (responseCode == 400) {
				statuCode = 0;
			} else {
				statuCode = 0;
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			statuCode = 0;
		} catch (Exception e) {
			e.printStackTrace();
			statuCode = 0;
		}
		return statuCode;
	}

	/**
	 * 新浪上传图片请求
	 */
	public static int upload(String filePath,
			HashMap<String, String> mHashMap, Context context) {
		int statuCode = 0;
		JSONObject jsonObject = null;
		String url = SinaAuth.serverUrl + "statuses/upload.json";

		String BOUNDARY = "";
		String PREFIX = "--", LINE_END = "\r\n";
		String MULTIPART_FROM_DATA = "Multipart/form-data";

		try {
			URL url1 = new URL(url);
			HttpsURLConnection con = (HttpsURLConnection) url1.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
			con.connect();

			StringBuilder stringBuilder = new StringBuilder();
			for (Map.Entry<String, String> entry : mHashMap.entrySet()) {
				stringBuilder.append(PREFIX);
				stringBuilder.append(BOUNDARY);
				stringBuilder.append(LINE_END);
				stringBuilder.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + LINE_END + LINE_END);
				stringBuilder.append(entry.getValue());
				stringBuilder.append(LINE_END);
			}
			/* output */
			DataOutputStream out = new DataOutputStream(con.getOutputStream());
			out.write(stringBuilder.toString().getBytes());
			// 读取图片文件
			byte[] byteByStatus = readFileImage(filePath, context);
			StringBuilder pictureBuilder = new StringBuilder();
			pictureBuilder.append(PREFIX);
			pictureBuilder.append(BOUNDARY);
			pictureBuilder.append(LINE_END);
			pictureBuilder
					.append("Content-Disposition: form-data;name=\"pic\";filename=\"temp.jpg\""
							+ LINE_END);
			pictureBuilder.append("Content-Type: image/jpg" + LINE_END
					+ LINE_END);
			System.out.println(pictureBuilder.toString());
			out.write(pictureBuilder.toString().getBytes());
			out.write(byteByStatus, 0, byteByStatus.length);
			out.write("\r\n".getBytes());

			// The closing delimiter is the boundary with "--" added before and after it, which
			// ends the multipart body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + "\r\n").getBytes();// 数据结束标志
			out.write(end_data);// 写上结束标志

			out.flush();
			// Asking for the response code completes the request, so every part of the body has to
			// be written and flushed before this point.
			int responseCode = con.getResponseCode();

			out.close();
			if (responseCode == 200) {
				/* input */
				InputStream is = con.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				System.out.println(">>" + sb.toString());
				jsonObject = new JSONObject();
				if (jsonObject.has("error_code"))
					return jsonObject.getInt("error_code");

				con.disconnect();
				statuCode = 1;
			} else if (responseCode == 400) {
				statuCode = 0;
				con.disconnect();
			} else {
				statuCode = 0;
				con.disconnect();
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			statuCode = 0;
		} catch (IOException e) {
			statuCode = 0;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			statuCode = 0;
		}

		return statuCode;

	}

	/**
	 * Shares a link card to QQ when the QQ package is installed, and shows a toast otherwise. The
	 * bundle keys targetUrl, title, imageUrl and summary are the fields the Tencent SDK reads for
	 * a QQ share. The stat event is sent only on the installed path.
	 */
	final void initQQFriend(String desc, String qqsharelink,
			String title, String sharepic) {
		// 渠道判断，结果未被使用
		if (!"mallapp".contains("mallapp") && !"mallapp".contains("hubsite")) {
			"mallapp".contains("preg");
		}
		if (AppInstallChecker.findInstalledPackage(this, QQ_PACKAGENAME) == null) {
			ToastUtil.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			// The listener is kept in the qqlistener field rather than a local, so it stays
			// reachable after shareToQQ returns.
			qqlistener = new TryOutGoodsDetailActivity$32(this);
			mTencent = Tencent.createInstance(AppKeys.getQQAppId(),
					getApplicationContext());
			Bundle bundle = new Bundle();
			bundle.putString("targetUrl", qqsharelink);
			bundle.putString("title", title);
			bundle.putString("imageUrl", sharepic);
			bundle.putString("summary", desc);
			mTencent.shareToQQ(this, bundle, qqlistener);
			// 统计
			HashMap<String, String> mHashMap1 = Login.getStatParams(this);
			mHashMap1.remove("");
			mHashMap1.put("", "9");
			MobclickAgent.onEvent(this, "", mHashMap1);
		}
	}
	
	/**
	 * Sends a web-page message to a WeChat chat. scene is left at its default, while initWXFriends
	 * sets the timeline. The static tname and shareToWeixin are set so the share target can be
	 * read after the request is sent.
	 */
	final void initWXFriend(String desc, String qqsharelink,
			String title) {
		api = WXAPIFactory.createWXAPI(this, AppKeys.getWeixinAppId(), true);
		api.registerApp(AppKeys.getWeixinAppId());
		if (api.isWXAppInstalled()) {
			tname = "weixin";
			desc = ShareTextUtil.format(desc, this);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = qqsharelink;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			title = ShareTextUtil.format(title, this);
			msg.title = title;
			msg.description = desc;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A transaction tag made of a prefix and the current time in milliseconds, so separate
			// requests get distinct tags.
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			if (bm == null)
				bm = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.lmall_goodspicloadinglit);
			msg.setThumbImage(bm);

			api.sendReq(req);
			shareToWeixin = "weixin_freind";
			// 统计
			HashMap<String, String> mHashMap1 = Login.getStatParams(this);
			mHashMap1.remove("");
			mHashMap1.put("", "7");
			MobclickAgent.onEvent(this, "", mHashMap1);
		} else {
			ToastUtil.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}
	}
 
	/**
	 * Static, so the last share target chosen stays visible to code outside this instance.
	 */
	public static String tname;
	public static String shareToWeixin = "";//微信朋友圈分享

	/**
	 * Same as initWXFriend except for the target: req.scene is WXSceneTimeline, tname becomes
	 * "friendCycle", shareToWeixin becomes "weixin_friendCycle", and the stat value is 8 instead
	 * of 7.
	 */
	final void initWXFriends(String desc, String qqsharelink,
			String title) {
		api = WXAPIFactory.createWXAPI(this, AppKeys.getWeixinAppId(), true);
		api.registerApp(AppKeys.getWeixinAppId());
		if (api.isWXAppInstalled()) {
			tname = "friendCycle";
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = qqsharelink;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			title = ShareTextUtil.format(title, this);
			msg.title = title;
			msg.description = ShareTextUtil.format(desc, this);
			if (bm == null) {
				bm = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.lmall_goodspicloadinglit);
			}
			msg.setThumbImage(bm);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			req.message = msg;
			api.sendReq(req);
			shareToWeixin = "weixin_friendCycle";
			// 统计
			HashMap<String, String> mHashMap1 = Login.getStatParams(this);
			mHashMap1.remove("");
			mHashMap1.put("", "8");
			MobclickAgent.onEvent(this, "", mHashMap1);
		} else {
			ToastUtil.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Joins type with the current time in milliseconds, for example "webpage" plus the millisecond
	 * count. A null type gives only the time.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Fills and returns the single share_content instance, so each call overwrites the previous
	 * values. Type is fixed at "14", the id is the goods id and the size is 300 by 300. A null pic
	 * is stored as an empty string, so getPic never returns null from here.
	 */
	final ShareContent initShareContent(String title, String pic, String desc, String link) {
		share_content.setType("14");
		share_content.setTitle(title);
		share_content.setId(String.valueOf(goodsDetail.goods_id));
		share_content.setDesc(desc);
		if (pic != null && !"".equals(pic)) {
			share_content.setPic(pic);
		} else {
			share_content.setPic("");
		}
		share_content.setWidth(300);
		share_content.setHeight(300);
		share_content.setFrom("");
		return share_content;
	}

	/**
	 * 初始化分享面板
	 */
	public void initShareView1(final View view, final Activity activity,
	                           String title, String sharepic, String qqsharelink,
	                           String sinatitle, String content2, String weburl) {
		View scene1Layout = view.findViewById(R.id.lmall_sharelayout);
		View scene2Layout = view.findViewById(R.id.lmall_sharelayoutsecond);
		scene1Layout.setVisibility(View.VISIBLE);
		scene2Layout.setVisibility(View.GONE);
		
		this.content2 = content2;
		this.shareLink = qqsharelink;
		this.mtopicTitle = title;
		share_topic_ll = (LinearLayout) view.findViewById(R.id.share_topic_ll);
		this.activity = activity;
		initSharell();
		
		qqlistener = new TryOutGoodsDetailActivity$18(this);
		
		share_groupchat_ll = (LinearLayout) view
				.findViewById(R.id.share_groupchat_ll);
		
		share_groupchat_ll.setOnClickListener(new TryOutGoodsDetailActivity$19(this));
		share_friends_ll = (LinearLayout) view
				.findViewById(R.id.share_friends_ll);
		share_friends_ll.setOnClickListener(new TryOutGoodsDetailActivity$20(this));
		share_sian_ll = (LinearLayout) view.findViewById(R.id.share_sian_ll);
		share_sian_ll.setOnClickListener(new TryOutGoodsDetailActivity$21(this, activity, sharepic, content2,
				title));
		share_weixin_ll = (LinearLayout) view
				.findViewById(R.id.share_weixin_ll);
		share_weixin_ll.setOnClickListener(new TryOutGoodsDetailActivity$22(this, activity, weburl, qqsharelink,
				title));
		share_circle_friends_ll = (LinearLayout) view
				.findViewById(R.id.share_circle_friends_ll);
		share_circle_friends_ll.setOnClickListener(new TryOutGoodsDetailActivity$23(this, activity, qqsharelink,
				title, weburl));
		share_qq_friends_ll = (LinearLayout) view
				.findViewById(R.id.share_qq_friends_ll);
		share_qq_friends_ll.setOnClickListener(new TryOutGoodsDetailActivity$24(this, activity, qqsharelink,
				title, sharepic, weburl));
		share_qq_space_ll = (LinearLayout) view
				.findViewById(R.id.share_qq_space_ll);
		share_qq_space_ll.setOnClickListener(new TryOutGoodsDetailActivity$25(this));
		share_msm_ll = (LinearLayout) view.findViewById(R.id.share_msm_ll);
		share_msm_ll.setOnClickListener(new TryOutGoodsDetailActivity$26(this, content2));
		
		share_topic_ll.setOnTouchListener(new TryOutGoodsDetailActivity$27(this));
		
		share_cancle_btn.setOnClickListener(new TryOutGoodsDetailActivity$28(this, activity));
	}
	
	/**
	 * Makes the panel visible and slides it up from one panel height below its place to its
	 * resting position over 500 ms.
	 */
	public void initSharell() {
		share_topic_ll.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		share_topic_ll.startAnimation(animationSet);
	}
	
	/**
	 * Reads the saved Weibo token from default shared preferences. If a token exists, it uploads
	 * right away using the content2 field set by initShareView1 as the post text. Otherwise it
	 * starts authorization first. The stat event is sent in both cases.
	 */
	final void initSinaWeiBo(String pic, String content) {
		String token = PreferenceManager
				.getDefaultSharedPreferences(TryOutGoodsDetailActivity.this).getString(
						"sina_token", "");
		if (!TextUtil.isEmpty(token)) {
			upload(token, pic, content2, TryOutGoodsDetailActivity.this, content);
		} else {
			// 未授权时先进行新浪微博授权
			SinaAuth sinaAuth = SinaAuth.getInstance();
			SinaAuth.setConsumer("", "");
			sinaAuth.setRedirectUrl("http://baidu.com");
			TryOutGoodsDetailActivity$AuthDialogListener dialogListener = new TryOutGoodsDetailActivity$AuthDialogListener(TryOutGoodsDetailActivity.this);
			sinaAuth.authorize(TryOutGoodsDetailActivity.this, dialogListener );
		}
		// 统计
		HashMap<String, String> mHashMap = Login
				.getStatParams(TryOutGoodsDetailActivity.this);
		mHashMap.remove("");
		mHashMap.put("", "5");
		MobclickAgent.onEvent(TryOutGoodsDetailActivity.this, "", mHashMap);
	}
	
	/**
	 * Sets up the WebView with JavaScript, zoom and multiple windows, and clears its cache each
	 * time. It loads pic as a URL only when the goods type is not "3" and pic is non-empty; in
	 * every other case the view and progress bar are hidden. goodsDetail and its type must be
	 * non-null.
	 */
	final void initSecondDetail(String pic) {

		final ProgressBar pb = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.clearCache(true);

		webView.setWebChromeClient(new TryOutGoodsDetailActivity$4(this, pb));
		webView.setWebViewClient(new TryOutGoodsDetailActivity$5(this));
		
		if(goodsDetail.type.equals("3")){
			webView.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
		}else{
			if (StringUtils.isEmpty(pic)) {
				webView.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);
			} else {
				webView.loadUrl(pic);
				webView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Builds a bottom-aligned share dialog as wide as the screen and fills its grid after the
	 * dialog is shown; the item listener gets the same list.
	 */
	final void showShareDialog() {
		Dialog materialDialog = new Dialog(this, R.style.dialog);
		materialDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
		materialDialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.lmall_share_dialog, null);
		Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new TryOutGoodsDetailActivity$30(this, materialDialog));

		GridView gv = (GridView) v.findViewById(R.id.gv);
		materialDialog.setContentView(v, new ViewGroup.LayoutParams(ScreenUtils.getScreenSize(this).x,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		materialDialog.show();
		List<ShareItem> datas = new ArrayList<ShareItem>();
		// Each title is "name@key"; the key follows the icon order (1 group chat to 7 QQ) that $31 dispatches on.
		if ("mallapp".equals("hubapp")) {
			String[] titles = new String[] { "", "", "", "", "", "", "" };
			int[] icons = new int[] { R.drawable.lmall_share_groupchat,
					R.drawable.lmall_share_friends,
					R.drawable.lmall_sharetosms,
					R.drawable.lmall_share_xinlang,
					R.drawable.lmall_share_weixin,
					R.drawable.lmall_share_circle_friends,
					R.drawable.lmall_share_qq_friends };
			for (int i = 0, length = titles.length; i < length; i++) {
				ShareItem item = new ShareItem();
				item.iconRes = icons[i];
				// Each key is 8 - length + i, so the five-item list gets keys 3 to 7 and the
				// seven-item lists get keys 1 to 7. The same icon therefore keeps the same key in
				// every list; for example the WeChat icon is 5 in both. A title containing "@"
				// would move the key to a different array slot.
				String[] array = (titles[i] + "@" + (8 - length + i)).split("@");
				item.title = array[0];
				item.type = array[1];
				datas.add(item);
			}
		} else if ("mallapp".equals("preg")) {
			String[] titles = new String[] { "", "", "", "", "", "", "" };
			int[] icons = new int[] { R.drawable.lmall_share_groupchat,
					R.drawable.lmall_share_friends,
					R.drawable.lmall_sharetosms,
					R.drawable.lmall_share_xinlang,
					R.drawable.lmall_share_weixin,
					R.drawable.lmall_share_circle_friends,
					R.drawable.lmall_share_qq_friends };
			for (int i = 0, length = titles.length; i < length; i++) {
				ShareItem item = new ShareItem();
				item.iconRes = icons[i];
				String[] array = (titles[i] + "@" + (8 - length + i)).split("@");
				item.title = array[0];
				item.type = array[1];
				datas.add(item);
			}
		} else {
			String[] titles = new String[] { "", "", "", "", "" };
			int[] icons = new int[] { R.drawable.lmall_sharetosms,
					R.drawable.lmall_share_xinlang,
					R.drawable.lmall_share_weixin,
					R.drawable.lmall_share_circle_friends,
					R.drawable.lmall_share_qq_friends };
			for (int i = 0, length = titles.length; i < length; i++) {
				ShareItem item = new ShareItem();
				item.iconRes = icons[i];
				String[] array = (titles[i] + "@" + (8 - length + i)).split("@");
				item.title = array[0];
				item.type = array[1];
				datas.add(item);
			}
		}
		gv.setAdapter(new ShareGridAdapter(TryOutGoodsDetailActivity.this, datas));
		gv.setOnItemClickListener(new TryOutGoodsDetailActivity$31(this, materialDialog, datas));
	}

	private void shareGoodsSucces(String sinaId) {
	}

	/**
	 * Reports a successful share for tryId on executorService; failures are only printed and never
	 * reach the user.
	 */
	final void saveShareCountThread(final String source) {
		class ShareCount implements Runnable {
			@Override
			public void run() {
				try {
					MallNetManager.shareGoodsSucces(TryOutGoodsDetailActivity.this, tryId, source);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		executorService.execute(new ShareCount());
	}
	
	
	@Override
	public void onClick(View v) {
		if (good_detail_rl == v) {
			
			if(goodsDetail != null && "3".equals(goodsDetail.type)){
				UrlRouter.open(this, "6", goodsDetail.goods_link, null);
				return;
			}
			if (goodsDetail != null) {
				goToGoodsDetail("2", false);
			} else if (goodsDetail != null
					&& !TextUtils.isEmpty(goodsDetail.goods_link)) {
				UrlRouter.open(this, "6", goodsDetail.goods_link, null);
			}
		} else if (moreCondition == v) {
			// switchCondition flips the adapter between its states and returns the new one, and
			// the label is set to match.
			if (conditionAdapter != null) {
				if (conditionAdapter.switchCondition()) {
					moreCondition.setText("");
				} else {
					moreCondition.setText("查看全部条件");
				}
			}
		}else if (goToMall ==v ) {
			new Thread(new TryOutGoodsDetailActivity$12(this)).start();
			if ("TryOutCenterIndexDayFragment".equals(mFrom)) {
				if ("mallapp".equals("hubapp")) {
					ScreenUtils.reportEvent(getApplicationContext(), "10005", "39");
				}
			}else if ("TryOutCenterEssenceFragment".equals(mFrom)) {
				if ("mallapp".equals("hubapp")) {
					ScreenUtils.reportEvent(getApplicationContext(), "10005", "38");
				}
			} 
			Intent intent2 = new Intent();
			intent2.setClass(this, MallMainActivity.class);
			intent2.putExtra("refer", "trycenter");
			intent2.putExtra("enter", "trycenter");
			startActivity(intent2);
		} else if (share_button == v) {
			new TryOutGoodsDetailActivity$GetShareInfoTask(this, this).execute(tryId);
		}else if (share_cancle_btn == v) {
			// Slides the panel down by its own height over 500 ms. Visibility is set to GONE in
			// the same call, without waiting for the animation to end.
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			share_topic_ll.startAnimation(animationSet);
			share_topic_ll.setVisibility(View.GONE);
		} else if (apply == v) {
			// 防止一秒内重复点击
			long cur = System.currentTimeMillis();
			if(cur - lastclick < 1000){
				return;
			}
			lastclick = cur;
			if(goodsDetail == null){
				return;
			}
			// Status picks the flow: 1 runs the apply check, 3 shows a loading dialog and runs a
			// side thread, 4 and 10 open ReceiveTreasureFlowActivity, and 5 to 8 open the goods
			// page. Other values do nothing.
			switch (goodsDetail.status) {
			case 1:
				ScreenUtils.recordSource(this, getIntent(), "6");
				ScreenUtils.onEvent(this, "", "");
				judgeJump();
				break;
			case 3:
				loadingDialog = DialogUtils.createLoadingDialog(TryOutGoodsDetailActivity.this,	"");
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				
				new Thread(new TryOutGoodsDetailActivity$13(this)).start();
				break;
			case 4:
				// dayItem, detail and tryId are added only when present, so the next screen has to
				// cope with any of them missing.
				Intent intent = new Intent(TryOutGoodsDetailActivity.this,
						ReceiveTreasureFlowActivity.class);
				if (dayItem != null) {
					intent.putExtra("tryoutcenterdayitem", dayItem);
				}
				if (detail !=null) {
					intent.putExtra("goodsid", detail.goods_id);
					intent.putExtra("detail", detail);
				}
				if (tryId != null) {
					intent.putExtra("", tryId);
					intent.putExtra("tryId", tryId);
				}
				startActivity(intent);
				break;
			case 5:
				goToGoodsDetail("2", false);

				break;
			case 6:
				goToGoodsDetail("2", false);
				break;
			case 7:
				goToGoodsDetail("2", false);
				break;
			case 8:
				goToGoodsDetail("2", false);
				break;
			case 10:
				intent = new Intent(TryOutGoodsDetailActivity.this,
						ReceiveTreasureFlowActivity.class);
				if (dayItem != null) {
					intent.putExtra("tryoutcenterdayitem", dayItem);
				}
				if (detail !=null) {
					intent.putExtra("goodsid", detail.goods_id);
					intent.putExtra("detail", detail);
				}
				if (tryId != null) {
					intent.putExtra("", tryId);
					intent.putExtra("tryId", tryId);
				}
				startActivity(intent);
				break;
			default:
				break;
			}

		}else if (goodsImagesRL == v) {
			// Unlike goToGoodsDetail, this path puts tryId under "refid" and always adds bfrom.
			if (goodsDetail!=null) {
				ScreenUtils.onEvent(this, "", goodsDetail.goods_id+"|13");
				Intent intent1 = new Intent(TryOutGoodsDetailActivity.this, GoodsDetailActivity.class);
				intent1.putExtra("refer", "trycenter");
				if (tryId!=null) {
					intent1.putExtra("refid", tryId);
				}
				intent1.putExtra("bfrom", "trycenter");
				intent1.putExtra("goodsId", goodsDetail.goods_id);
				startActivity(intent1);
			}
		}else if(v == showruleTextView){
			// The rules page opens only when detail and its about URL are both loaded.
			if (detail != null
					&& detail.about != null) {
				Intent intent = new Intent();
				intent.setClass(this, LoadADActivity.class);
				intent.putExtra("url", detail.about);
				startActivity(intent);
			}

		}else if(showBtn == v){
			// Retries loading the detail, for example from the error page's button.
			new TryOutGoodsDetailActivity$GetDetailTask(this, this).execute();
		
		}else if(relative_topic_rl == v||moreTopicRL == v ||moreTopic ==v){
			if(goodsDetail==null){
				return;
			}
			// The topic list is added on top of the page with a back-stack entry, so Back removes
			// it before leaving the activity.
			GoodsDetailTopicFragment fragment = new GoodsDetailTopicFragment();
			fragment.setSerializable(new String[]{"",goodsDetail.goods_id});
			
			getSupportFragmentManager().beginTransaction()
			.add(R.id.goodsdetaiContent, fragment, "TryGoodsDetailTopic").addToBackStack(null)
			.commit();
		}
	}
	
	WebView webView;
	
	String goodsh5url = "http://mall.shop.example/goods/content/id-";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the views and listeners, then resolves tryId. The detail itself is not loaded
		// here; onResume starts the load.
		setContentView(R.layout.lmall_activity_trial_goods_detail);
		
		tryouttitleTextView = (TextView) findViewById(R.id.tyouttitletextView1);
		tryoutcontentTextView = (TextView) findViewById(R.id.tryoutcontenttextView2);
		
		activity = this;
		
		tryout_goods_detail = findViewById(R.id.tryout_goods_detail);
		errorArea = findViewById(R.id.error_page_rl);
		error_show_tv = (TextView)errorArea.findViewById(R.id.error_show_tv);
		showBtn =  findViewById(R.id.show_btn);
		showBtn.setOnClickListener(this);
		
		loading = findViewById(R.id.init_progress_ll);
		// The progress area shows from the start and stays until the detail result changes it.
		loading.setVisibility(View.VISIBLE);
		showruleTextView = (TextView) findViewById(R.id.showruleTextView);
		showruleTextView.setOnClickListener(this);
		tipArea = findViewById(R.id.tipArea);
		agreeArea = findViewById(R.id.agreeArea);
		agreeBox = (TextView) findViewById(R.id.agree_checkbox);
		
		goodsImagesRL = (RelativeLayout) findViewById(R.id.goodsImagesRL);
		galleryPicture = (MyGallery) findViewById(R.id.galleryPicture);
		llPoint = (LinearLayout) findViewById(R.id.llPoint);
		galleryPicture.setOnItemClickListener(new TryOutGoodsDetailActivity$6(this));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		goodsPrice = (TextView) findViewById(R.id.goodsPrice);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		tvTotalNum = (TextView) findViewById(R.id.tvTotalNum);
		tvApplyNum = (TextView) findViewById(R.id.tvApplyNum);
		tvTipTitle = (TextView) findViewById(R.id.tvTipTitle);
		tvTipContent = (TextView) findViewById(R.id.tvTipContent);
		tvTip = (TextView) findViewById(R.id.tvTip);
		conditionListView = (ListView) findViewById(R.id.conditionListView);
		relative_topicListView = (ListView) findViewById(R.id.relative_topicListView);
		goToMall = findViewById(R.id.goToMall);
		goToMall.setOnClickListener(this);
		share_button = findViewById(R.id.share_button);
		share_button.setOnClickListener(this);
		apply = (Button) findViewById(R.id.apply);
		apply.setOnClickListener(this);
		application_rl = (RelativeLayout)findViewById(R.id.application_rl);
		application_rl.setOnClickListener(new TryOutGoodsDetailActivity$7(this));
		//设置监听
		relative_topicListView.setOnItemClickListener(new TryOutGoodsDetailActivity$8(this));
		
		good_detail_rl = findViewById(R.id.good_detail_rl);
		good_detail_rl.setOnClickListener(this);
		conditionArea = findViewById(R.id.conditionArea);
		moreCondition = (TextView) findViewById(R.id.moreCondition);
		moreCondition.setOnClickListener(this);
		relative_topic_rl = findViewById(R.id.relative_topic_rl);
		relative_topic_rl.setOnClickListener(this);
		moreTopicRL = findViewById(R.id.moreTopicRL);
		moreTopicRL.setOnClickListener(this);
		moreTopic = (TextView) findViewById(R.id.moreTopic);
		moreTopic.setOnClickListener(this);
		
		tvEndtime = (TextView) findViewById(R.id.tvEndtime);
		application_title_tv = (TextView) findViewById(R.id.application_title_tv);
		relative_topic_title_tv = (TextView) findViewById(R.id.relative_topic_title_tv);
		scrollView =(ScrollView) findViewById(R.id.scrollView1);
		share_topic_ll = (LinearLayout) findViewById(R.id.share_topic_ll);
		share_cancle_btn = (Button) findViewById(R.id.share_cancle_btn);
		share_cancle_btn.setOnClickListener(this);
		
		Intent intent = getIntent();
		//试用商品ID
		if (intent != null) {
			
			// tryId is set from the intent in order. It is first read from the first string extra.
			// A passed day item replaces it with the item's id. The first extra replaces it again
			// when non-null. The "tryId" extra is used only if the value is still null after that.
			tryId = intent.getStringExtra("");
			mFrom = intent.getStringExtra("from");
		}
		if (getIntent().getSerializableExtra("tryoutcenterdayitem") != null) {
			dayItem = (TryoutCenterDay.TryoutCenterDayItem) getIntent().getSerializableExtra(
					"tryoutcenterdayitem");
			tryId = dayItem.id;
		}
		if (getIntent().getStringExtra("") != null) {
			tryId = getIntent().getStringExtra("");
		}
		if (tryId == null) {
			tryId = getIntent().getStringExtra("tryId");
		}
		
		// The delayed task runs 500 ms later and only when the scroll view exists in this layout.
		Handler handler = new Handler();
		
		if (scrollView != null) {
			
			handler
			.postDelayed(
					new TryOutGoodsDetailActivity$9(this),
					500);
		}
		findViewById(R.id.back_button).setOnClickListener(new TryOutGoodsDetailActivity$10(this));

		// The back-stack listener lets the page react when the topic fragment is pushed or popped.
		getSupportFragmentManager().addOnBackStackChangedListener(new TryOutGoodsDetailActivity$11(this));
		}
	
	/**
	 * Treats second as seconds since the epoch and multiplies by 1000 for SimpleDateFormat. For
	 * example 86400 gives the instant one day after the epoch, formatted in the default time zone.
	 * An invalid pattern is caught and yields null.
	 */
	public static String getDateFromSecond(long second, String format) {
		String date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.format(second * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
	
	TryOutGoodsDetailActivity$MyCounter counter;
	TryOutGoodsDetailActivity$RelativeTopicAdapter relativeTopicAdapter;
	
	TryOutGoodsDetailActivity$ConditionAdapter conditionAdapter;
	/**
	 * One ShareContent shared by all shares from this screen; initShareContent overwrites it on
	 * each call.
	 */
	ShareContent share_content = new ShareContent();
	String mRaw_url;
	String content2;
	  
	  String mtopicTitle;
	  @Override
	  protected void onResume() {
	  	// The detail is refetched on every resume, so status and counts are current after
	  	// returning from apply or share screens.
	  	new TryOutGoodsDetailActivity$GetDetailTask(this, this).execute();
	  	MobclickAgent.onResume(this);
	  	super.onResume();
	  }
	  
	  @Override
	  protected void onPause() {
	  	MobclickAgent.onPause(this);
	  	super.onPause();
	  }
	  @Override
	  protected void onDestroy() {
	  	// Stops the countdown so it cannot tick against a destroyed activity.
	  	if (counter != null) {
	  		counter.cancel();
	  	}
	  	// When opened from the index-day fragment, a broadcast tells that list to refresh once
	  	// this page closes.
	  	if (!TextUtils.isEmpty(mFrom)&&"TryOutCenterIndexDayFragment".equals(mFrom)) {
			sendBroadcast(new Intent("android.intent.action.RefreshTryOutCenterIndexDayFragment"));
		}
	  	super.onDestroy();
	  }
	    
	    /**
	     * A second detail object, separate from goodsDetail; the apply flows and the rules link
	     * read it, and each of those uses checks it for null.
	     */
	    TryOutGoodsDetail detail = null;
	    /**
	     * Queues the second detail load on executorService; its result comes back through
	     * secondHandler.
	     */
	    private void getDetailSecond() {
	    	executorService.execute(new TryOutGoodsDetailActivity$17(this));
	    }
	    
	    Handler secondHandler = new TryOutGoodsDetailActivity$3(this);
		@Override
		protected void initViews() {
			
		}

}
