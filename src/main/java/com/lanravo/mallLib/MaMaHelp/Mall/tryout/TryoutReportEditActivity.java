/*
 * Runs a six-step editor for a product trial report and then submits the report. Steps 1–4 each
 * need at least 30 characters of text and a minimum number of pictures. Step 5 is text only, and
 * step 6 picks a cover from all chosen pictures. editStep decides which page showPageAsStep shows
 * and which floor list app.selectedImages points at. Leaving steps 1–4 stacks that floor's
 * pictures into one tall PNG on a worker thread and uploads it. On step 6 each publish press
 * uploads the next missing picture in floor order, and a successful cover upload triggers
 * commitReport; worker-thread replies reach the UI through handler and facehandler.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.BucketListActivity;
import com.lanravo.mallLib.MaMaHelp.GroupChatMsgImageActivity;
import com.lanravo.mallLib.MaMaHelp.HttpClientFactory;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.domain.MyPicture;
import com.lanravo.mallLib.MaMaHelp.domain.Thumbnails;
import com.lanravo.mallLib.MaMaHelp.utils.FileNameUtil;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StorageUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.ui.adapter.CoverImageAdapter;
import com.lanravo.mallLib.widget.ToastUtil;
import com.lanravo.mallLib.domain.Picture;
import com.lanravo.mallLib.view.EmojiView;
import com.lanravo.mallLib.view.LoadingDialog;
import com.lanravo.mallLib.view.MyRatingBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 试用报告编辑页面
 */
