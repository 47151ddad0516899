/*
 * Drives the screen where a user applies for a trial product: it fetches the product detail,
 * collects phone, region, usage count, a declaration with an emoji panel and up to eight images,
 * then posts the application. On submit, each selected image in imageChoseA (the same list as
 * app.selectedImages) is re-encoded on executorService, then uploaded one request per image; each
 * success stores the returned URL on the image and sends message 382 to handler. When every image
 * has a URL, commitApply posts the form once, guarded by applySubmitted. Background work never
 * touches views: results come back through postHandler, handler, commitHandler and
 * updateBaseUIHandler on the main thread. commitApply needs dayItem, which only
 * updateBaseUIHandler sets after the detail request returns.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.MallSelectProv;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.BucketListActivity;
import com.lanravo.mallLib.MaMaHelp.GroupChatMsgImageActivity;
import com.lanravo.mallLib.MaMaHelp.HttpClientFactory;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.domain.MyPicture;
import com.lanravo.mallLib.MaMaHelp.domain.Thumbnails;
import com.lanravo.mallLib.MaMaHelp.utils.DialogUtils;
import com.lanravo.mallLib.MaMaHelp.utils.FileNameUtil;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StorageUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.widget.ToastUtil;
import com.lanravo.mallLib.domain.Picture;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.EmojiView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * 申请试用商品
 */
public class ApplyTryoutGoodsActivity extends MallTryoutBaseActivity implements View.OnClickListener {

	/**
	 * Static reference set in onCreate and used as the Context by the upload thread and its
	 * toasts; it keeps pointing at the last created instance.
	 */
	static Context		_context	= null;
	private MallApp				app;
	/**
	 * 联系手机
	 */
	private EditText			phone_et;
	/**
	 * 所在区域
	 */
	private TextView			regional_et;
	/**
	 * 同类商品使用次数
	 */
	private EditText			use_count_et;
	/**
	 * 申请宣言
	 */
	private EditText			apply_manifesto;
	/**
	 * 相册内存卡
	 */
	private ImageView			insert_pic;
	/**
	 * 表情
	 */
	private ImageView			emoji_iv;
	/**
	 * 表情控件
	 */
	private EmojiView			emoji_container;

	private InputMethodManager	imm;
	/**
	 * 内存卡图片
	 */
	private GridView			apply_img_gv;
	/**
	 * Rebuilt on every bindPageImages call, so it always wraps the current imageChoseA.
	 */
	private TryoutReportEditGridAdapter adapterA;
	/**
	 * Passed to each new adapter so the grid can ask the screen to reload buckets and rebind.
	 */
	private RefreshListener		refreshListenerA	= new RefreshListener(this);
	/**
	 * After onCreate and each bindPageImages this is the same object as app.selectedImages, so
	 * changes made through either name are seen by the other.
	 */
	List<Images>		imageChoseA			= new ArrayList<Images>();
	/**
	 * Request code for the region picker; its result fills prov, city and district.
	 */
	public static final int		SELECT_PROV_FOR_RESULT	= 1166;

	/*
	 * 防止重复提交表格
	 */
	long lastclick;
	LinearLayout	addresslayout;
	/**
	 * Filled from the form on submit; prov, city and district come only from the region picker
	 * result and go straight into the apply request.
	 */
	String	phone_number;
	String	region;
	String	city;
	String	prov;
	String	district;

	private Uri	uri;

	/**
	 * Gallery pick uses 991, the camera capture uses 993; 993 results fall to the default branch
	 * of onActivityResult.
	 */
	static final int	INSERT_PIC_SYSTEM	= 991;		// 图库
	static final int	INSERT_PIC_TAKE		= 993;
	/**
	 * Set when a gallery image is copied, and reused as the camera output file for request 347.
	 */
	private String			filePath			= "";
	private String			key_name			= "";
	private Bitmap				mBitmap				= null;
	/**
	 * Accumulates the upload responses' data arrays with their brackets removed, each prefixed by
	 * a comma.
	 */
	String myPictureStr = "";
	/**
	 * Holds the last successfully parsed usage count; starts at 0.
	 */
	int use_count = 0;
	String manifesto = "";
	ClickScreenToReload clickScreenToReload;
	ScrollView scrollView1;
	private List<Picture> pictures;
	/**
	 * Static nested class holding an explicit activity reference, given to the grid adapter as its
	 * click listener.
	 */
	public static class RefreshListener implements View.OnClickListener {
		final ApplyTryoutGoodsActivity activity;

