/*
 * Lets the user rate, write text for and attach pictures to each good of one order, then uploads
 * the pictures and submits every comment in a single request. onCreate copies the goods from the
 * Intent into goods_list. The public add/delete methods and the picture sources (camera result,
 * album selection merged in onStart) fill each good's fields. On submit, pictures are uploaded one
 * at a time on background threads. Each upload result is posted to myHandler, which moves the
 * parentPosition/childPosition cursor on and starts the next upload. After the last upload it
 * builds the JSON payload for commentSubmit from the thumbs collected in each good's thumb list.
 */
package com.lanravo.MaMaMall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.BucketListActivity;
import com.lanravo.mallLib.MaMaHelp.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.MyPicture;
import com.lanravo.mallLib.MaMaHelp.domain.Thumbnails;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.FinalBitmap;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;
import com.lanravo.mallLib.MaMaHelp.utils.ImageManager;
import com.lanravo.mallLib.MaMaHelp.utils.Logcat;
import com.lanravo.mallLib.MaMaHelp.utils.MD5;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.Mall.adapter.EvaluationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallEvaluation extends BaseActivity {
	private LayoutInflater mInflater;
	/** 发布晒单 */
	private Button comment_submit_tv;
	/** 返回 */
	private ImageView backBtn;
	/** listView **/
	private ListView lv;
	private EvaluationAdapter adapter;
	/**
	 * Shared with the adapter, which receives it in onCreate.
	 */
	private FinalBitmap fb = new FinalBitmap();
	private RelativeLayout btn_rl;
	private Button send_comment_btn;

	/** 转圈圈的图标 **/
	private ImageButton circleBtn;
	/** 加载条 */
	private LinearLayout progress_ll;
	/** 获取位置 * */
	private int oldposition;
	private LinearLayout select_pic_ll;
	// view control declare
	/** 取消 */
	private Button cancel_select_pic_btn;
	/** 从相册选取 */
	private Button select_pic_from_album_btn;
	/** 拍照 */
	private Button select_pic_from_camera_btn;
	/** 加载 */
	private Animation mAnimation;

	/**
	 * Collects every MyPicture parsed from upload responses across all goods; it is only appended
	 * to.
	 */
	private List<MyPicture> myPictures;

	/** 商品列表 **/
	private ArrayList<MallOrderGoods> goods_list = new ArrayList<MallOrderGoods>();

	/**
	 * Each successful upload appends a comma and the upload's data array without its surrounding
	 * brackets.
	 */
	private String myPictureStr = "";
	/** 订单id**/
	private String order_sn = "";
	/**
	 * goods_id values already added, used in onCreate to skip duplicate goods from the Intent.
	 */
	private List<String> id_list = new ArrayList<String>();
	/**
	 * Rebuilt in onStart as a copy of the static BaseActivity.imageChose filled by the album
	 * picker.
	 */
	private List<Images> imageChose;
	/** 评论图片**/
	int childPosition = 0;
	int p = 0;
	/**
	 * Upload cursor: parentPosition indexes goods_list and childPosition indexes that good's
	 * comment_pic. After hasCommentPic either parentPosition equals goods_list.size() or
	 * childPosition is a valid picture index.
	 */
	int parentPosition = 0;
	/** 待上传图片总数**/
	int maxsize = 0;
	/**
	 * POST_PIC_SUCCESS and POST_PIC_ERROR are handler message codes; SELECT_PIC_FROM_CAMERA is the
	 * camera request code checked in onActivityResult.
	 */
	public static final int POST_PIC_SUCCESS = 1170;
	public static final int SELECT_PIC_FROM_CAMERA = 1171;
	public static final int POST_PIC_ERROR = 1172;
	private boolean isRunning = true;

	/**
	 * Output path for the camera picture; it is saved in onSaveInstanceState so it survives the
	 * activity being recreated while the camera app is in front.
	 */
	String filePath = "";
	
	/**
	 * Sent as the "flag" extra to BucketListActivity and recorded as
	 * CrashHandler.current_classname in onResume.
	 */
	private String tag = "MallEvaluation";
	// 自己的handler
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case POST_PIC_SUCCESS:
				// 上传成功,上传下一张
				childPosition++;
				// hasCommentPic skips goods whose pictures are done or that have none. For goods
				// A(2 pics), B(0), C(1): after A's second upload child=2 moves to B, then to C
				// with child 0, and C[0] is uploaded; after that parentPosition=3=size, so the
				// payload is built.
				hasCommentPic();
				if (parentPosition < goods_list.size()) {
					postPictureThread();
				} else {
					// Reached only when every picture is uploaded; each good's thumb list now
					// holds the thumb URLs that postPicture parsed.
					JSONArray comment_array;
					try {
						comment_array = new JSONArray();
						for (int i = 0; i < goods_list.size(); i++) {
							JSONObject commentOject = new JSONObject();
							commentOject.put("goods_id",
									goods_list.get(i).goods_id);
							commentOject.put("star",
									goods_list.get(i).rating_num);
							commentOject.put("content",
									goods_list.get(i).comment_content);
							JSONArray picArray = new JSONArray();
							List<MyPicture> pic_list = goods_list.get(i).thumb;
							for (int j = 0; j < pic_list.size(); j++) {
								picArray.put(j, pic_list.get(j).thumb);
								Logcat.v("j" + j + "+++" + pic_list.get(j).thumb);
							}
							commentOject.put("thumb", picArray);
							comment_array.put(i, commentOject);
						}
						// 把小数组分别放入大数组内
						final JSONObject obj = new JSONObject();
						obj.put("comment", comment_array);
						// commentSubmit does blocking network I/O, so it runs off the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								commentSubmit(order_sn, obj.toString());
							}
						}).start();

						Logcat.v(obj.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// An upload failure stops the chain: the remaining pictures are not uploaded and no
			// comment is submitted; a new submit restarts from the first picture.
			case POST_PIC_ERROR:
				hideProgress();
				break;

			}

		}
	};

	/**
	 * hasCommentPic:判断需要上传的图片 <br/>
	 */
	public void hasCommentPic() {
		// Recurses once per good it skips, so the depth is at most goods_list.size(). The
		// parentPosition bound is checked first so get() never runs past the end.
		if (parentPosition < goods_list.size()
				&& childPosition >= goods_list.get(parentPosition).comment_pic
						.size()) {
			childPosition = 0;
			parentPosition++;
			hasCommentPic();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_mall_evaluation);
		// Restores the camera path if the process was recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		try {
			if (getIntent().hasExtra("order_sn")) {
				order_sn = getIntent().getStringExtra("order_sn");
			}
			Object[] obj = null;
			// The extra is read as an Object[] of MallOrderGoods; a wrong type is caught below,
			// leaving goods_list with whatever was added before the failure.
			if(getIntent().hasExtra("goods_list")){
				obj = (Object[]) getIntent().getSerializableExtra("goods_list");
			}
			if(obj != null){
				for (int i = 0; i < obj.length; i++) {
					MallOrderGoods goods = (MallOrderGoods) obj[i];
					if(!id_list.contains(goods.goods_id)){
						Logcat.v("i" + i);
						// Gives every good empty text and picture lists and a default rating of
						// "5", so the submit loops never meet null lists.
						goods.comment_content = ""; // 晒单内容
						goods.comment_pic = new ArrayList<Images>(); // 图片
						goods.rating_num = "5";
						goods.thumb = new ArrayList<MyPicture>();
						goods_list.add(goods);
						id_list.add(goods.goods_id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		myPictures = new ArrayList<MyPicture>();
		// initViews must run before the adapter is set because it assigns lv.
		initViews();
		adapter = new EvaluationAdapter(goods_list, this, this, fb);
		lv.setAdapter(adapter);
		loadBucketList();
	}
	/***加载相册文件夹列表*/
	public void loadBucketList()
	{
		new Thread()
		{
			public void run()
			{
				// Loads only when external storage is mounted; the result goes into the static
				// ImageManager.bucketList for the album picker.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
					ImageManager.bucketList = ImageManager.loadAllBucketList(MallEvaluation.this);
			}
		}.start();
	}

	protected void initViews() {
		mInflater = LayoutInflater.from(this);
		backBtn = (ImageView) findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title_text)).setText("评价晒单");
		lv = (ListView) findViewById(R.id.lv);

		circleBtn = (ImageButton) findViewById(R.id.circle_btn);
		comment_submit_tv = (Button) findViewById(R.id.save_btn);
		comment_submit_tv.setVisibility(View.VISIBLE);
		comment_submit_tv.setText("发表评价");
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);

		// The footer button and the title bar save button both trigger the same submit branch in
		// onClick.
		btn_rl = (RelativeLayout) mInflater.inflate(
				R.layout.lmall_mall_evaluation_submit_button, null);
		send_comment_btn = (Button) btn_rl.findViewById(R.id.send_comment_btn);
		send_comment_btn.setOnClickListener(this);
		lv.addFooterView(btn_rl);

		// Returning true consumes every touch, so the list cannot be edited while the progress
		// overlay is visible.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		comment_submit_tv.setOnClickListener(this);

		cancel_select_pic_btn = (Button) findViewById(R.id.cancel_select_pic_btn);
		select_pic_from_album_btn = (Button) findViewById(R.id.select_pic_from_album_btn);
		select_pic_from_camera_btn = (Button) findViewById(R.id.select_pic_from_camera_btn);

		cancel_select_pic_btn.setOnClickListener(this);
		select_pic_from_album_btn.setOnClickListener(this);
		select_pic_from_camera_btn.setOnClickListener(this);
		select_pic_ll = (LinearLayout) findViewById(R.id.select_pic_ll);
	}

	public void postPictureThread() {
		// Reads the path on the calling thread before starting the worker, so the worker never
		// reads the cursor. The caller must have already run hasCommentPic so the cursor points at
		// an existing picture.
		final String myPath = goods_list.get(parentPosition).comment_pic.get(
				childPosition)._data;// 上传i张图片
		Logcat.v("myPath" + myPath);
		new Thread() {
			@Override
			public void run() {
				// postPicture blocks; its boolean is turned into a message so the handler
				// continues on the main thread.
				if (postPicture(MallEvaluation.this, myPath)) {
					Message msg = Message.obtain();
					msg.what = POST_PIC_SUCCESS;
					myHandler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = POST_PIC_ERROR;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 返回
		if (v == backBtn) {
			finish();
		}
		// 发表评论
		else if (v == send_comment_btn || v == comment_submit_tv) {
			progress_ll.setVisibility(View.VISIBLE);
			Tools.startCircleLoading(MallEvaluation.this, circleBtn, mAnimation);
			
			// Resets the cursor and clears every thumb list, so a repeated submit after a failure
			// does not keep thumbs from the earlier attempt. maxsize ends as the total number of
			// attached pictures.
			maxsize = 0;
			parentPosition = 0;
			childPosition = 0;
			for (int i = 0; i < goods_list.size(); i++) {
				goods_list.get(i).thumb.clear();
				maxsize += goods_list.get(i).comment_pic.size();
				Logcat.v("maxsize" + maxsize);
			}

			if (maxsize > 0) {
				// Needed before the first upload because the first good may have no pictures; with
				// counts 0 and 3 the cursor moves to parentPosition 1, childPosition 0.
				hasCommentPic();
				postPictureThread();
			} else {
				// No pictures anywhere, so each "thumb" array is empty and the comment is
				// submitted at once.
				JSONArray comment_array;
				try {
					comment_array = new JSONArray();
					for (int i = 0; i < goods_list.size(); i++) {
						JSONObject commentOject = new JSONObject();
						commentOject.put("goods_id", goods_list.get(i).goods_id);
						commentOject.put("star", goods_list.get(i).rating_num);
						commentOject.put("content",
								goods_list.get(i).comment_content);
						JSONArray picArray = new JSONArray();
						List<MyPicture> pic_list = goods_list.get(i).thumb;
						for (int j = 0; j < pic_list.size(); j++) {
							picArray.put(j, pic_list.get(j).thumb);
							Logcat.v("j" + j + "+++" + pic_list.get(j).thumb);
						}
						commentOject.put("thumb", picArray);
						comment_array.put(i, commentOject);
					}
					// 把小数组分别放入大数组内
					final JSONObject obj = new JSONObject();
					obj.put("comment", comment_array);
					new Thread(new Runnable() {
						@Override
						public void run() {
							commentSubmit(order_sn, obj.toString());
						}
					}).start();

					Logcat.v(obj.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 取消选择图片
		else if (v == cancel_select_pic_btn) {
			// Slides the picker down by its own height over 500 ms; it is set GONE at once while
			// the animation plays.
			AnimationSet as = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1f);
			ta.setDuration(500);
			as.addAnimation(ta);
			select_pic_ll.startAnimation(as);
			select_pic_ll.setVisibility(View.GONE);
		}
		// 选择相册
		else if (v == select_pic_from_album_btn) {
			// The album picker returns its selection through BaseActivity.imageChose, which
			// onStart merges when this activity comes back.
			Intent i = new Intent();
			i.setClass(MallEvaluation.this, BucketListActivity.class);
			i.putExtra("flag", tag);
			startActivity(i);
			select_pic_ll.setVisibility(View.GONE);
		}
		// 点击拍照
		else if (v == select_pic_from_camera_btn) {
			// 拍照
			File destDir = new File(Environment.getExternalStorageDirectory()
					+ "/lmbang/evaluation");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			filePath = Environment.getExternalStorageDirectory()
					+ "/lmbang/evaluation/" + System.currentTimeMillis()
					+ ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("output", Uri.fromFile(new File(filePath)));
			Logcat.v("filepath" + filePath);
			startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
			select_pic_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * addPicToComment:选择图片加入到对应列表中部
	 * @param position  <br/>
	 */
	public void addPicToComment(int position) {
		Tools.hideInputBoard(this);
		// Remembers which good receives the next pictures; both onActivityResult and onStart add
		// to goods_list.get(oldposition).
		oldposition = position;
		// 还可选择的图片张数
		BaseActivity.maxsize = 5 - goods_list.get(position).comment_pic.size();
		select_pic_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * addContentComment:添加评论至列表中部
	 * @param position
	 * @param content  <br/>
	 */
	public void addContentComment(int position, String content) {
		// Only stored here; it is read when the payload is built on submit.
		goods_list.get(position).comment_content = content;
	}
	
	/***添加评分到列表**/
	public void addRatingBarComment(int position , String rating){
		goods_list.get(position).rating_num = rating;
	}

	/**
	 * deletePicToComment:删除对应列表中部图片
	 * @param position
	 * @param picposition <br/>
	 */

	public void deletePicToComment(int position, int picposition) {
		// picposition must be a valid index into that good's comment_pic.
		goods_list.get(position).comment_pic.remove(picposition);
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture adds nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_FROM_CAMERA:
				Tools.saveBitmapAndGetPath(MallEvaluation.this, filePath);
				if (filePath != null) {
					try {
						// 选择图片后加入
						final Images image = new Images();
						image._data = filePath;
						Thumbnails thumbnails = new Thumbnails();
						image.thumbnails = thumbnails;
						image._data = filePath;
						goods_list.get(oldposition).comment_pic.add(image);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/** 提交评论 */
	private boolean commentSubmit(final String order_sn, final String comment) {
		try {
			// 没有网络返回
			if (!Tools.isNetworkAvailable(this)) {
				MallEvaluation.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MallEvaluation.this,
								R.string.network_no_available, Toast.LENGTH_SHORT)
								.show();
						hideProgress();
					}
				});
				return false;
			}
		} catch (OutOfMemoryError e1) {
			System.gc();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Sends the order number and the whole comment JSON string as two form fields through
		// HttpRequest.sendPostRequestWithMd5.
		String uriAPI = Define.mall_host + "/api-comment/goods";
		try {
			LinkedHashMap<String, String> fileds = new LinkedHashMap<String, String>();
			// 订单号
			fileds.put("order_sn", order_sn);
			// 评论内容
			fileds.put("comment", comment);

			// 请求获取结果
			String strResult = HttpRequest.sendPostRequestWithMd5(this,
					uriAPI, fileds);
			Logcat.v("submit_comment" + strResult);
			JSONObject jsonObject = null;
			try {
				// A reply that is not JSON shows a busy toast and reports failure.
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				MallEvaluation.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MallEvaluation.this, "网络繁忙,请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
				hideProgress();
				return false;
			}
			// optString returns "" for a missing key, so a reply without "ret" falls to the last
			// branch and shows msg.
			String ret = jsonObject.optString("ret");
			String msg = jsonObject.optString("msg");
			jsonObject.optString("timestamp");
			jsonObject.optJSONObject("data");

			// On success it asks listeners to refresh the order list, returns RESULT_OK to the
			// caller and closes.
			if (ret.equalsIgnoreCase("0")) {

				MallEvaluation.this.runOnUiThread(new Runnable() {
					public void run() {
						hideProgress();
						sendBroadcast(new Intent("refresh_order_list"));
						Toast.makeText(MallEvaluation.this, "评论成功",
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
				});

				return true;
			} else if (ret.equals("261101")) {
				showLongToast(R.string.network_not_log_or_log_timeout);
				finish();
				startActivity(new Intent(MallEvaluation.this, Login.class));
				// 如果是未登录或者登陆时限过期，则直接跳转到登陆界面
				hideProgress();
			} else if (ret.equals("261701")) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MallEvaluation.this, "缺少参数diary_id",
								Toast.LENGTH_LONG).show();
					}
				});
			} else {
				showLongToast(msg);
			}

		} catch (OutOfMemoryError e1) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MallEvaluation.this, "请求失败",
							Toast.LENGTH_LONG).show();
				}
			});

		}

		// Every path except success ends here, hiding the overlay and returning false.
		hideProgress();
		return false;
	}

	/**
	 * postPicture:上传图片. <br/>
	 * 
	 * @param context
	 * @param myPath
	 * @return <br/>
	 */
	private boolean postPicture(final Context context, final String myPath) {
		try {
			// 没有网络返回
			if (!Tools.isNetworkAvailable(this)) {

				showShortToast(R.string.network_no_available);
				return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Uses Define.host, while commentSubmit posts to Define.mall_host.
		String uriAPI = Define.host + "/upload/picture";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		// Sets 60-second read and connect timeouts on the client returned by
		// CustomerHttpClient.getHttpClient.
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 60000);
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		HttpResponse httpResponse;

		try {

			String category = "diary";

			MultipartEntity param = new MultipartEntity();
			param.addPart("category", new StringBody(category));// 类型
			param.addPart("os", new StringBody("android"));// 操作系统
			String timestamp = System.currentTimeMillis() + "";
			param.addPart("timestamp", new StringBody(timestamp));
			param.addPart("client_flag", new StringBody("lamall"));

			String client_ver = Tools.getAppVersionName(MallEvaluation.this);
			if (client_ver != null) {
				param.addPart("client_ver", new StringBody(client_ver));//版本号
			}

			// The file part is added only for a non-empty path; it is not part of the signed
			// fields.
			if (myPath != null && myPath.length() > 0) {
				// 图片
				param.addPart("file", new FileBody(new File(myPath)));
			}
			Hashtable<String, String> filed_hash = new Hashtable<String, String>();
			filed_hash.put("category", category);
			filed_hash.put("os", "android");
			filed_hash.put("timestamp", timestamp);
			filed_hash.put("client_flag", "lamall");
			filed_hash.put("client_ver", client_ver);
			String str = "";
			// Keys are sorted, then joined as "k=v&", and the key is appended last. Example order:
			// category=diary&client_flag=lamall&client_ver=...&os=android&timestamp=...&key=...
			// The result is MD5-hashed.
			Map.Entry[] set = Tools.getSortedHashtableByKey(filed_hash);// 排序存入
			for (int i = 0; i < set.length; i++) {
				str += (set[i].getKey().toString() + "=" + set[i].getValue()
						.toString() + "&");// 字符串拼接 方便加密
			}
			str += "key=" + HttpRequest.myKey;// 本地写的key
			String sign = MD5.md5(str);
			param.addPart("sign", new StringBody(sign));
			httpRequest.setEntity(param);

			// Sends the stored login cookies, then stores the cookies from the response so the
			// session carries over to later requests.
			httpclient.setCookieStore(Login.getCookie(getApplicationContext()));
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			Login.cookiestore = httpclient.getCookieStore();
			Tools.saveCookie(context, httpclient.getCookieStore());
			Logcat.v("tag" + strResult);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				MallEvaluation.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MallEvaluation.this, "网络繁忙,请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			// getString throws JSONException when a key is missing; the generic catch below then
			// shows its message.
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			jsonObject.getString("timestamp");
			if (ret.equalsIgnoreCase("0") == true) {
				try {
					// parentPosition has not moved yet (the handler moves it after this returns),
					// so these thumbs go to the good whose picture was just sent.
					JSONArray dataArray = jsonObject.getJSONArray("data");
					String str_data = dataArray.toString();
					// Removes the outer brackets, e.g. [{"w":1}] becomes {"w":1} before the comma
					// is added.
					str_data = str_data.substring(1, str_data.length() - 1);
					myPictureStr += "," + str_data;
					// photo_url 放入list
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject temp_jsonObject = dataArray.getJSONObject(i);
						MyPicture myPicture = new MyPicture();
						myPicture.width = temp_jsonObject.getInt("width");
						myPicture.height = temp_jsonObject.getInt("height");
						myPicture.original = temp_jsonObject
								.getString("original");
						myPicture.thumb = temp_jsonObject.getString("thumb");
						myPicture.picture = temp_jsonObject.getString("picture");
						myPicture.file_name = temp_jsonObject
								.getString("file_name");
						myPicture.merror = temp_jsonObject.getInt("error");
						myPictures.add(myPicture);

						goods_list.get(parentPosition).thumb.add(myPicture);

					}

					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			} else {
				MallEvaluation.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				});
			}

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					if (e1.getMessage() != null
							&& e1.getMessage().toString() != null) {
						Toast.makeText(MallEvaluation.this,
								e1.getMessage().toString(), Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(MallEvaluation.this, "请求失败",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MallEvaluation.this, "请求超时",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError e1) {
			// On OutOfMemoryError it returns false without a toast, which still triggers
			// POST_PIC_ERROR.
			System.gc();
			return false;
		} catch (Exception e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					if (e1 != null && e1.getMessage() != null
							&& e1.getMessage().toString() != null)
						Toast.makeText(context, e1.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					else {
						Toast.makeText(context, "发送图片失败！", Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}

		// A non-zero ret or any caught exception ends here, and the handler receives
		// POST_PIC_ERROR.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		Logcat.v(oldposition+ "oldposition");
		try {
			// Runs on every start, including the first, when the shared list may be empty.
			// contains() keeps a picture from being added to the same good twice.
			imageChose = new ArrayList<Images>();
			imageChose.addAll(BaseActivity.imageChose);
			if (imageChose != null && imageChose.size() > 0) {
				for (int i = 0; i < imageChose.size(); i++) {
					if(!goods_list.get(oldposition).comment_pic
							.contains(imageChose.get(i)))
						goods_list.get(oldposition).comment_pic
							.add(imageChose.get(i));
				}
				Logcat.v(goods_list.get(oldposition).comment_pic.size()+ "comment_pic_size");
				adapter.notifyDataSetChanged();
				
				// Clears the shared static list so the same selection is not merged again on the
				// next start.
				BaseActivity.imageChose.clear();
				Logcat.v("+++++" +goods_list.get(oldposition).comment_pic.size()+ "comment_pic_size");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideProgress() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Hides the overlay 200 ms after the UI thread picks up the request.
				Handler x = new Handler();
				x.postDelayed(new Runnable() {
					@Override
					public void run() {
						progress_ll.destroyDrawingCache();
						progress_ll.setVisibility(View.GONE);
					}
				}, 200);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		CrashHandler.current_classname = tag;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