public class TryoutReportEditActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate and used as the Context by the worker threads, the toasts
	 * and the bucket loader.
	 */
	static Context _context = null;
	/**
	 * Message codes that commitReport sends to handler for its outcome; the success message
	 * carries the new topic id in obj.
	 */
	private final static int COMMITREPORTSUCCESS = 0x152;//试用报告上传成功
	private final static int COMMITREPORTFAUILE = 0x153;//试用报告上传失败
	/**
	 * Current page, from 1 to 6: 1–4 are floors with pictures, 5 is the text-only floor, 6 is
	 * cover choice and publishing. onClick raises it and doBack lowers it.
	 */
	private int editStep = 1;
	
	/**
	 * Filled only when the intent carries "tryoutcenterdayitem"; its id seeds tryoutid.
	 */
	private TryoutCenterDay.TryoutCenterDayItem day;//获取试用详情的商品
	/**
	 * Built by handler case 1 from the goods detail reply. commitReport takes try_id, goods_id and
	 * goods_name from it, so a report can be sent only after that reply was parsed.
	 */
	TryoutGoodsBaseInfo dayItem;
	private ImageView backIV;
	private TextView backBtn;
	private TextView nextBtn;
	private ImageView insert_pic;//上传图片
	private ImageView emoji_iv;//添加表情
	
	EditText report_edit_a_titile;//标题
	EditText report_edit_a_content;//问题1描述
	EditText report_edit_b_content;//问题2描述
	EditText report_edit_c_content;//问题3描述
	EditText report_edit_d_content;//问题4描述
	EditText report_edit_e_content;//问题5描述
		
	
 	private LinearLayout page_edit_a;
 	private LinearLayout page_edit_b;
 	private LinearLayout page_edit_c;
 	private LinearLayout page_edit_d;
 	private LinearLayout page_edit_e;
	private LinearLayout page_edit_f;
 	private LinearLayout pic_ll;		//放上传图片的导航条
 	private LinearLayout bottom_btn_ll;	//放取消和下一步按钮的导航条
	
 	private GridView report_edit_a_img_gv;
 	private TryoutReportEditGridAdapter adapterA;
 	private RefreshListener refreshListenerA;
 	
 	private GridView report_edit_b_img_gv;
 	private TryoutReportEditGridAdapter adapterB;
 	private RefreshListener refreshListenerB;
 	
 	private GridView report_edit_c_img_gv;
 	private TryoutReportEditGridAdapter adapterC;
 	private RefreshListener refreshListenerC;
 	
 	private GridView report_edit_d_img_gv;
 	private TryoutReportEditGridAdapter adapterD;
 	private RefreshListener refreshListenerD;
 	
 	private GridView report_edit_f_img_gv;
 	private CoverImageAdapter adapterF;
	
	/**
	 * Replaced in onCreate by the "pictures" intent extra, which may be null; only its size is
	 * used, to prefill the floor lists.
	 */
	private List<Picture> pictures = new ArrayList<Picture>();
	
	/**
	 * Request code of the gallery picker; its result is copied to a temp file and shown in a
	 * preview opened for request 0x15a (346).
	 */
	public final static int select_photo_from_album = 0x3df;
	public final static int select_photo_from_camera = 0x3e1;

	/**
	 * Content Uri of the last gallery pick, copied into filePath by onActivityResult.
	 */
	private Uri uri;
	/**
	 * Temp jpg path built from the time in the gallery branch; the camera branch of request 347
	 * also writes its photo here.
	 */
	private String filePath = "";
	private String key_name = "";
	private InputMethodManager imm;
	private Bitmap mBitmap = null;
	
	private MallApp app;
	
	EmojiView emoji_container;
	
	Handler handler;
	Dialog requestDialog;
	
	/**
	 * Grows with every successful upload: a comma plus the reply's data array without its
	 * brackets, e.g. data [{"thumb":"t"}] appends ,{"thumb":"t"}.
	 */
	String myPictureStr = "";
	
	/**
	 * An explicit "tryoutid" extra overrides the day item's id; getGoodsInfo sends it as "id".
	 */
	private String tryoutid = "";
	
	/**
	 * Read from ratingBarReport by checkCommitData and sent as the "star" string, e.g. 5 becomes
	 * "5.0".
	 */
	float rating = 0;//评分
	
	/**
	 * Topic id of the sample report from case 2; while it is empty, editModelShowBtn shows a toast
	 * and opens nothing.
	 */
	String reportModelTid = "";
	String reportModelTitle = "";
	
	private TextView editModelShowBtn;
	private LinearLayout report_edit_basic;
	private MyRatingBar ratingBarReport;
	
	/**
	 * Maps a position in imageAll to whether that picture is the cover; bindAllImage fills it and
	 * hands it to CoverImageAdapter.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * 问题1
	 */
	
	private List<Images> imageChoseA = new ArrayList<Images>();//上传图片集合
	/**
	 * Paths that floor 1's last stitch was built from. scaleAndJoinImages compares against it to
	 * skip restitching, and onJoinFailed empties it to force a retry.
	 */
	private List<String> imageChoseA_old = new ArrayList<String>();//保留原始上传图片原地址
	String title = "";
	String contentA = "";
	/**
	 * imageA is the local path of floor 1's stitched PNG, set by ImageJoinTask; imageUrlA is the
	 * "original" URL the upload reply gave for it. An empty imageUrlA tells isImagesAllSend that
	 * floor 1 is still pending.
	 */
	String imageA = "";
	String imageUrlA = "";
	
	/**
	 * 问题2
	 */
	private List<Images> imageChoseB = new ArrayList<Images>();//上传图片集合
	/**
	 * Same role as the floor 1 snapshot, for floor 2; imageB and imageUrlB below mirror imageA and
	 * imageUrlA.
	 */
	private List<String> imageChoseB_old = new ArrayList<String>();//保留原始上传图片原地址
	String contentB = "";
	String imageB = "";
	String imageUrlB = "";
	
	/**
	 * 问题3
	 */
	private List<Images> imageChoseC = new ArrayList<Images>();//上传图片集合
	/**
	 * Same role as the floor 1 snapshot, for floor 3, with imageC and imageUrlC.
	 */
	private List<String> imageChoseC_old = new ArrayList<String>();//保留原始上传图片原地址
	String contentC = "";
	String imageC = "";
	String imageUrlC = "";
	
	/**
	 * 问题4
	 */
	private List<Images> imageChoseD = new ArrayList<Images>();//上传图片集合
	/**
	 * Same role as the floor 1 snapshot, for floor 4, with imageD and imageUrlD.
	 */
	private List<String> imageChoseD_old = new ArrayList<String>();//保留原始上传图片原地址
	String contentD = "";
	String imageD = "";
	String imageUrlD = "";
	
	/**
	 * 问题5
	 */
	String contentE = "";
	/**
	 * 封面
	 */
	List<Images> imageAll = new ArrayList<Images>();
	/**
	 * Local path of the chosen cover. isImagesAllSend swaps it for a compressed copy just before
	 * upload, so postPicture can match the reply by path.
	 */
	String face = "";
	/**
	 * Set when the cover upload succeeds; it is the last URL isImagesAllSend waits for, and
	 * setting it leads straight to commitReport.
	 */
	String faceUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_report_edit);
		// Pan mode moves the window so the focused text box stays visible above the keyboard
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		_context = this;
		requestDialog = new LoadingDialog(_context,R.style.progressDialog);
		requestDialog.setTitle("请稍后....");
		imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		app = (MallApp) getApplication();
		app.imageSelectMode = 4;
		if(getIntent().getSerializableExtra("tryoutcenterdayitem") != null){
			day = (TryoutCenterDay.TryoutCenterDayItem) getIntent().getSerializableExtra("tryoutcenterdayitem");
			tryoutid = day.id;
		}
		// Read after the day item, so an explicit id wins over day.id.
		if(getIntent().getStringExtra("tryoutid") != null){
			tryoutid = getIntent().getStringExtra("tryoutid");
		}
		// Created on the main thread, so messages that worker threads post are handled here on the
		// UI thread. Every message first closes the loading dialog, including what 0, which
		// getGoodsInfo and getReportModel send on an empty reply and which falls to default.
		handler =  new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(requestDialog != null && requestDialog.isShowing()){
					requestDialog.dismiss();
				}
				switch(msg.what){
				case 1://获取商品详情
					String goodsInfoStr = (String)msg.obj;
					try {
						JSONObject obj = new JSONObject(goodsInfoStr);
						String ret = obj.optString("ret");
						JSONObject object = obj.getJSONObject("data");
						dayItem = new TryoutGoodsBaseInfo();
						dayItem.id = object.optString("id");
						dayItem.goods_id = object.optString("goods_id");
						dayItem.goods_name = object.optString("goods_name");
						dayItem.goods_thumb = object.optString("goods_thumb");
						dayItem.goods_price = object.optString("goods_price");
						dayItem.goods_link = object.optString("goods_link");
						dayItem.goods_name = object.optString("goods_name");
						// Long.parseLong throws on an empty or non-numeric end_time. The catch
						// below then leaves dayItem partly filled and skips both the title prefill
						// and the sample request.
						dayItem.end_time = Long.parseLong(object.optString("end_time"));
						dayItem.amount = object.optString("amount");
						dayItem.apply_nums = object.optString("apply_nums");
						dayItem.topic_number = object.optString("topic_number");
						// goods_thumb was first read as a string above; here it must be a JSON
						// array, and the first entry's "thumb" replaces that value. An empty array
						// keeps the string.
						JSONArray goodsThumbs = object.getJSONArray("goods_thumb");
						if(goodsThumbs.length()>0){
							JSONObject goodsThumbObj = goodsThumbs.getJSONObject(0);
							dayItem.goods_thumb = goodsThumbObj.optString("thumb");
						}
						// Prefills the title with the product name in brackets, e.g. goods_name
						// Cream gives 【Cream】.
						report_edit_a_titile.setText("【"+dayItem.goods_name+"】");
						// Chains the second request; its reply arrives later as message 2.
						getReportModel(dayItem.id, dayItem.goods_id, dayItem.goods_name);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					//没有break，继续执行下面的范例解析
				case 2://获取试用报告模型
					String reportModelStr = (String)msg.obj;
					try {
						JSONObject modelObject = new JSONObject(reportModelStr);
						String modelRet = modelObject.getString("ret");
						if(!TextUtils.isEmpty(modelRet)){
							if(modelRet.equals("0")){//成功
								// Only "tid" under data is kept for the sample button; the title
								// comes from the top level.
								reportModelTid = modelObject.optJSONObject("data").optString("tid");
								reportModelTitle = modelObject.optString("title");
							}else if(modelRet.equals("-1")){
								showShortToast("缺少参数");
							}else if(modelRet.equals("-2")){
								showShortToast("没有填写试用报告范例ID");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// obj is the topic id from commitReport; the topic opens before this editor
				// finishes.
				case COMMITREPORTSUCCESS:
					showLongToast("上传报告成功!");
					showTopic(msg.obj.toString());
					finish();
					break;
				case COMMITREPORTFAUILE:
					showShortToast("上传报告失败，请重试!");
					break;
				// postPicture sends 382 after each successful floor picture upload.
				case 382:
					ScreenUtils.onImageUploaded(TryoutReportEditActivity.this);
					break;
				default:
					break;
				}
				
			}
		};
	    
		// initViews starts the goods request before it binds the views. The reply is queued to
		// this thread and handled only after onCreate returns, so report_edit_a_titile is set by
		// then.
		initViews();//初始化控件
		//在本activity中初始化加载的图片列表
	    pictures = (List<Picture>) this.getIntent().getSerializableExtra("pictures");
		
	    //读取SDCard中图片
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    	// Each prefilled entry is one Images object pointing at tempPic/<index>, and that same
	    	// object goes into all four floor lists; e.g. 3 pictures give every floor 3 entries.
	    	if(pictures != null){
		    	// Empties the list app.selectedImages held before showPageAsStep points it at
		    	// imageChoseA.
		    	app.selectedImages.clear();//当前path图片集合
		    	imageChoseA.clear();//问题1
		    	imageChoseB.clear();//问题2
		    	imageChoseC.clear();//问题3
		    	imageChoseD.clear();//问题4
		    	for(int i=0; i<pictures.size(); i++){
		    		Images img = new Images();
		    		img.set_data(Environment.getExternalStorageDirectory() + "/lmbang/tempPic/" + i);
		    		img.setThumbnails(new Thumbnails());
		    		img.getThumbnails().set_data(Environment.getExternalStorageDirectory() + "/lmbang/tempPic/" + i);
		    		imageChoseA.add(img);
		    		imageChoseB.add(img);
		    		imageChoseC.add(img);
		    		imageChoseD.add(img);
		    	}
	    	}
 	   	}
		// Shows step 1, which also points app.selectedImages at imageChoseA and binds its grid.
		showPageAsStep();
	}
	
	@Override
	protected void initViews(){
		
		//获取商品详情
		if(day != null || !TextUtils.isEmpty(tryoutid)){
			// Runs whenever an id is known, from either the day item or the extra.
			getGoodsInfo(tryoutid);
		}

		backIV = (ImageView) findViewById(R.id.backIV);
		backIV.setOnClickListener(this);
		backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		nextBtn = (TextView) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		insert_pic = (ImageView) findViewById(R.id.insert_pic);
		insert_pic.setOnClickListener(this);
		
		emoji_iv = (ImageView) findViewById(R.id.emoji_iv);
		emoji_iv.setOnClickListener(this);
 
		page_edit_a = (LinearLayout) findViewById(R.id.page_edit_a);
		page_edit_b = (LinearLayout) findViewById(R.id.page_edit_b);
		page_edit_c = (LinearLayout) findViewById(R.id.page_edit_c);
		page_edit_d = (LinearLayout) findViewById(R.id.page_edit_d);
		page_edit_e = (LinearLayout) findViewById(R.id.page_edit_e);
		page_edit_f = (LinearLayout) findViewById(R.id.page_edit_f);
		
		bottom_btn_ll = (LinearLayout) findViewById(R.id.bottom_btn_ll);
		pic_ll = (LinearLayout) findViewById(R.id.pic_ll);
		emoji_container = (EmojiView) findViewById(R.id.emoji_container);
		
		//报告范例
		report_edit_basic = (LinearLayout) findViewById(R.id.report_edit_basic);
		editModelShowBtn = (TextView) findViewById(R.id.editModelShowBtn);
		editModelShowBtn.setOnClickListener(this);
		ratingBarReport = (MyRatingBar) findViewById(R.id.ratingBarReport);
		// The rating starts at 5; checkCommitData reads it back on each next press.
		ratingBarReport.setRating(5);
		//标题
		report_edit_a_titile = (EditText) findViewById(R.id.report_edit_a_titile);
		report_edit_a_titile.setOnFocusChangeListener(new onFocusChanged());
		report_edit_a_titile.setOnClickListener(this);
		//问题1
		report_edit_a_content = (EditText) findViewById(R.id.report_edit_a_content);
		report_edit_a_content.setOnFocusChangeListener(new onFocusChanged());
		report_edit_a_content.setOnClickListener(this);
		report_edit_a_img_gv = (GridView) findViewById(R.id.report_edit_a_img_gv);
		refreshListenerA = new RefreshListener();
		// Fresh lists replace the field initializers; onCreate's prefill then fills these new
		// objects.
		imageChoseA = new ArrayList<Images>();
		
		//问题2
		report_edit_b_content = (EditText) findViewById(R.id.report_edit_b_content);
		report_edit_b_content.setOnFocusChangeListener(new onFocusChanged());
		report_edit_b_content.setOnClickListener(this);
		report_edit_b_img_gv = (GridView) findViewById(R.id.report_edit_b_img_gv);
		refreshListenerB = new RefreshListener();
		imageChoseB = new ArrayList<Images>();
		
		//问题3
		report_edit_c_content = (EditText) findViewById(R.id.report_edit_c_content);
		report_edit_c_content.setOnFocusChangeListener(new onFocusChanged());
		report_edit_c_content.setOnClickListener(this);
		report_edit_c_img_gv = (GridView) findViewById(R.id.report_edit_c_img_gv);
		refreshListenerC = new RefreshListener();
		imageChoseC = new ArrayList<Images>();
		
		//问题4
		report_edit_d_content = (EditText) findViewById(R.id.report_edit_d_content);
		report_edit_d_content.setOnFocusChangeListener(new onFocusChanged());
		report_edit_d_content.setOnClickListener(this);
		report_edit_d_img_gv = (GridView) findViewById(R.id.report_edit_d_img_gv);
		refreshListenerD = new RefreshListener();
		imageChoseD = new ArrayList<Images>();
		
		//问题5
		report_edit_e_content = (EditText) findViewById(R.id.report_edit_e_content);
		report_edit_e_content.setOnFocusChangeListener(new onFocusChanged());
		report_edit_e_content.setOnClickListener(this);
		
		//封面
		report_edit_f_img_gv = (GridView) findViewById(R.id.report_edit_f_img_gv);
		// Cover selection on step 6.
		report_edit_f_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				for(Images image:imageAll){
					// Matches by the description getImageChoseAll assigned, not by position. Every
					// entry carrying the clicked description, including one Images object listed
					// under several floors, is marked, and all others are unmarked.
					if(imageAll.get(position).getDescription().equals(image.getDescription())){
						// face becomes the clicked picture's path; checkCommitData on step 6
						// requires it to be non-empty.
						face = image.get_data();
						image.setIsFace(true);
					}else{
						image.setIsFace(false);
					}
				}
				// Rebuilds the grid so the new cover marks show.
				bindAllImage();
			}
		});

	}
	
	/**
	 * Loads the buckets on a worker thread into StorageUtils.bucketList, only when external
	 * storage is mounted. It runs on every resume and on each grid refresh.
	 */
	public void loadBucketList() {
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					StorageUtils.bucketList = StorageUtils.loadBuckets(_context);
				}
			}
		});
	}
	
	/**
	 * For steps 1–4 this takes app.selectedImages as the floor's list. Any change made to that
	 * shared list after showPageAsStep pointed it there shows up, and a new adapter is built each
	 * time. Steps 5 and 6 have no grid here. With isRefresh true it also reloads the buckets and
	 * forces a redraw.
	 */
	final void bindPageImages(boolean isRefresh){
		if(isRefresh){
			loadBucketList();
		}
		if(editStep == 1){//问题1
			imageChoseA = app.selectedImages;//点击上传按钮，从下一个页面返回，刷新图片列表数据
			adapterA = new TryoutReportEditGridAdapter(getApplicationContext(), TryoutReportEditActivity.this, imageChoseA,refreshListenerA,4);
			report_edit_a_img_gv.setAdapter(adapterA);
			if(isRefresh){
				adapterA.notifyDataSetChanged();
				report_edit_a_img_gv.invalidate();
			}
		}else if(editStep == 2){//问题2
			imageChoseB = app.selectedImages;
			adapterB = new TryoutReportEditGridAdapter(getApplicationContext(), TryoutReportEditActivity.this, imageChoseB,refreshListenerB,4);
			report_edit_b_img_gv.setAdapter(adapterB);
			if(isRefresh){
				adapterB.notifyDataSetChanged();
				report_edit_b_img_gv.invalidate();
			}
		}else if(editStep == 3){//问题3
			imageChoseC = app.selectedImages;
			adapterC = new TryoutReportEditGridAdapter(getApplicationContext(), TryoutReportEditActivity.this, imageChoseC,refreshListenerC,4);
			report_edit_c_img_gv.setAdapter(adapterC);
			if(isRefresh){
				adapterC.notifyDataSetChanged();
				report_edit_c_img_gv.invalidate();
			}
		}else if(editStep == 4){//问题4
			imageChoseD = app.selectedImages;
			adapterD = new TryoutReportEditGridAdapter(getApplicationContext(), TryoutReportEditActivity.this, imageChoseD,refreshListenerD,4);
			report_edit_d_img_gv.setAdapter(adapterD);
			if(isRefresh){
				adapterD.notifyDataSetChanged();
				report_edit_d_img_gv.invalidate();
			}
		}
	}
	/**
	 * 问题封面展示
	 */
	final void bindAllImage(){
		// Rebuilt from the four floors on each call, so changes made on earlier steps appear.
		// isSelected is keyed by position in the new list, e.g. the third picture's flag sits at
		// key 2.
		imageAll = getImageChoseAll();
		for(int i=0;i<imageAll.size();i++){
			isSelected.put(i, imageAll.get(i).getIsFace());
		}
		adapterF = new CoverImageAdapter(TryoutReportEditActivity.this, imageAll);
		adapterF.setIsSelected(isSelected);
		report_edit_f_img_gv.setAdapter(adapterF);
	}
	
	/**
	 * Hides the keyboard of the focused view and the emoji panel; onKeyDown uses it when back is
	 * pressed while the panel is open.
	 */
	private void setLLGone() {
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		emoji_container.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen closes the emoji panel first.
		emoji_container.setVisibility(View.GONE);
		if (resultCode == RESULT_OK && requestCode == select_photo_from_album) {
			uri = data.getData();
			try {
				// The network check only shows a warning; the copy and the preview go ahead
				// anyway.
				if(!ScreenUtils.isNetworkAvailable(_context)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeText(_context, R.string.network_no_available, Toast.LENGTH_SHORT).show();
						}
					});
				}
				File appTempDir = new File(ApiConfig.picTempDir);
				if (!appTempDir.exists())
					appTempDir.mkdirs();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
				key_name = dateFormat.format(new Date(System.currentTimeMillis()));
				// A jpg in ApiConfig.picTempDir named from the current time to the second;
				// filePath keeps it for the camera branch below.
				filePath = ApiConfig.picTempDir+ "/" +key_name + ".jpg";
				String newPath = ScreenUtils.copyImageFromUri(_context, filePath, uri);
				Intent i = new Intent(this,GroupChatMsgImageActivity.class);
				i.putExtra("path", newPath);
				// 0x15a equals 346, so the preview's answer is handled by the next branch.
				startActivityForResult(i, 0X15a);
				
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (resultCode == RESULT_OK && requestCode == 346) {
			try {
				String flagStr = data.getStringExtra("flag");
				// "back" reopens the gallery so the user can choose another picture; "ok" takes no
				// action here.
				if ("back".equals(flagStr)) {//点击了"返回"按钮
					Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, select_photo_from_album);
				} else if ("ok".equals(flagStr)) {//点击了"确定"按钮
					
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (resultCode == RESULT_OK && requestCode == 347) {
			String flagStr = data.getStringExtra("flag");
			// "back" relaunches the camera, writing its output into filePath.
			if ("back".equals(flagStr)) {//相机-返回
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("scale", true);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));
				startActivityForResult(intent, select_photo_from_camera );
			} else if ("ok".equals(flagStr)) {//相机-确定
			}
		}
		else if(requestCode == 384){
			// Request 384 rebinds the current floor grid whatever the result code.
			bindPageImages(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
 		if(v == backIV || v == backBtn){
 			emoji_container.setVisibility(View.GONE);
			doBack();
		}else if(v == nextBtn){
			emoji_container.setVisibility(View.GONE);
			// A step can be left only after its validation passes. On step 6, checkCommitData
			// itself starts the next upload, and the editStep < 6 guard keeps it from advancing
			// further.
			if(checkCommitData()){
				if(editStep < 6){
					// Must run before editStep++, because it picks the lists by step number; e.g.
					// leaving step 2 stitches imageChoseB, and leaving step 5 does nothing.
					scaleAndJoinImages(editStep);//在切换界面之前先对当前界面的上传文本框内的图片进行处理
					editStep++;
					showPageAsStep();
				}
				
			}
		}else if(v == insert_pic){
			// Started without a result request. On return, onStart's bindPageImages picks up
			// whatever the picker left in app.selectedImages.
			Intent intent = new Intent(_context, BucketListActivity.class);
			intent.putExtra("flag", "TryoutReportAdd");
			startActivity(intent);
		}else if (v == emoji_iv) {
 			// Toggles the panel. If no text box has focus, the panel keeps the target it had
 			// before.
 			if(emoji_container.getVisibility() != View.VISIBLE){
 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				emoji_container.setVisibility(View.VISIBLE);
				if(report_edit_a_titile.isFocused()){
					emoji_container.setEditText(report_edit_a_titile);
				}else if(report_edit_a_content.isFocused()){
					emoji_container.setEditText(report_edit_a_content);
				}else if(report_edit_b_content.isFocused()){
					emoji_container.setEditText(report_edit_b_content);
				}else if(report_edit_c_content.isFocused()){
					emoji_container.setEditText(report_edit_c_content);
				}else if(report_edit_d_content.isFocused()){
					emoji_container.setEditText(report_edit_d_content);
				}else if(report_edit_e_content.isFocused()){
					emoji_container.setEditText(report_edit_e_content);
				}
 			}else{
 				emoji_container.setVisibility(View.GONE);
 			}
		}else if(v == editModelShowBtn){//查看范例
			// An empty tid means the sample request has not answered or returned no sample.
			if(TextUtils.isEmpty(reportModelTid)){
				showShortToast("该商品没有试用报告范例");
			}else{
				showTopic(reportModelTid);
			}
		}else if(v == report_edit_a_titile || v == report_edit_a_content || v == report_edit_b_content 
				|| v == report_edit_c_content  || v == report_edit_d_content || v == report_edit_e_content){
			// Tapping a text box closes the emoji panel so the keyboard can be used.
			emoji_container.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: with the panel open it only closes the panel, and otherwise it
		// acts like the on-screen back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (emoji_container.getVisibility() == View.VISIBLE) {
				setLLGone();
				return true;
			}else{
				doBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the buckets on every resume, so the picker sees newly added photos.
		loadBucketList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds each time the activity becomes visible, notably after coming back from
		// BucketListActivity.
		bindPageImages(false);
	}
	
	/**
	 *按照步骤显示布局 
	 */
	private void showPageAsStep(){
		// Hides every page and restores both bars first, so each step below only shows its own
		// parts.
		page_edit_a.setVisibility(View.GONE);
		page_edit_b.setVisibility(View.GONE);
		page_edit_c.setVisibility(View.GONE);
		page_edit_d.setVisibility(View.GONE);
		page_edit_e.setVisibility(View.GONE);
		page_edit_f.setVisibility(View.GONE);
		bottom_btn_ll.setVisibility(View.VISIBLE);
		pic_ll.setVisibility(View.VISIBLE);
		if(editStep == 1){
			page_edit_a.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.GONE);
			backBtn.setText("取消");
			nextBtn.setText("下一步");
			// Points the shared list at this floor, so the picker edits floor 1's pictures; the
			// same line on steps 2–4 does this for their floors.
			app.selectedImages = imageChoseA;
			
		}else if(editStep == 2){
			page_edit_b.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.VISIBLE);
			backBtn.setText("上一步");
			nextBtn.setText("下一步");
			app.selectedImages = imageChoseB;
			
		}else if(editStep == 3){
			page_edit_c.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.VISIBLE);
			backBtn.setText("上一步");
			nextBtn.setText("下一步");
			app.selectedImages = imageChoseC;
			
		}else if(editStep == 4){
			page_edit_d.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.VISIBLE);
			backBtn.setText("上一步");
			nextBtn.setText("下一步");
			app.selectedImages = imageChoseD;
			
		}else if(editStep == 5){
			page_edit_e.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.VISIBLE);
			backBtn.setText("上一步");
			nextBtn.setText("下一步");
			// Floor 5 has no pictures, so the upload bar is hidden; app.selectedImages stays on
			// imageChoseD.
			pic_ll.setVisibility(View.GONE);
		}else if(editStep == 6){
			// Step 6 hides the bottom bar and the keyboard and builds the cover grid from every
			// floor's pictures.
			bottom_btn_ll.setVisibility(View.GONE);
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(emoji_iv.getWindowToken(), 0);
			}
			page_edit_f.setVisibility(View.VISIBLE);
			backIV.setVisibility(View.VISIBLE);
			backBtn.setText("上一步");
			nextBtn.setText("发布");
			bindAllImage();
		}
		// Making imageChoseX equal to app.selectedImages again leaves both as one object for steps
		// 1–4.
		bindPageImages(false);
	}
	
	/**
	 * 根据-返回、取消-按钮
	 */
	private void doBack(){
		if(editStep == 1){
			// The current text in the title and description boxes is checked.
			if(TextUtils.isEmpty(report_edit_a_titile.getText()) && TextUtils.isEmpty(report_edit_a_content.getText()) && (imageChoseA == null || imageChoseA.size()<=0)){
				finish();
			}else{
				new AlertDialog.Builder(this).setMessage("确定返回上一步？您填写的内容将不会被保存，请再次确认")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming closes the whole editor and drops everything entered.
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}
			
		}else if(editStep > 1){
			// Steps above 1 only go back one page; the text, the pictures and any stitched upload
			// are kept.
			editStep = editStep-1;
			showPageAsStep();
		}
	}
	
	/**
	 * 上传图片，对上传的图片进行拼接处理，并自动上传
	 */
	private void scaleAndJoinImages(int step){
		// Only floors 1–4 have pictures; other step numbers return at once.
		if(step<=0 || step>4)return;
		List<Images> pictures = new ArrayList<Images>();
		List<String> picturesOld = new ArrayList<String>();
		boolean isPicturesChanged = false;
		switch(step){
		case 1:
			pictures = imageChoseA;
			picturesOld = imageChoseA_old;
			break;
		case 2:
			pictures = imageChoseB;
			picturesOld = imageChoseB_old;
			break;
		case 3:
			pictures = imageChoseC;
			picturesOld = imageChoseC_old;
			break;
		case 4:
			pictures = imageChoseD;
			picturesOld = imageChoseD_old;
			break;
		}
		if(pictures == null)pictures = new ArrayList<Images>();
		if(picturesOld == null)picturesOld = new ArrayList<String>();
		
		// A floor with no pictures is not stitched.
		if(pictures.size()==0)return;//数据异常
		
		// Example: snapshot [a,b] and pictures [a,c] count as changed, while [a,b] again counts as
		// unchanged. In the unchanged case imageA and imageUrlA are kept and nothing is uploaded
		// again.
		if(pictures.size() != picturesOld.size()){//1.图片张数改变了，需要重新处理
			isPicturesChanged = true;
		}else{
			isPicturesChanged = false;
			for(int i=0;i<pictures.size();i++){
				if(pictures.get(i) == null)continue;
				if(!pictures.get(i).get_data().equals(picturesOld.get(i))){//同位置（索引）处的图片已经改变，需要重新处理
					isPicturesChanged = true;
				}
			}
		}
		if(isPicturesChanged){//需要重新处理图片
			// The snapshot is stored before the stitch ends; onJoinFailed empties it so the next
			// press retries.
			List<String> picturesNew = new ArrayList<String>();
			for(int i=0;i<pictures.size();i++){
				if(pictures.get(i) != null){
					picturesNew.add(pictures.get(i).get_data());
				}
			}
			switch(step){
			case 1:
				imageChoseA_old = picturesNew;
				break;
			case 2:
				imageChoseB_old = picturesNew;
				break;
			case 3:
				imageChoseC_old = picturesNew;
				break;
			case 4:
				imageChoseD_old = picturesNew;
				break;
			}
			if (requestDialog != null && !requestDialog.isShowing()) {
				requestDialog.show();
			}
			// Stitches the live floor list off the UI thread. The dialog shown above is closed by
			// the handler after the upload, or by the failure paths.
			executorService.execute(new ImageJoinTask(pictures,step));
		}
		
	}

	/**
	 * 检测提交数据合法性
	 * @return true为数据全部合法，false数据部分或全部不合法
	 */
	private boolean checkCommitData(){
		boolean ret = false;
		// All fields are read on every call whatever the step. commitReport sees the text as it
		// was the last time next was pressed.
		rating = ratingBarReport.getRatingValue();
		// getText().toString() never yields null, so the length checks below are safe.
		title = report_edit_a_titile.getText().toString();
		contentA = report_edit_a_content.getText().toString();
		contentB = report_edit_b_content.getText().toString();
		contentC = report_edit_c_content.getText().toString();
		contentD = report_edit_d_content.getText().toString();
		contentE = report_edit_e_content.getText().toString();
		
		if(TextUtils.isEmpty(title)){
			title = "";
		}
		if(TextUtils.isEmpty(contentA)){
			contentA = "";
		}
		if(TextUtils.isEmpty(contentB)){
			contentB = "";
		}
		if(TextUtils.isEmpty(contentC)){
			contentC = "";
		}
		if(TextUtils.isEmpty(contentD)){
			contentD = "";
		}
		if(TextUtils.isEmpty(contentE)){
			contentE = "";
		}

		if(imageChoseA == null){
			imageChoseA = new ArrayList<Images>();
		}
		if(imageChoseB == null){
			imageChoseB = new ArrayList<Images>();
		}
		if(imageChoseC == null){
			imageChoseC = new ArrayList<Images>();
		}
		if(imageChoseD == null){
			imageChoseD = new ArrayList<Images>();
		}
		
		// Rules are checked in order and stop at the first failure, so only one toast shows.
		// Example: a 29-character description fails with the description toast even when enough
		// pictures are chosen; each Chinese character counts as 1.
		if(editStep == 1){
			if(title.length() == 0){
				showShortToast("请输入标题");
			}else if(contentA.length() < 30){
				showShortToast("请输入30字以上的描述");
			}else if(imageChoseA.size() < 2){
				showShortToast("上传图片数量需≥2张");
			}else{
				ret = true;
			}
			
		}else if(editStep == 2){
			if(contentB.length() < 30){
				showShortToast("请输入30字以上的描述");
			}else if(imageChoseB.size() < 4){
				showShortToast("上传图片数量需≥4张");
			}else{
				ret = true;
			}
			
		}else if(editStep == 3){
			if(contentC.length() < 30){
				showShortToast("请输入30字以上的描述");
			}else if(imageChoseC.size() < 4){
				showShortToast("上传图片数量需≥4张");
			}else{
				ret = true;
			}
			
		}else if(editStep == 4){
			if(contentD.length() < 30){
				showShortToast("请输入30字以上的描述");
			}else if(imageChoseD.size() < 4){
				showShortToast("上传图片数量需≥4");
			}else{
				ret = true;
			}
		}else if(editStep == 5){
			if(contentE.length() < 30){
				showShortToast("请输入30字以上的描述");
			}else{
				ret = true;
			}
		}else if(editStep == 6){
			// face stays empty until a cover is tapped in the step 6 grid.
			if(TextUtils.isEmpty(face)){
				showShortToast("请选择一张最漂亮的图片作为封面");
				ret = false;
			}else if(!isImagesAllSend()){
				showShortToast("图片正在上传中...");
				ret = false;
			}else{
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 图片是否全部发送到服务器
	 * true为都已经发出；false有图片未发出
	 */
	private boolean isImagesAllSend(){
		boolean ret = false;
		/**
		 * 与拼接图的上传有关，先处理拼接图的上传情况，
		 * 有位置的先后顺序，只有上一张图片上传之后，
		 * 程序才会继续走到下一张，直到发送到服务器
		 */
		if(TextUtils.isEmpty(imageUrlA)){//问题1拼接图
			// If imageA is still empty because the stitch has not finished or failed, postPicture
			// ignores the empty path and the chain waits at floor 1. Example: imageUrlA and
			// imageUrlB are set but imageUrlC is empty, so imageC is uploaded and false is
			// returned.
			postPicture(_context,imageA);
		}else if(TextUtils.isEmpty(imageUrlB)){//问题2拼接图
			postPicture(_context,imageB);
		}else if(TextUtils.isEmpty(imageUrlC)){//问题3拼接图
			postPicture(_context,imageC);
		}else if(TextUtils.isEmpty(imageUrlD)){//问题4拼接图
			postPicture(_context,imageD);
		}else if(TextUtils.isEmpty(faceUrl)){//封面
			if(!TextUtils.isEmpty(face)){
				// face is swapped for its compressed copy before upload, so postPicture's filePath
				// equals face and the reply goes to faceUrl.
				face = ScreenUtils.compressImage(face);
				postPicture(_context, face);
			}
		}else{//图片全部发送
			// Reached only when all five URLs are set.
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 上传图片至服务器
	 * @param context	上下文
	 * @param filePath	图片地址
	 */
	final void postPicture(final Context context,final String filePath) {
		// The path check and the network check run on the caller's thread; an empty path does
		// nothing and leaves the dialog as it is.
		if (!TextUtils.isEmpty(filePath)) {
			if(!ScreenUtils.isNetworkAvailable(TryoutReportEditActivity.this)){
				showShortToast(R.string.network_no_available);
			}else{
				if (requestDialog != null&&!requestDialog.isShowing()) {
					requestDialog.show();
				}
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						String post_url = ApiConfig.baseUrl + "/upload/picture";
						DefaultHttpClient httpClient = HttpClientFactory.createHttpClient();
						HttpPost httpPost = new HttpPost(post_url);
			
						// 60-second socket and connect timeouts for the upload.
						httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
						httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
						try {
							MultipartEntity multipartEntity = new MultipartEntity();
							multipartEntity.addPart("category", new StringBody("diary"));
							multipartEntity.addPart("os", new StringBody("android"));// 系统类型
							final String timestamp = System.currentTimeMillis() + "";
							multipartEntity.addPart("timestamp", new StringBody(timestamp));// 当前时间戳
							multipartEntity.addPart("client_flag", new StringBody("lamall"));// 客户端标识
							String client_ver = ScreenUtils.getVersionName(_context);
							if (client_ver != null)multipartEntity.addPart("client_ver", new StringBody(client_ver));// 程序版本
							
							if (filePath != null && filePath.length() > 0) {
								File file = new File(filePath);
								multipartEntity.addPart("file", new FileBody(file));
							}
							
							// Builds the sign from the five text fields, leaving out the file.
							// They are ordered by ScreenUtils.sortByKey and written as key=value&,
							// then key= with MallApp.signKey is appended and the result hashed by
							// FileNameUtil.digest. E.g. pairs a=1 and b=2 give a=1&b=2& followed
							// by the key part.
							String sign = "";
							Hashtable<Object,Object> queryData = new Hashtable<Object,Object>();
							queryData.put("category", "diary");
							queryData.put("os", "android");
							queryData.put("timestamp", timestamp);
							queryData.put("client_flag", "lamall");
							queryData.put("client_ver", client_ver);
							Map.Entry[] items = ScreenUtils.sortByKey(queryData);
							for (int i = 0; i < items.length; i++) {
								Map.Entry entry = items[i];
								sign += entry.getKey().toString() + "=" + entry.getValue().toString() + "&";
							}
							sign += ("key=" + MallApp.signKey);
							multipartEntity.addPart("sign", new StringBody(FileNameUtil.digest(sign)));// 签名
							httpPost.setEntity(multipartEntity);
							// Cookies are loaded before the request and saved after it, so the
							// login session carries across calls.
							httpClient.setCookieStore(Login.loadCookieStore(getApplicationContext()));
							HttpResponse response = httpClient.execute(httpPost);
							Login.cookieStore = httpClient.getCookieStore();
							ScreenUtils.saveCookies(_context, httpClient.getCookieStore());
							String content = EntityUtils.toString(response.getEntity());
							
							JSONObject obj;
							// A reply that is not JSON ends this task after a busy toast.
							try {
								obj = new JSONObject(content);
							} catch (JSONException e) {
								showShortToast(R.string.network_busy_wait);
								return;
							}
							String ret = obj.getString("ret");
							final String msg = obj.getString("msg");
							if ("0".equalsIgnoreCase(ret)) {
								try {
									MyPicture mPicture = new MyPicture();
									JSONArray jsonArray = obj.getJSONArray("data");
									String dataStr = jsonArray.toString();
									// Drops the array's outer brackets before appending to
									// myPictureStr.
									String myPictures = dataStr.substring(1,dataStr.length() - 1);
									myPictureStr = myPictureStr + "," + myPictures;
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObj = jsonArray.getJSONObject(i);
										String original = jsonObj.optString("original");
										mPicture.setWidth(jsonObj.getInt("width"));
										mPicture.setHeight(jsonObj.getInt("height"));
										mPicture.setOriginal(original);
										mPicture.setThumb(jsonObj.getString("thumb"));
										mPicture.setPicture(jsonObj.getString("picture"));
										mPicture.setFile_name(jsonObj.getString("file_name"));
										mPicture.setMerror(jsonObj.getInt("error"));
										
										// Routes the reply by path equality: the cover is checked
										// first, then imageA to imageD. A cover upload hands off
										// to facehandler, which commits, while any other upload
										// posts 382.
										if(filePath.equals(face)){//上传封面
											faceUrl = original;
											facehandler.sendEmptyMessage(0);
										}else{
											if(filePath.equals(imageA)){//问题1url
												imageUrlA = original;
											}else if(filePath.equals(imageB)){//问题2url
												imageUrlB = original;
											}else if(filePath.equals(imageC)){//问题3url
												imageUrlC = original;
											}else if(filePath.equals(imageD)){//问题4url
												imageUrlD = original;
											}
											Message message = Message.obtain();
											message.what = 382;
											handler.sendMessage(message);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// Rethrown so the outer catch shows the failure toast and
									// closes the dialog.
									throw e;
								}
								
							} else {
								// A non-zero ret shows the server's msg on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.createToast(context, msg, Toast.LENGTH_LONG).show();
										if (requestDialog != null&& requestDialog.isShowing()) {
											requestDialog.dismiss();
										}
									}
								});
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.createToast(_context, "请求失败", Toast.LENGTH_LONG).show();
									if (requestDialog != null&& requestDialog.isShowing()) {
										requestDialog.dismiss();
									}
								}
							});
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.createToast(_context, "请求超时", Toast.LENGTH_LONG).show();
									if (requestDialog != null&& requestDialog.isShowing()) {
										requestDialog.dismiss();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.createToast(context, "发送图片失败！", Toast.LENGTH_LONG).show();
									if (requestDialog != null&& requestDialog.isShowing()) {
										requestDialog.dismiss();
									}
								}
							});
						}
							
					}
				});
				
			}
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so postPicture's worker can
	 * post to it. Any message closes the dialog and submits the report.
	 */
	Handler facehandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			if(requestDialog != null&& requestDialog.isShowing()){
				requestDialog.dismiss();
			}
			showShortToast("正在提交报告,请稍后...");
			commitReport();
		}
		
	};
	/**
	 * 上传报告
	 */
	final void commitReport(){
		if(!ScreenUtils.isNetworkAvailable(TryoutReportEditActivity.this)){
			showShortToast(R.string.network_no_available);
		}else{
			if(requestDialog != null && !requestDialog.isShowing()){
				requestDialog.show();
			}
			executorService.execute(new Runnable() {
				public void run() {
					try {
						
						//组装需要上传的数据
						StringBuffer table = new StringBuffer();
						// Builds the JSON by hand. Title and texts go through JSONObject.quote,
						// which adds quotes and escapes; star, face and URLs go between literal
						// quotes. The result looks like
						// {"title":"…","star":"5.0","face":"u","floor":{"floor1":{"content":"…","images":["a"]},…}}.
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("title\":").append(JSONObject.quote(title)).toString());
						table.append(",\"star\":\"" + rating + "\"");
						table.append(",\"face\":\"" + faceUrl + "\"");
						table.append(",\"floor\":");
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("floor1\":").toString());
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("content\":").append(JSONObject.quote(contentA)).toString());
						table.append(",\"images\":");
						// Each of floors 1–4 has a single image, its stitched picture's URL;
						// floor5 below gets an empty array.
						table.append("[\"" + imageUrlA + "\"]");
						table.append("}");
						table.append(",\"floor2\":");
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("content\":").append(JSONObject.quote(contentB)).toString());
						table.append(",\"images\":");
						table.append("[\"" + imageUrlB + "\"]");
						table.append("}");
						
						table.append(",\"floor3\":");
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("content\":").append(JSONObject.quote(contentC)).toString());
						table.append(",\"images\":");
						table.append("[\"" + imageUrlC + "\"]");
						table.append("}");
						
						table.append(",\"floor4\":");
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("content\":").append(JSONObject.quote(contentD)).toString());
						table.append(",\"images\":");
						table.append("[\"" + imageUrlD + "\"]");
						table.append("}");
						
						table.append(",\"floor5\":");
						table.append("{");
						table.append(new StringBuilder(String.valueOf('"')).append("content\":").append(JSONObject.quote(contentE)).toString());
						table.append(",\"images\":[]");
						table.append("}");
						
						table.append("}");
						table.append("}");
						table.toString();
						String jsoncomment = table.toString();
						//与服务器进行交互
						Map<String, String> map = new LinkedHashMap<String, String>();
						map.put("comment", jsoncomment);
						// dayItem comes from the goods detail reply. If it is null, the exception
						// lands in the catch below and is reported as a failure.
						map.put("try_id", dayItem.getId());
						map.put("goods_id", dayItem.getGoods_id());
						map.put("goods_name", dayItem.getGoods_name());
						map.put("os", "android");
						map.put("client_flag", "lamall");
						String url = ApiConfig.baseUrl + "/trycenter-report/add";
						String commitReportStr = HttpUtils.request(_context, url,map);
						Message message = new Message();
						// An empty reply is reported as a failure.
						if (!StringUtils.isEmpty(commitReportStr)) {
							JSONObject obj = new JSONObject(commitReportStr);
							String ret = obj.optString("ret");
							if(ret.equals("0")){
								// A missing data object throws here and is also reported as a
								// failure.
								String tid = obj.optJSONObject("data").optString("tid");
								message.obj = tid;
								message.what = COMMITREPORTSUCCESS;
							}else{
								message.what = COMMITREPORTFAUILE;
							}
							handler.sendMessage(message);
						}else{
							handler.sendEmptyMessage(COMMITREPORTFAUILE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(COMMITREPORTFAUILE);
					}
				}
			});
		}
	}
	/**
	 * 跳转到话题详情
	 * @param tid 返回的跳转到话题详情的tid
	 */
	final void showTopic(String tid){
		if("lamall".equals("lmbang")){//lmb直接跳应用内的，不走拉起接口
			try{
				Class<?> nowclass = Class.forName("com.lanravo.MaMaHelp.Topic");
				Intent intent = new Intent(this, nowclass);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("tid", tid);
				startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// Opens the topic as a web page, e.g. tid 88 gives ApiConfig.host +
			// "/topic/id-88.html".
			Intent intent = new Intent(TryoutReportEditActivity.this, WebActivity.class);
			intent.putExtra("url", ApiConfig.host+"/topic/id-"+tid+".html");
			startActivity(intent);
		}
	}
	/**
	 * 获取试用商品详情，使用try_id
	 * @param try_id
	 */
	private void getGoodsInfo(final String try_id){
		if(requestDialog != null && !requestDialog.isShowing()){
			requestDialog.show();
		}
		executorService.execute(new Runnable() {
			public void run() {
 				//与服务器进行交互
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("id", try_id);
 				String url = ApiConfig.goodsBaseUrl + "/api-trycenter-goods/detail";
 				// Blocking request on the worker thread. An empty reply becomes what 0, which only
 				// closes the dialog; otherwise case 1 parses the reply.
 				String infoStr = HttpUtils.request(_context, url,map);
				Message message = new Message();
				if (!StringUtils.isEmpty(infoStr)) {
					message.what = 1;//成功
					message.obj = infoStr;
				}else{
					message.what = 0;//0表示失败
				}
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * 获取试用报告范例
	 * @param try_id
	 * @param goods_id
	 * @param goods_name
	 */
	final void getReportModel(final String try_id,final String goods_id,final String goods_name){
		if(requestDialog != null && !requestDialog.isShowing()){
			requestDialog.show();
		}
		// The reply is parsed by handler case 2, which stores reportModelTid for the sample
		// button.
		executorService.execute(new Runnable() {
			public void run() {
 				//与服务器进行交互
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("try_id", try_id);
				map.put("goods_id", goods_id);
				map.put("goods_name", goods_name);
 				String url = ApiConfig.baseUrl + "/trycenter-report/example";
 				String modelStr = HttpUtils.request(_context, url,map);
				Message message = new Message();
				if (!StringUtils.isEmpty(modelStr)) {
					message.what = 2;//成功
					message.obj = modelStr;
				}else{
					message.what = 0;//0表示失败
				}
				handler.sendMessage(message);
			}
		});
		
	}
	
	/**
	 * 拼接多张图片，保存后上传
	 */
	private class ImageJoinTask implements Runnable{
		/**
		 * The floor's picture list, and the step (1–4) that says which imageA–imageD field gets
		 * the output path.
		 */
		private final List imageList;
		private final int step;
		ImageJoinTask(List imageList,int step){
			this.imageList = imageList;
			this.step = step;
		}
		public void run() {
			List<Bitmap> list = new ArrayList<Bitmap>();
			int width = 0;
			int height = 0;
			int maxWidth = 0;
			if(imageList!=null && imageList.size()>0){
				for(int i=0;i<imageList.size();i++){
					Images img = (Images)imageList.get(i);
					if(img == null){
						continue;
					}
					// Pictures that fail to decode are skipped.
					Bitmap tmp = ScreenUtils.decodeBitmap(img.get_data());
					if(tmp != null){
						// Width is the widest picture and height the sum. E.g. 600x400 and 480x800
						// give a 600x1200 canvas, which in ARGB_8888 takes 600*1200*4 = 2,880,000
						// bytes.
						if(tmp.getWidth()>width)width = tmp.getWidth();
						height+=tmp.getHeight();
						list.add(tmp);
					}
				}
			}
			maxWidth = width;
			
			Bitmap bp = Bitmap.createBitmap(maxWidth, height, Bitmap.Config.ARGB_8888);
			// height is reused as the y offset; in the example the second picture is drawn at
			// y=400, left-aligned.
			height=0;
			for(int k=0;k<list.size();k++){
				Bitmap bm = list.get(k);
				if(bm!=null){
					Canvas canvas = new Canvas(bp);
					canvas.drawBitmap(bm, 0, height, null);
					height+=bm.getHeight();
				}
			}
			// PNG named from the current time to the second in ApiConfig.picTempDir.
			String path = ApiConfig.picTempDir+ "/" + ScreenUtils.formatDate(new Date().getTime(), "yyyyMMddHHmmss") + ".png";
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				bp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				// The imageX field is set before postPicture, so the upload reply's path match
				// finds this floor.
				switch(step){
				case 1:
					imageA = path;
					break;
				case 2:
					imageB = path;
					break;
				case 3:
					imageC = path;
					break;
				case 4:
					imageD = path;
					break;
				}
				// Called from this worker thread; postPicture queues its own request task on
				// executorService.
				postPicture(_context,path);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				onJoinFailed();
			} catch (IOException e) {
				e.printStackTrace();
				onJoinFailed();
			}
		}
		/**
		 * Runs on the UI thread: it empties the floor's snapshot so the next press restitches,
		 * then shows a toast and closes the dialog.
		 */
		private void onJoinFailed(){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch(step){
					case 1:
						imageChoseA_old = new ArrayList<String>();
						break;
					case 2:
						imageChoseB_old = new ArrayList<String>();
						break;
					case 3:
						imageChoseC_old = new ArrayList<String>();
						break;
					case 4:
						imageChoseD_old = new ArrayList<String>();
						break;
					}
					ToastUtil.createToast(_context, "发送图片失败！", Toast.LENGTH_LONG).show();
					if (requestDialog != null&& requestDialog.isShowing()) {
						requestDialog.dismiss();
					}
				}
			});
		}
	}
	
	private List<Images> getImageChoseAll(){
		// Floors are joined in order A, B, C, D. Null entries and empty paths are skipped. A
		// description is given only when one is missing, as path + _fN_ + current count, e.g. the
		// second floor 1 picture /p/b.jpg becomes /p/b.jpg_f1_1, and it is kept on later rebuilds.
		List<Images> ret = new ArrayList<Images>();
		if(imageChoseA!=null){
			for(Images image:imageChoseA){
				if(image==null || TextUtils.isEmpty(image.get_data())){
					continue;
				}
				if(TextUtils.isEmpty(image.getDescription())){
					image.setDescription(image.get_data()+"_f1_"+ret.size());
				}
				ret.add(image);
			}
		}
		if(imageChoseB!=null){
			for(Images image:imageChoseB){
				if(image==null || TextUtils.isEmpty(image.get_data())){
					continue;
				}
				if(TextUtils.isEmpty(image.getDescription())){
					image.setDescription(image.get_data()+"_f2_"+ret.size());
				}
				ret.add(image);
			}
		}
		if(imageChoseC!=null){
			for(Images image:imageChoseC){
				if(image==null || TextUtils.isEmpty(image.get_data())){
					continue;
				}
				if(TextUtils.isEmpty(image.getDescription())){
					image.setDescription(image.get_data()+"_f3_"+ret.size());
				}
				ret.add(image);
			}
		}
		if(imageChoseD!=null){
			for(Images image:imageChoseD){
				if(image==null || TextUtils.isEmpty(image.get_data())){
					continue;
				}
				if(TextUtils.isEmpty(image.getDescription())){
					image.setDescription(image.get_data()+"_f4_"+ret.size());
				}
				ret.add(image);
			}
		}
		return ret;
	}
	
	/**
	 * 按480x800采样读取图片
	 */
	private Bitmap getMyImage(String path){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the size and returns no pixels.
			options.inJustDecodeBounds = true;
			mBitmap = BitmapFactory.decodeFile(path, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			// Sample size from ScreenUtils for a 480x800 target; RGB_565 uses 2 bytes per pixel.
			options.inSampleSize = ScreenUtils.calculateInSampleSize(outWidth, outHeight, 480, 800);
			mBitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
	
	/**
	 * 图片列表刷新
	 */
	public class RefreshListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Attached to each floor adapter; it reloads the buckets and rebinds the current
			// floor's grid.
			loadBucketList();
			bindPageImages(true);
		}
	}
	
	/**
	 * 表情输入绑定到当前获得焦点的输入框
	 */
	class onFocusChanged implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Checks every field's focus instead of v, so the panel follows whichever box holds
			// focus. When none does, the previous target stays.
			if(report_edit_a_titile.isFocused()){
				emoji_container.setEditText(report_edit_a_titile);
			}else if(report_edit_a_content.isFocused()){
				emoji_container.setEditText(report_edit_a_content);
			}else if(report_edit_b_content.isFocused()){
				emoji_container.setEditText(report_edit_b_content);
			}else if(report_edit_c_content.isFocused()){
				emoji_container.setEditText(report_edit_c_content);
			}else if(report_edit_d_content.isFocused()){
				emoji_container.setEditText(report_edit_d_content);
			}else if(report_edit_e_content.isFocused()){
				emoji_container.setEditText(report_edit_e_content);
			}
		}
	}
}