		public RefreshListener(ApplyTryoutGoodsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			// Starts a bucket reload, then bindPageImages(true) starts another and forces the grid
			// to redraw.
			activity.loadBucketList();
			activity.bindPageImages(true);
		}
	}
	/**
	 * 绑定图片
	 */
	final void bindPageImages(boolean isRefresh) {
		if (isRefresh) {
			loadBucketList();
		}
		
		// Takes whatever app.selectedImages holds now, so images chosen on another screen through
		// the app object appear here when onStart runs.
		imageChoseA = app.selectedImages;
		
		// The last argument, 8, matches the maxsize set in onCreate.
		adapterA = new TryoutReportEditGridAdapter(getApplicationContext(), this, imageChoseA, refreshListenerA, 8);
		apply_img_gv.setAdapter(adapterA);
		if (isRefresh) {
			adapterA.notifyDataSetChanged();
			apply_img_gv.invalidate();
		}
	}
	

	/**
	 * Trial id used for the detail request when no day item was passed.
	 */
	String	id_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before initTitle and initViews look up their views.
		setContentView(R.layout.lmall_applyprobationgoods);
		initTitle("申请试用商品");
		_context = this;
		app = (MallApp) this.getApplication();
		//申请试用商品通用参数
		maxsize = 8;
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// A passed day item supplies the id; a "tryId" extra below overrides id_2 but not day, and
		// initViews prefers day.id when day is set.
		if (getIntent().getSerializableExtra("tryoutcenterdayitem") != null) {
			day = (TryoutCenterDay.TryoutCenterDayItem) getIntent().getSerializableExtra("tryoutcenterdayitem");
			id_2 = day.id;
		}
		if (getIntent().getStringExtra("tryId") != null) {
			id_2 = getIntent().getStringExtra("tryId");
		}
		// initViews also starts the product detail request, so it needs day and id_2 set first.
		initViews();
		clickScreenToReload = (ClickScreenToReload) findViewById(R.id.clickScreenToReload1);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Unchecked cast of the "pictures" extra; null when the extra is absent, in which case the
		// existing selection is kept.
		pictures = (List<Picture>) getIntent().getSerializableExtra("pictures");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 加载图片
			//插入图片类别
			if (pictures != null) {
				// A passed picture list replaces any earlier selection held on the app object.
				app.selectedImages.clear();
				imageChoseA.clear();
				for (int i = 0; i < pictures.size(); i++) {
					Images image = new Images();
					// Each picture at index i gets the path <external storage>/lmbang/tempPic/i
					// for both the image and its thumbnail, e.g. index 2 becomes
					// .../lmbang/tempPic/2.
					image.set_data(Environment.getExternalStorageDirectory() +"/lmbang/tempPic/"+ i);
					image.setThumbnails(new Thumbnails());
					image.getThumbnails().set_data(Environment.getExternalStorageDirectory() + "/lmbang/tempPic/" + i);
					imageChoseA.add(image);
				}
			}
		}
		// Guards against a null list so the assignment below never stores null on the app object.
		if (imageChoseA == null) {
			imageChoseA = new ArrayList<Images>();
		}
		// Shares one list object between the activity and the app from here on.
		app.selectedImages = imageChoseA;
	}

	/**
	 * 获取图片
	 */
	public void loadBucketList() {
		// Bucket scanning reads storage, so it runs on executorService and publishes through the
		// static StorageUtils.buckets.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 加载图片
					StorageUtils.buckets = StorageUtils.loadBuckets(ApplyTryoutGoodsActivity.this);
				}
			}
		};
		
		executorService.execute(run);
	}
	
	/**
	 * Product item passed in by the caller; null when only an id was given.
	 */
	TryoutCenterDay.TryoutCenterDayItem	day;
	
	/**
	 * 设置界面参数
	 */
	@Override
	protected void initViews() {
		// With a day item the header is filled at once from it, and the detail request refines it
		// later; with only id_2 the header waits for the detail response.
		if(day != null){
			initBaseView(day);
			getGoodsInfo(day.id);
		}else if(!StringUtils.isBlank(id_2)){
			getGoodsInfo(id_2);
		}
		// The title buttons come from the base class; here they become white text buttons labelled
		// cancel and submit.
		backButton.setBackgroundDrawable(null);
		backButton.setText("取消");
		backButton.setTextColor(Color.parseColor("#ffffff"));
		
		commitbutton.setBackgroundDrawable(null);
		commitbutton.setText("提交");
		commitbutton.setTextColor(Color.parseColor("#ffffff"));
		commitbutton.setVisibility(View.VISIBLE);
		commitbutton.setOnClickListener(this);
		titleTextView.setTextSize(20);
		
		addresslayout = (LinearLayout) findViewById(R.id.addresslayout);
		regional_et = (TextView) findViewById(R.id.regional_et);
		regional_et.setOnClickListener(this);
		phone_et = (EditText) findViewById(R.id.phone_number_et);
		phone_et.setOnClickListener(this);
		use_count_et = (EditText) findViewById(R.id.use_count_et);
		use_count_et.setOnClickListener(this);
		apply_manifesto = (EditText) findViewById(R.id.apply_manifesto);
		apply_manifesto.setOnClickListener(this);
		apply_img_gv = (GridView) findViewById(R.id.apply_img_gv);
		insert_pic = (ImageView) findViewById(R.id.insert_pic);
		insert_pic.setOnClickListener(this);
		emoji_iv = (ImageView) findViewById(R.id.emoji_iv);
		emoji_iv.setOnClickListener(this);
		emoji_container = (EmojiView) findViewById(R.id.emoji_container);
	}
	/**
	 * Sets the uploaded URL on every image whose description equals tag; a blank tag, an empty
	 * list or a blank URL changes nothing.
	 */
	final void changeImageSendFlag(String tag, String url) {

		if (TextUtils.isEmpty(tag) || imageChoseA == null || imageChoseA.size() <= 0) {
			return;
		}

		for (Images image : imageChoseA) {
			// Matching is by description, not by path, because scaleImage rewrites the path but
			// leaves the description as it was.
			if ((image != null) && (image.getDescription().equals(tag))) {
				if (TextUtils.isEmpty(url) == false) {
					image.setUrl(url);
				}
			}
		}
	}

	/**
	 * 压缩图片
	 * 
	 * @param image
	 */
	final void scaleImage(Images image) {
		
		// Nothing happens for null; otherwise the image's path is replaced by a freshly written
		// PNG when the write succeeds.
		if (image == null)
			return;

		// The single image is wrapped in a list and the loop stacks bitmaps vertically: width is
		// the widest, height the sum; with one image of 480x800 the result is 480x800.
		List<Images> phoneItems = new ArrayList<Images>();
		phoneItems.add(image);
		int w = 0;
		int h = 0;
		List<Bitmap> bitmapArray = new ArrayList<Bitmap>();
		if (phoneItems != null) {
			if (phoneItems.size() > 0) {
				for (int i = 0; i < phoneItems.size(); i++) {
					Images item = phoneItems.get(i);
					if (item != null) {
						Bitmap bitmap = ScreenUtils.decodeBitmap(item.get_data());
						if (bitmap != null) {
							if (bitmap.getWidth() > w) {
								w = bitmap.getWidth();
							}
							h += bitmap.getHeight();
							bitmapArray.add(bitmap);
						}
					}
				}
			}

		}

		// Each decoded bitmap is drawn below the previous one, moving top down by its height.
		Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int top = 0;
		if (bitmapArray != null) {
			for (int j = 0; j < bitmapArray.size(); j++) {
				Bitmap myBitmap = bitmapArray.get(j);
				if (myBitmap != null) {
					Canvas localCanvas = new Canvas(mBitmap);
					localCanvas.drawBitmap(myBitmap, 0, top, null);
					top += myBitmap.getHeight();
				}
			}
		}
		
		// Each file is named by the time to the second plus a nanosecond counter, for example
		// 20240101093005_123456789.png, and written as a PNG under ApiConfig.imageDir.
		String lastPath = ApiConfig.imageDir + "/" + ScreenUtils.formatDate(new Date().getTime(), "yyyyMMddHHmmss")
				+ "_" + System.nanoTime() + ".png";
		// Write failures are only logged, and the image then keeps its old path.
		File nonceFile = new File(lastPath);
		try {
			FileOutputStream fos = new FileOutputStream(nonceFile);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			// From here on the upload sends this PNG, not the file first chosen.
			image.set_data(lastPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Descriptions of images already uploaded in this screen; postPicture skips any image whose
	 * description is listed.
	 */
	List<String> ImgsHasUpload	= new ArrayList<String>();
	/**
	 * Once true, later submits skip re-encoding; this class only ever sets it to true.
	 */
	boolean isScale = false;
	/**
	 * Receives the message sent after compression finishes, on the main thread.
	 */
	Handler postHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// allimgsend stays true only if the compression pass found every image already holding
			// a URL, in which case the form goes straight out.
			if (allimgsend) {
				if ((loadingDialog != null) && (loadingDialog.isShowing())) {
					loadingDialog.dismiss();
				}
				commitApply();
				return;
			}

			// Walks the list from last to first; every image without a URL whose file still
			// decodes starts its own upload.
			for (int i = imageChoseA.size(); i > 0; i--) {
				Images imgItem = imageChoseA.get(i - 1);
				if (imgItem != null) {
					if (TextUtils.isEmpty(imgItem.getDescription())) {
						imgItem.setDescription(imgItem.get_data() + "_" + (i - 1));
					}
					
					if (TextUtils.isEmpty(imgItem.getUrl())) {
						String path = imgItem.get_data();
						// The decode check skips images whose files are missing or unreadable.
						if ((TextUtils.isEmpty(path) == false) && getMyImage(path) != null) {
							allimgsend = false;
							postPicture(_context, imgItem);
						}
					}
				}
			}
		}
	};
	/**
	 * Set true at the start of isImagesAllSend and cleared by any image still lacking a URL.
	 */
	boolean allimgsend = false;
	/**
	 * Reset on each submit click; set by handler just before commitApply, so a burst of 382
	 * messages posts the form only once.
	 */
	boolean applySubmitted = false;
	/**
	 * Decodes in two passes: bounds only, then with a sample size from
	 * ScreenUtils.calculateSampleSize for a 480x800 target in RGB_565. The result is also stored
	 * in mBitmap, and callers use it only to test whether the file decodes.
	 */
	final Bitmap getMyImage(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// With inJustDecodeBounds this returns null and only fills outWidth and outHeight, so
			// mBitmap is null until the second pass succeeds.
			mBitmap = BitmapFactory.decodeFile(path, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;

			options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			options.inJustDecodeBounds = false;
			
			// 获取目标值（长度或宽度）和现值（长度或宽度）的比率
			options.inSampleSize = ScreenUtils.calculateSampleSize(outWidth, outHeight, 480, 800);

			mBitmap = BitmapFactory.decodeFile(path, options);

		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError or other failure in the second pass leaves mBitmap null, so the
			// caller sees a non-decodable file.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	/**
	 * Returns at once; the real outcome reaches postHandler from the background pass, and the
	 * returned value is only meaningful for an empty list.
	 */
	private boolean isImagesAllSend() {
		
		// Assumes success; the background loop clears it for any image without a URL.
		allimgsend = true;

		if (imageChoseA == null || imageChoseA.size() <= 0) {
			return allimgsend;
		}
		
		// Any earlier dialog reference is dropped and a new cancelable one shown for the
		// compression phase.
		loadingDialog = null;
		loadingDialog = DialogUtils.createLoadingDialog(this, "请稍后,压缩图片...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				// Gives each image a stable description before its path changes, e.g.
				// /sdcard/a.jpg at index 2 becomes "/sdcard/a.jpg_2".
				for (int i = imageChoseA.size(); i > 0; i--) {
					Images imgItem = imageChoseA.get(i - 1);
					if (imgItem != null) {
						if (TextUtils.isEmpty(imgItem.getDescription())) {
							imgItem.setDescription(imgItem.get_data() + "_" + (i - 1));
						}
						if (TextUtils.isEmpty(imgItem.getUrl())) {
							allimgsend = false;
						}
						// Images are re-encoded only on the first submit of this screen.
						if (!isScale) {
							String path = imgItem.get_data();
							if ((TextUtils.isEmpty(path) == false)) {
								if (getMyImage(path) != null) {
									scaleImage(imgItem);	
								}
							}
						}
					}
				}
				// Marks compression done before handing over to postHandler on the main thread.
				isScale = true;
				postHandler.sendEmptyMessage(0);
			}
			
		};
		
		executorService.execute(run);

		return allimgsend;
	}

	/**
	 * Uploads one image as multipart form data on executorService; returns early for a null image,
	 * an empty path, no network, a missing description or an image already uploaded.
	 */
	final void postPicture(final Context context, final Images imgItem) {
		
		if (imgItem == null) {
			return;
		}
		
		final String path = imgItem.get_data();
		if ((TextUtils.isEmpty(path))) {
			return;
		}
		
		// Without a network only a toast is shown and the image keeps no URL, so the application
		// is not posted.
		if (!ScreenUtils.isNetworkAvailable(this)) {
			showShortToast(R.string.network_no_available);
			return;
		}

		// The description is the key that stops the same image from being uploaded twice. Submit
		// stays disabled until the upload succeeds (message 382) or fails.
		if (!TextUtils.isEmpty(imgItem.getDescription()) && !ImgsHasUpload.contains(imgItem.getDescription())) {
			if ((loadingDialog != null) && (loadingDialog.isShowing())) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.createLoadingDialog(this, "请稍后...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			// Submit is disabled while this upload runs; each failure branch below re-enables it.
			commitbutton.setEnabled(false);
			Runnable run = new Runnable() {

				@Override
				public void run() {

					// Both socket and connect timeouts are set to 60 seconds on this client.
					String apipath = ApiConfig.host + "/upload/picture";
					DefaultHttpClient lastHttpClient = HttpClientFactory.createClient();
					HttpPost lastHttpPost = new HttpPost(apipath);
					HttpResponse httpresponse;
					lastHttpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60 * 1000);
					lastHttpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60 * 1000);

					MultipartEntity mpEntity;
					
					try {
						mpEntity = new MultipartEntity();
						mpEntity.addPart("category", new StringBody("diary")); //$NON-NLS-1$
						mpEntity.addPart("os", new StringBody("android")); //$NON-NLS-1$ //$NON-NLS-2$
						String timestamp = System.currentTimeMillis() + "";
						mpEntity.addPart("timestamp", new StringBody(timestamp)); //$NON-NLS-1$
						mpEntity.addPart("client_flag", new StringBody("lamall")); //$NON-NLS-1$
						String client_ver = ScreenUtils.getVersionName(_context);
						if (client_ver != null)
							mpEntity.addPart("client_ver", new StringBody(client_ver)); //$NON-NLS-1$
						
						if (path != null && path.length() > 0) {
							File file = new File(path);
							FileBody fileBody = new FileBody(file);
							mpEntity.addPart("file", fileBody); //$NON-NLS-1$

						}
						
						// The same text fields as the multipart body, collected again to build the
						// signature.
						Hashtable<String, String> postParams = new Hashtable<String, String>();
						postParams.put("category", "diary"); //$NON-NLS-1$
						postParams.put("os", "android"); //$NON-NLS-1$ //$NON-NLS-2$
						postParams.put("timestamp", timestamp); //$NON-NLS-1$
						postParams.put("client_flag", "lamall"); //$NON-NLS-1$
						// Hashtable rejects null values, so a null version name throws here and
						// ends in the generic catch below.
						postParams.put("client_ver", client_ver); //$NON-NLS-1$
						
						// The signature string is each entry as k=v& in the order sortEntries
						// returns, then key=<MallApp.signKey>, hashed by FileNameUtil.hash; e.g.
						// "category=diary&os=android&...&key=...".
						Map.Entry<String, String>[] tmpSet = ScreenUtils.sortEntries(postParams);
						String sign = ""; //$NON-NLS-1$
						for (int i = 0; i < tmpSet.length; i++) {
							String k = tmpSet[i].getKey().toString();
							String v = tmpSet[i].getValue().toString();
							sign = sign + k + "=" + v + "&"; //$NON-NLS-1$ //$NON-NLS-2$
						}
						sign = sign + "key=" + MallApp.signKey; //$NON-NLS-1$
						
						sign = FileNameUtil.hash(sign);
						
						mpEntity.addPart("sign", new StringBody(sign)); //$NON-NLS-1$

						lastHttpPost.setEntity(mpEntity);
						// Cookies are loaded before the request and saved back afterwards, so the
						// upload shares the login session.
						lastHttpClient.setCookieStore(Login.loadCookies(getApplicationContext()));
						httpresponse = lastHttpClient.execute(lastHttpPost);
						
						Login.cookieStore = lastHttpClient.getCookieStore();
						ScreenUtils.saveCookies(_context, lastHttpClient.getCookieStore());
						
						String serverString = EntityUtils.toString(httpresponse.getEntity());
						JSONObject myjson;
						try {
							// A body that is not JSON shows a toast and ends this upload.
							myjson = new JSONObject(serverString);
						} catch (JSONException e) {
							showShortToast(R.string.network_busy_wait);
							return;
						}
						String code = myjson.getString("ret");
						final String msg = myjson.getString("msg");
						// Any ret other than "0" shows the server message and re-enables submit.
						if (!"0".equalsIgnoreCase(code)) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									ToastUtil.makeToast(context, msg, Toast.LENGTH_LONG).show();
									commitbutton.setEnabled(true);
									if ((loadingDialog != null) && (loadingDialog.isShowing())) {
										loadingDialog.dismiss();
									}
								}
							});
							return;
						}
						
						try {
							MyPicture myPicture = new MyPicture();
							JSONArray jsdata = myjson.getJSONArray("data");
							String CompData = jsdata.toString();
							// For data [{...},{...}] this appends ",{...},{...}" to myPictureStr.
							myPictureStr = myPictureStr + "," + CompData.substring(1, CompData.length() - 1);
							for (int i = 0; i < jsdata.length(); i++) {
								JSONObject oj = jsdata.getJSONObject(i);
								
								myPicture.setWidth(oj.getInt("width"));
								myPicture.setHeight(oj.getInt("height"));
								myPicture.setOriginal(oj.getString("original"));
								myPicture.setThumb(oj.getString("thumb"));
								myPicture.setPicture(oj.getString("picture"));
								myPicture.setFile_name(oj.getString("file_name"));
								myPicture.setMerror(oj.getInt("error"));
								// Stores the server's "original" URL on the matching image;
								// handler later counts these URLs.
								changeImageSendFlag(imgItem.getDescription(), oj.optString("original"));
								if (!ImgsHasUpload.contains(imgItem.getDescription())) {
									ImgsHasUpload.add(imgItem.getDescription());
								}

								// One 382 message is sent per element of the data array.
								Message MSG = Message.obtain();
								MSG.what = 382;
								handler.sendMessage(MSG);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(_context, "请求失败", Toast.LENGTH_LONG).show();
								commitbutton.setEnabled(true);
								if ((loadingDialog != null) && (loadingDialog.isShowing())) {
									loadingDialog.dismiss();
								}
							}
						});
						
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(_context, "请求超时", Toast.LENGTH_LONG).show();
								commitbutton.setEnabled(true);
								if ((loadingDialog != null) && (loadingDialog.isShowing())) {
									loadingDialog.dismiss();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.makeToast(context, "发送图片失败！", Toast.LENGTH_LONG).show();
								commitbutton.setEnabled(true);
								if ((loadingDialog != null) && (loadingDialog.isShowing())) {
									loadingDialog.dismiss();
								}
							}
						});
					}

				}
			};
			
			executorService.execute(run);
			
		}

	}

	/**
	 * Handles upload results on the main thread; only message 382 is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((loadingDialog != null) && (loadingDialog.isShowing())) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 382:
				commitbutton.setEnabled(true);
				// Submit is enabled again before checking whether all uploads are done.
				ScreenUtils.handleUploadFinished(ApplyTryoutGoodsActivity.this);
				List<String> imgs = new ArrayList<String>();
				// Counts images with a non-blank URL; with 3 images and 2 uploaded the count is 2,
				// so nothing is posted until the third arrives.
				for (int i = 0; i < imageChoseA.size(); i++) {

					String img = imageChoseA.get(i).getUrl();

					if (!StringUtils.isBlank(img)) {
						imgs.add(img);
					}

				}
				// 所有图片都已上传后提交申请
				if (imgs.size() == imageChoseA.size() && !applySubmitted) {
					// Set before calling commitApply so later 382 messages do not post the form
					// again.
					applySubmitted = true;
					commitApply();
				}
				break;

			}

		}
	};
	
	
	/**
	 * Hides the keyboard using the focused view's window token, then the emoji panel.
	 */
	private void setLLGone() {
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		emoji_container.setVisibility(View.GONE);
	}
	/**
	 * on activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The emoji panel is hidden for every result, whether or not the result is OK.
		super.onActivityResult(requestCode, resultCode, data);
		
		emoji_container.setVisibility(View.GONE);
		
		// Cancelled or failed results skip the switch, but request 384 below still rebinds.
		if (resultCode != Activity.RESULT_OK) {
			
		} else {
			switch (requestCode) {
			case INSERT_PIC_SYSTEM:
				// Copies the picked gallery image into ApiConfig.imageDir, then opens it in
				// GroupChatMsgImageActivity for request 346.
				uri = data.getData();
				try {
					// No network only shows a toast; the copy and preview still go ahead.
					if (!ScreenUtils.isNetworkAvailable(_context)) {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.makeText(_context, R.string.network_no_available, Toast.LENGTH_SHORT).show();
							}
						});
					}
					File appDir = new File(ApiConfig.imageDir);
					if (!appDir.exists()) {
						appDir.mkdirs();
					}
					// File name from date and 12-hour time to the second, with a .jpg suffix.
					key_name = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date(System.currentTimeMillis()));
					
					filePath = new StringBuilder(String.valueOf(ApiConfig.imageDir)).append("/").append(key_name).append(".jpg").toString();
					
					String path = ScreenUtils.copyImageToPath(_context, filePath, uri);
					
					Intent intent = new Intent(ApplyTryoutGoodsActivity.this, GroupChatMsgImageActivity.class);
					
					intent.putExtra("path", path);
					
					// The preview's answer comes back here as request 346.
					startActivityForResult(intent, 346);

				} catch (OutOfMemoryError e) {
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Shows the region as prov, city and district separated by three spaces; the district
			// comes from the "couny" extra.
			case SELECT_PROV_FOR_RESULT:
				city = data.getStringExtra("city");
				prov = data.getStringExtra("prov");
				district = data.getStringExtra("couny");
				regional_et.setText(new StringBuilder(String.valueOf(prov)).append("   ").append(city).append("   ").append(district).toString());
				break;
			case 346:
				try {
					// "back" from the preview reopens the gallery picker; "ok" keeps the current
					// state.
					String flag = data.getStringExtra("flag");
					if ("back".equals(flag)) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, INSERT_PIC_SYSTEM);
					} else if ("ok".equals(flag)) {

					}
				} catch (OutOfMemoryError e) {
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// "back" for request 347 starts a camera capture writing into filePath, answered as
			// request 993.
			case 347:
				String flag = data.getStringExtra("flag");
				if ("back".equals(flag)) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra("scale", true);
					intent.putExtra("noFaceDetection", true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
					startActivityForResult(intent, INSERT_PIC_TAKE);

				} else if ("ok".equals(flag)) {

				}
				break;
			default:
				break;
			}

		}

		// Runs for any result code, so returning from that screen always rebinds the grid without
		// forcing a redraw.
		if (requestCode == 384) {
			bindPageImages(false);
		}
	}
	/**
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Each field click hides the emoji panel; the emoji button toggles it and points it at the
		// declaration field.
		if (v == regional_et) {
			Intent intent = new Intent();
            
			intent.setClass(this, MallSelectProv.class);
			startActivityForResult(intent,SELECT_PROV_FOR_RESULT);
			
		}else if(v == commitbutton){
			// Clicks less than 2000 ms after the last accepted one only show a warning, e.g. 1500
			// ms apart is refused, 2100 ms is accepted.
			long currentime = System.currentTimeMillis();
			if(currentime - lastclick < 2000){
				showShortToast("请不要频繁提交");
			}else{
				lastclick = currentime;
				// A new submit may post the form again even if an earlier one already did.
				applySubmitted = false;
				phone_number = phone_et.getText().toString().trim();
				region = regional_et.getText().toString().trim();
				String	use_count_here = use_count_et.getText().toString();
				manifesto = apply_manifesto.getText().toString();
				
				if(StringUtils.isBlank(phone_number)){
					showShortToast("您需填写手机号码!");
					return;
				}else if(!StringUtils.isMobileNumber(phone_number)){
					showShortToast("请填写正确的手机号码!");
					return;
				}else if(StringUtils.isBlank(region)){
					showShortToast("您需填写区域!");
					return;
				}else if(StringUtils.isBlank(use_count_here)){
					showShortToast("请填写同类商品使用次数!");
					return;
				}
				
				// Non-numeric input such as "abc" or a value beyond int range stops the submit
				// with a toast.
				if(!StringUtils.isBlank(use_count_here)){
					try {
						use_count = Integer.parseInt(use_count_here);
					} catch (NumberFormatException e) {
						showShortToast("请正确填写同类商品使用次数!");
						return;
					}
				}
				
				// Records the action with code "14" before any upload starts.
				ScreenUtils.recordAction(ApplyTryoutGoodsActivity.this, getIntent(), "14");
				// With images, the chain is compression, uploads, then commitApply from handler;
				// without images the form goes straight out.
				if (imageChoseA != null && imageChoseA.size() > 0) {
					isImagesAllSend();
				} else {
					commitApply();
				}
				
			}
		}else if(v == insert_pic){
			// Opens the bucket list with flag "TryoutReportAdd"; the chosen images are picked up
			// again in onStart.
			Intent intent = new Intent(_context, BucketListActivity.class);
			intent.putExtra("flag", "TryoutReportAdd");
			ApplyTryoutGoodsActivity.this.startActivity(intent);
			
		}else if(v == emoji_iv){
			// Opening the panel first hides the soft keyboard, using the focused view's token.
			if (emoji_container.getVisibility() == View.VISIBLE) {
				emoji_container.setVisibility(View.GONE);
			} else {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				emoji_container.setVisibility(View.VISIBLE);
				emoji_container.setTargetEditText(apply_manifesto);
			}
		}else if(v == phone_et){
			emoji_container.setVisibility(View.GONE);
		}else if(v == use_count_et){
			emoji_container.setVisibility(View.GONE);
		}else if(v == apply_manifesto){
			emoji_container.setVisibility(View.GONE);
		}
	}

	/**
	 *<ul><li> 提交申请</li></ul>
	 */
	final void commitApply() {
		// Re-reads and re-checks the form because it is also reached from handler after uploads;
		// unlike onClick it accepts a blank usage count and keeps the previous use_count.
		phone_number = phone_et.getText().toString().trim();
		region = regional_et.getText().toString().trim();
		String	use_count_here = use_count_et.getText().toString();
		manifesto = apply_manifesto.getText().toString();
		
		if(StringUtils.isBlank(phone_number)){
			showShortToast("您需填写手机号码!");
			return;
		}else if(!StringUtils.isMobileNumber(phone_number)){
			showShortToast("请填写正确的手机号码!");
			return;
		}else if(StringUtils.isBlank(region)){
			showShortToast("您需填写区域!");
			return;
		}
		
		// Parse errors here stop the post with a toast.
		if(!StringUtils.isBlank(use_count_here)){
			try {
				use_count = Integer.parseInt(use_count_here);
			} catch (NumberFormatException e) {
				showShortToast("请正确填写同类商品使用次数!");
				return;
			}
		}
		
		// A new loading dialog replaces the reference; commitHandler dismisses it.
		loadingDialog = DialogUtils.createLoadingDialog(this, "请稍后...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					// dayItem must already be set by updateBaseUIHandler; otherwise the catch
					// below reports failure.
					map.put("id", dayItem.id);
					map.put("malladd", "0");
					map.put("phone", phone_number);
					map.put("prov", prov);
					map.put("city", city);
					map.put("district", district);
					map.put("usednum", use_count+"");
					map.put("declaration", manifesto);
					
					// Builds a JSON array of quoted URLs by hand, e.g. two uploaded images give
					// ["u1","u2"].
					StringBuffer sb = new StringBuffer();
					sb.append("[");
					if (imageChoseA != null && imageChoseA.size() > 0) {
						for (int i = 0; i < imageChoseA.size(); i++) {
							Images image = imageChoseA.get(i);
							if (image != null && !TextUtils.isEmpty(image.getUrl())) {
								sb.append('"' + image.getUrl() + '"');
								if (i < (imageChoseA.size()-1)) {
									sb.append(',');
								}
							}
						}
					}
					sb.append("]");
					map.put("images", sb.toString());
					//上传
					String result = HttpUtils.request(ApplyTryoutGoodsActivity.this, ApiConfig.host + "/trycenter-goods/doapply", map);
					// A blank response is reported as failure through message 0.
					if (!StringUtils.isBlank(result)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						commitHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 0;
						commitHandler.sendMessage(msg);
					}

					
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 0;
					commitHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Message 0 shows a retry toast; message 1 parses the server answer.
	 */
	Handler commitHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			switch (msg.what) {
			case 0:
				showShortToast("申请失败，请重试!");
				break;

			case 1:
				String result = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String ret = obj.optString("ret");
					// A response without ret closes the dialog and does nothing else.
					if (TextUtils.isEmpty(ret)) {
						break;
					}
					// ret "0" means success: the screen closes; other codes show the server
					// message when there is one.
					if (ret.equals("0")) {
						showShortToast("申请成功!");
						finish();
						break;
					} else {
						String showMsg = obj.optString("msg");
						if(!StringUtils.isBlank(showMsg)){
							showLongToast(showMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};
	/**
	 * Shared by compression, upload and submit phases; each phase replaces or dismisses it.
	 */
	Dialog	loadingDialog;
	
	@Override
	protected void onStart() {
		// Rebinding here picks up images chosen on screens opened from this one.
		super.onStart();
		//设置图片listener，如果有事件要进行操作
		bindPageImages(false);
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		// Back first closes the emoji panel if open and consumes the key; otherwise the screen
		// finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (emoji_container.getVisibility() == View.VISIBLE) {
				setLLGone();
				isTrue = true;
			} else {
				this.finish();
				isTrue = super.onKeyDown(keyCode, event);
			}
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Buckets are rescanned each time the screen comes back to the front.
		loadBucketList();
	}
	/**
	 * Fetches the product detail on executorService and hands the raw response to
	 * updateBaseUIHandler: message 1 with the text, or 0 when blank.
	 */
	private void getGoodsInfo(final String tryoutId) {
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("id", tryoutId);
				// Uses ApiConfig.apiHost, while uploads and the apply request use ApiConfig.host.
				String url = ApiConfig.apiHost + "/api-trycenter-goods/detail";
				String	result = HttpUtils.request(ApplyTryoutGoodsActivity.this, url, map);
				
				Message msg = new Message();
				if (!StringUtils.isBlank(result)) {
					msg.what = 1;
					msg.obj = result;
				} else {
					msg.what = 0;
				}
				updateBaseUIHandler.sendMessage(msg);
				
			}
		});
	}
	// 设置基础信息
	TryoutGoodsBaseInfo dayItem;
	
	/**
	 * Only message 1 is handled; a failed detail request leaves dayItem unset.
	 */
	Handler	updateBaseUIHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				String res = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(res);
					String ret = obj.getString("ret");
					// Missing required keys throw JSONException, caught below, and the header is
					// not refreshed.
					JSONObject dataObj = obj.getJSONObject("data");
					dayItem = new TryoutGoodsBaseInfo();
					dayItem.id = dataObj.getString("id");
					dayItem.goods_id = dataObj.getString("goods_id");
					dayItem.goods_name = dataObj.getString("goods_name");
					dayItem.goods_thumb = dataObj.getString("goods_thumb");
					dayItem.goods_price = dataObj.getString("goods_price");
					// end_time arrives as a string and is parsed to a long; a non-numeric value
					// ends parsing in the catch.
					dayItem.end_time = Long.parseLong(dataObj.getString("end_time"));
					dayItem.amount = dataObj.optString("amount");
					dayItem.apply_nums = dataObj.optString("apply_nums");
					dayItem.topic_number = dataObj.optString("topic_number");
					
					// goods_thumb is read as an array; its first element's "thumb" replaces the
					// string set above.
					JSONArray array = dataObj.getJSONArray("goods_thumb");
					if(array.length()>0){
						JSONObject objg = array.getJSONObject(0);
						dayItem.goods_thumb = objg.getString("thumb");
					}
					
					
					// Only reached when every required field parsed.
					initBaseViewSecond(dayItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			
		}
		
	};
}
