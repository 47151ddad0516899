/*
 * Runs the order confirmation screen: it loads a priced order summary, lets the buyer change the
 * address, discount and payment method, then creates the order and pays for it. Each network call
 * runs on `executorService` and reports back to the UI thread through `mHandler`, using a message
 * code for each success or failure. The main path is `loadOrderConfirm` to code 392, which fills
 * the screen. Next, `createOrder` goes to 394, `paySumbit` to 398, and `payMoney` hands off to a
 * payment SDK wrapper, which ends on a success screen or on the order list. Fields such as
 * `address_id`, `coin`, `coupon`, `favorable_code`, `rf` and `paymentMoney` are set by the confirm
 * response and later read by `createOrder`, so an order can only be created after a confirm load
 * has succeeded.
 */
package com.lanravo.MaMaMall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.sdk.CmccDataStatistics;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.pay.AliPay;
import com.lanravo.MaMaMall.pay.ChoicePayWindow;
import com.lanravo.MaMaMall.pay.UnionPay;
import com.lanravo.MaMaMall.pay.WXPay;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderFavorableInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallPaymentPay;
import com.lanravo.mallLib.MaMaHelp.domain.OrderConfirmInfo;
import com.lanravo.mallLib.MaMaHelp.domain.OrderCouponList;
import com.lanravo.mallLib.MaMaHelp.domain.OrderGoodsList;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.CustomExpandableListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 *订单确认
 */
public class MallOrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code for the discount picker. `onActivityResult` matches it and reloads the
	 * confirmation with the returned discount.
	 */
	public static final int FAVOURABLE = 1009; // 优惠信息刷新处理
	private static final String TAG = MallOrderConfirmActivity.class.getSimpleName();
	/**
	 * Always shows two decimals, so a computed 94.5 is displayed as "94.50".
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("0.00");
	private SharedPreferences spConfig;
	private ClickScreenToReload clickScreenToReload;
	private ScrollView sv;
	private RelativeLayout submit_rl;
	private ImageView mBack_iv;
	private TextView  mRecipients_name_tv,//收货人姓名
	                  mRecipients_phone_tv,//收货人电话
	                  mRecipients_address_tv,//收货人地址
	                  mDelivery_tv,//配送方式
	                  mTxt_pay_mode,
	                  mTxt_favourable_mode,//代金券优惠信息
	                  mTxt_favourable_name_sum,//优惠方式的总优惠
	                  mTxt_good_price_sum,//商品的总费用
	                  mTxt_freight_price,//运费
	                  mTxt_favourable_sum_price,//总优惠
	                  mSubmit_payment_money_tv;//确认付款的价格
	private CustomExpandableListView mList_goods;//商品列表
	private Button mSubmit_payment_btn;//确认付款
	private RelativeLayout mRecipients_address_rl,mDelivery_rl,mRl_pay_info,mRl_favourable_info;//收货人地址，配送方式，支付方式，优惠方式
	private View mLay_address_null;//无收货地址
	private ImageView mIv_id_card;//身份证扫描件是否需要 
	private EditText mEdit_mark_info;//买家留言
	/**
	 * Raw order payload from the launching intent. It is passed unchanged to both the confirm
	 * request and the create-order request.
	 */
	private String orderData = "";//订单商品列表的数据
	
	private String mRefer = "", mRefid = "", mBfrom = "";
	/**
	 * Amount due, computed as total + freight - discount in the 392 branch. `createOrder` sends it
	 * as `paymentMoney+""`, so 94.5f becomes "94.5", not "94.50".
	 */
	private float paymentMoney = 0f;
	private String address_id = "";// 收货人地址Id
	private String address_isNeed_Card="";//收货人地址是否带有身份证号码
	private String isNeedCard;//订单是否需要扫描身份证
	private boolean isFirstBuy=false;//新老买家消息通知
	/**
	 * Set only after a successful create-order response (394), and then passed to every result
	 * screen.
	 */
	public String order_sn;//订单号
	
	public String  discount="";//优惠信息
	public boolean isResult=false;
	
	public List<MallOrderFavorableInfo> favorable;
	public List<OrderCouponList> coupon_list;
	/**
	 * One of "alipay_sdk", "wechat_sdk" or "upmp_sdk". It is set by `setDefaultPayType` or by the
	 * payment picker, and it picks the branch in `payMoney`.
	 */
	public String defaultPayMode="alipay_sdk";//默认是支付宝
	/**
	 * Payment types the server disallows for this order. They are checked in `setDefaultPayType`
	 * and passed to `ChoicePayWindow`.
	 */
	private List<String> nopayment_type;//不可用的支付方式
	private String favorable_code = "";//优惠方式
	/**
	 * Filled by `setCouponDefault` from the favorable entry shown by default, and sent with
	 * `createOrder`.
	 */
	private String coin = "", coupon = "";//乐豆、代金券
	/**
	 * Copied from each confirm response and passed back unchanged when the order is created.
	 */
	private String rf;
	
	private MallAddress mallAddress;//收货人地址
	private boolean isSecondKillTip;//是否有秒杀提示
	/**
	 * Cleared when the screen was opened with refer "lotus", and forwarded to `MallOrderList` on
	 * every path that opens it.
	 */
	private boolean isOnlyShowLmallOrder=true;
	private UnionPay unionPay;
	private WXPay wxPay;
	/**
	 * False only for the first confirm load. Every reload triggered by `onActivityResult` sets it
	 * to true, so the 392 handler keeps the address and payment mode the buyer already picked.
	 */
	private boolean isFirstLoad = false;
	
	/**
	 * Handler created with the activity on the main thread. The background runnables post their
	 * results here, so all view updates happen on the UI thread.
	 */
	public Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg){
			// 392 means the confirm request returned a result. Its `ret` field then decides
			// whether the screen is filled, the user is sent to login, or the screen closes.
			if(msg.what==392){
				//订单确认
				dismissLoading();
				GeneralResult<OrderConfirmInfo> result=(GeneralResult<OrderConfirmInfo>) msg.obj;
				if(result!=null){
					// The discount fields are cleared first so that `setCouponDefault` rebuilds
					// them only from this response, not from a previous load.
					if("0".equals(result.ret)){
						coin = "";
						coupon = "";
						favorable_code = "";
						// `setExpress` runs before `setAddress`. On the first load with an
						// address, `setAddress` makes the delivery row visible again even if
						// `setExpress` has just hidden it.
						setExpress(result.data.express_text);
						//重新加载时不覆盖已选择的地址
						if(!isFirstLoad){
							setAddress(result.data.address);
						}else{
							if(result.data.address!=null){
								address_isNeed_Card=result.data.address.is_idcard;
							}
						}
						setGoodsList(result.data.goodsList);
						// This reads `result.data.favorable` directly. The `favorable` field is
						// assigned a few lines later, from the same list.
						setCouponDefault(result.data.favorable);
						nopayment_type=result.data.nopayment_type;
						if(!isFirstLoad){
							setDefaultPayType(result.data.history_pay_type);
						}
						isCouponVisibility(result.data.is_have_promotion);
						favorable=result.data.favorable;
						coupon_list = result.data.coupon_list;
						mTxt_favourable_sum_price.setText("-￥"+result.data.discount);
						mTxt_freight_price.setText("+￥"+result.data.freight);
						mTxt_good_price_sum.setText("￥"+result.data.totalPrice);
						
						// Example: totalPrice "100.00", freight "10.00", discount "15.50" gives
						// 94.5, shown as "￥94.50". If any value fails to parse, `paymentMoney`
						// keeps its previous value, which is 0 on the first load.
						try {
							paymentMoney = Float.parseFloat(result.data.totalPrice) + Float.parseFloat(result.data.freight)-Float.parseFloat(result.data.discount);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						mSubmit_payment_money_tv.setText("￥"+decimalFormat.format(paymentMoney));
						rf = result.data.rf;
						isNeedCard = result.data.isNeedCard;
						freightDes(result.data.address_tips);
					}else if ("100001".equals(result.ret)){
						//提示用户登录超时
						Toast.makeText(MallOrderConfirmActivity.this, getString(R.string.network_not_log_or_log_timeout), Toast.LENGTH_LONG).show();
						// The activity finishes after starting `Login`. After logging in, the
						// buyer has to reopen confirmation from the previous screen.
						startActivity(new Intent(MallOrderConfirmActivity.this, Login.class));
						finish();
					}else if("3012".equals(result.ret) || "3013".equals(result.ret)){
						//购物传送的参数不对,不能进入订单确认页
						Toast.makeText(MallOrderConfirmActivity.this, result.msg, Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(MallOrderConfirmActivity.this, result.msg, Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}else if(msg.what==391){
				// 391 means `getOrderConfirm` returned null. Only the loading view is cleared and
				// the screen stays open, possibly still empty.
				dismissLoading();
				Toast.makeText(MallOrderConfirmActivity.this, "获取订单确认失败", Toast.LENGTH_LONG).show();
			}else if(msg.what==394){
				LoadingDialog.cancelDialog();
				GeneralResult<String> result = (GeneralResult<String>) msg.obj;
				// 394 is a create-order response. On success the returned string is the new order
				// number, and payment starts at once with the currently selected mode.
				if("0".equals(result.ret)){
					order_sn = result.data;
					paySumbit(defaultPayMode, order_sn);//去支付
				}else {
					Toast.makeText(MallOrderConfirmActivity.this, result.msg, Toast.LENGTH_LONG).show();
				}
			}else if(msg.what==393){
				LoadingDialog.cancelDialog();
				Toast.makeText(MallOrderConfirmActivity.this, "创建订单失败", Toast.LENGTH_LONG).show();
			}else if(msg.what==398){
				LoadingDialog.cancelDialog();
				// 398 carries the payment info from `loadPayInfo`. It can be null, in which case
				// `payMoney` catches the resulting exception and does nothing more.
				MallPaymentPay paymentPay=(MallPaymentPay) msg.obj;
				payMoney(paymentPay);
			}else if(msg.what==397){
				LoadingDialog.cancelDialog();
				// 397 is sent when `loadPayInfo` throws. The order already exists at this point,
				// so the buyer is sent to the order list with this order number to pay later.
				Intent intent = new Intent();
				intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
				intent.putExtra("isFirstBuy",isFirstBuy);
				intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
				intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
				startActivity(intent);
				finish();
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads intent extras before the first load, because `loadOrderConfirm` uses `mRefer`,
		// `mRefid`, `mBfrom` and `orderData`. The address argument is null on this first load.
		CrashHandler.current_classname = TAG;
		setContentView(R.layout.lmall_mall_order_confirm);
		getIntentData();
		initViews();
		loadOrderConfirm(mRefer, mRefid, mBfrom, discount,null);
		isFirstBuy();//判断是新老买家
		
	}

	/**
	 * Extras that are missing leave their fields at the defaults ("" for strings, false for
	 * `isSecondKillTip`). Any exception is printed and swallowed, so the screen still loads with
	 * those defaults.
	 */
	private void getIntentData() {
		try {
			if(getIntent().getExtras() != null){
				if(getIntent().hasExtra("data")){
					orderData = getIntent().getStringExtra("data");
				}
				if(getIntent().hasExtra("isSecondKillTip")){
					isSecondKillTip = getIntent().getBooleanExtra("isSecondKillTip", false);
				}
				if(getIntent().hasExtra("refer")){
					mRefer = getIntent().getStringExtra("refer");
					//乐活购物车传过来的
					if("lotus".equals(mRefer)){
						// Only affects which orders the order list screen is told to show
						// afterwards.
						isOnlyShowLmallOrder = false;
					}
				}
				if(getIntent().hasExtra("refid")){
					mRefid = getIntent().getStringExtra("refid");
				}
				if(getIntent().hasExtra("bfrom")){
					mBfrom = getIntent().getStringExtra("bfrom");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected void initViews() {
		spConfig = PreferenceManager.getDefaultSharedPreferences(this);
		clickScreenToReload=(ClickScreenToReload) findViewById(R.id.clickScreenToReload);
		sv = (ScrollView) findViewById(R.id.sv);
		submit_rl = (RelativeLayout) findViewById(R.id.submit_rl);
		mBack_iv=(ImageView) findViewById(R.id.back_button);
		TextView txt_title_text=(TextView) findViewById(R.id.txt_title_text);
		txt_title_text.setText("订单确认");
		mRecipients_name_tv=(TextView) findViewById(R.id.recipients_name_tv);
		mIv_id_card=(ImageView) findViewById(R.id.iv_id_card);
		mRecipients_phone_tv=(TextView) findViewById(R.id.recipients_phone_tv);
		mRecipients_address_tv=(TextView) findViewById(R.id.recipients_address_tv);
		mRecipients_address_rl=(RelativeLayout) findViewById(R.id.recipients_address_rl);
		mLay_address_null = findViewById(R.id.lay_address_null);
		mDelivery_rl=(RelativeLayout) findViewById(R.id.delivery_rl);
		mDelivery_tv=(TextView) findViewById(R.id.delivery_tv);
		mList_goods=(CustomExpandableListView) findViewById(R.id.list_goods);
		mRl_pay_info=(RelativeLayout) findViewById(R.id.rl_pay_info);
		mTxt_pay_mode = (TextView) findViewById(R.id.txt_pay_mode);
		mEdit_mark_info=(EditText) findViewById(R.id.edit_mark_info);
		mRl_favourable_info=(RelativeLayout) findViewById(R.id.rl_favourable_info);
		mTxt_favourable_mode=(TextView) findViewById(R.id.txt_favourable_mode);
		mTxt_good_price_sum=(TextView) findViewById(R.id.txt_good_price_sum);
		mTxt_freight_price=(TextView) findViewById(R.id.txt_freight_price);
		mTxt_favourable_sum_price=(TextView) findViewById(R.id.txt_favourable_sum_price);
		mSubmit_payment_money_tv=(TextView) findViewById(R.id.submit_payment_money_tv);
		mSubmit_payment_btn=(Button) findViewById(R.id.submit_payment_btn);
		mTxt_favourable_name_sum=(TextView) findViewById(R.id.txt_favourable_name_sum);
		
		mBack_iv.setOnClickListener(this);
		mRecipients_address_rl.setOnClickListener(this);
		mLay_address_null.setOnClickListener(this);
		mRl_pay_info.setOnClickListener(this);
		mRl_favourable_info.setOnClickListener(this);
		mSubmit_payment_btn.setOnClickListener(this);
	}
	
	/**
	 * Swaps the content and the submit bar for the reload view while a confirm request is pending.
	 * `dismissLoading` reverses it in both the 391 and 392 branches.
	 */
	private void showLoading(){
		clickScreenToReload.setLoading();
		clickScreenToReload.setVisibility(View.VISIBLE);
		sv.setVisibility(View.GONE);
		submit_rl.setVisibility(View.GONE);
	}
	
	private void dismissLoading(){
		clickScreenToReload.setloadEnd();
		clickScreenToReload.setVisibility(View.GONE);
		sv.setVisibility(View.VISIBLE);
		submit_rl.setVisibility(View.VISIBLE);
	}
	

	/**
	 * 设置默认的支付方式
	 * @param type 支付方式
	 */
	private void setDefaultPayType(String type) {
		// Maps the server's last-used payment type to a mode and label. An unrecognised non-empty
		// type leaves `defaultPayMode` and the label unchanged, but that mode is still checked
		// against the disallowed list.
		if(!StringUtils.isEmpty(type)){
			if(type.equals("alipay_sdk")){
				mTxt_pay_mode.setText("支付宝");
				defaultPayMode="alipay_sdk";
			}else if(type.equals("wechat_sdk")){
				mTxt_pay_mode.setText("微信支付");
				defaultPayMode="wechat_sdk";
			}else if(type.equals("upmp_sdk")){
				mTxt_pay_mode.setText("银联支付");
				defaultPayMode="upmp_sdk";
			}
			// Example: history "wechat_sdk" with `nopayment_type` ["wechat_sdk"] falls back to
			// "alipay_sdk". The fallback does not itself check whether "alipay_sdk" is disallowed.
			for (int i = 0; i < nopayment_type.size(); i++) {
				if(defaultPayMode.equals(nopayment_type.get(i))){
					defaultPayMode="alipay_sdk";
					mTxt_pay_mode.setText("支付宝");
					return;
				}
			}
		}else{
			// An empty or null history always means the default mode.
			defaultPayMode="alipay_sdk";
			mTxt_pay_mode.setText("支付宝");
		}
	}



	/**
	 *判断“优惠方式”是否显示 
	 */
	private void isCouponVisibility(String is_have_promotion) {
		// "0" hides the discount row and the discount totals, and shows the 30-minute payment
		// toast when the launching intent flagged a flash sale. "1" shows them. Any other value,
		// or an empty one, leaves visibility unchanged.
		if(!StringUtils.isEmpty(is_have_promotion)){
			if("0".equals(is_have_promotion)){
				if(isSecondKillTip){
					Toast.makeText(MallOrderConfirmActivity.this, "秒杀请在30分钟内完成付款，超时未付款订单会取消哦", Toast.LENGTH_LONG).show();
				}
				mRl_favourable_info.setVisibility(View.GONE);
				mTxt_favourable_name_sum.setVisibility(View.GONE);
				mTxt_favourable_sum_price.setVisibility(View.GONE);
			}else if("1".equals(is_have_promotion)){
				mRl_favourable_info.setVisibility(View.VISIBLE);
				mTxt_favourable_name_sum.setVisibility(View.VISIBLE);
				mTxt_favourable_sum_price.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	/**
	 * 按选择的支付方式付款
	 * 支付宝:alipay_sdk,微信支付:wechat_sdk,银联支付:upmp_sdk
	 * @param paymentPay 支付信息
	 */
	private void payMoney(MallPaymentPay paymentPay) {
		// Uses the mode chosen when the order was created, since `paySumbit` passes the same
		// `defaultPayMode`. Every wrapper's success callback opens `MallPayMentSuccess` with the
		// order number, and every failure or cancel callback opens `MallOrderList`. Both finish
		// this screen.
		try {
			if("alipay_sdk".equals(defaultPayMode)){
				AliPay aliPay = new AliPay(MallOrderConfirmActivity.this);
				aliPay.setPayListener(new AliPay.PayListener() {

					public void onSuccess() {
						Intent intent = new Intent(MallOrderConfirmActivity.this, MallPayMentSuccess.class);
						intent.putExtra("order_sn", order_sn);
						startActivity(intent);
						finish();
					}

					public void onFailed() {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
						intent.putExtra("isFirstBuy",isFirstBuy);
						intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
						intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
						startActivity(intent);
						finish();
					}
					
				});
				// Each mode reads a different field of `MallPaymentPay`: `payment_url` here,
				// `payment_wx` and `payment_upmp` below.
				aliPay.pay(paymentPay.payment_url);//调用支付宝支付
				
			}else if("wechat_sdk".equals(defaultPayMode)){
				// Kept in a field, unlike the `AliPay` instance, because `onResume` reads its
				// `isWXPay` flag and `onDestroy` unregisters its receiver.
				wxPay = new WXPay(MallOrderConfirmActivity.this);
				
				wxPay.setPayListener(new WXPay.PayListener() {
					
					public void onSuccess() {
						Intent intent = new Intent(MallOrderConfirmActivity.this,MallPayMentSuccess.class);
						intent.putExtra("order_sn", order_sn);
						startActivity(intent);
						finish();
					}
					
					public void onFailed() {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
						intent.putExtra("isFirstBuy",isFirstBuy);
						intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
						intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
						startActivity(intent);
						finish();
					}
					
					public void onCanceled() {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
						intent.putExtra("isFirstBuy",isFirstBuy);
						intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
						intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
						startActivity(intent);
						finish();
					}
				});

				wxPay.pay(paymentPay.payment_wx);//调取微信支付
				
			}else if("upmp_sdk".equals(defaultPayMode)){
				// Kept in a field so that `onActivityResult` can forward results to it.
				unionPay = new UnionPay(MallOrderConfirmActivity.this);
				unionPay.setPayListener(new UnionPay.PayListener() {

					public void onSuccess() {
						String msg = "支付成功！";
						Intent intent = new Intent(MallOrderConfirmActivity.this, MallPayMentSuccess.class);
						intent.putExtra("msg", msg);
						intent.putExtra("order_sn", order_sn);
						startActivity(intent);
						finish();
					}

					public void onFailed() {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
						intent.putExtra("isFirstBuy",isFirstBuy);
						intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
						intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
						startActivity(intent);
						finish();
					}

					public void onCanceled() {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this, MallOrderList.class);
						intent.putExtra("isFirstBuy",isFirstBuy);
						intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
						intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
						startActivity(intent);
						finish();
					}
				});
				unionPay.pay(paymentPay.payment_upmp);//调取银联支付
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 商品清单加适配器
	 * @param orderGoodsLists
	 */
	private void setGoodsList(List<OrderGoodsList> orderGoodsLists){
		// A null or empty list leaves any previous adapter in place. The single group is expanded
		// only when there is exactly one; with two or more, all stay collapsed.
		if(null != orderGoodsLists && !orderGoodsLists.isEmpty()){
			MallOrderConfirmGoodsListAdapter adapter=new MallOrderConfirmGoodsListAdapter(this, orderGoodsLists);
			mList_goods.setAdapter(adapter);
			if(orderGoodsLists.size()==1){
				for (int i = 0; i < orderGoodsLists.size(); i++) {
					mList_goods.expandGroup(i);
				}
			}
		}
		
		
	}
	
	/**
	 * 设置地址
	 * @param address
	 */
	private void setAddress(MallAddress address) {
		// Stores the address for the ID-card dialog and sets `address_id`, which the submit button
		// requires. A null address shows the "add address" prompt and leaves `address_id` as it
		// was.
		if(null != address) {
			this.mallAddress = address;
			mRecipients_address_rl.setVisibility(View.VISIBLE);
			mDelivery_rl.setVisibility(View.VISIBLE);
			mDelivery_tv.setVisibility(View.VISIBLE);
			mLay_address_null.setVisibility(View.GONE);
			address_id = address.address_id;
			address_isNeed_Card=address.is_idcard;
			mRecipients_name_tv.setText(address.name);
			mRecipients_address_tv.setText(address.prov+" "+address.city
					+" "+address.district+" "+address.details);
			mRecipients_phone_tv.setText(address.phone);
			//根据地址是否带有身份证显示图标
			if("0".equals(address.is_idcard)){
				// Any `is_idcard` value other than "0", including null, shows the "has ID" icon.
				mIv_id_card.setBackgroundResource(R.drawable.lmall_idcard_no_icon);
			}else {
				mIv_id_card.setBackgroundResource(R.drawable.lmall_idcard_yes_icon);
			}
		} else {
			mLay_address_null.setVisibility(View.VISIBLE);
			mRecipients_address_rl.setVisibility(View.GONE);
			mDelivery_rl.setVisibility(View.GONE);
		}
		
	}


	private void setExpress(String express_text) {
		// When `StringUtils.isJsonEmpty` reports the text as empty, the whole delivery row is
		// hidden instead of showing a blank label.
		if(!StringUtils.isJsonEmpty(express_text)){
			mDelivery_tv.setText(express_text);
		}else {
			mDelivery_rl.setVisibility(View.GONE);
		}
		
	}


	/**
	 * 
	 * 设置优惠信息默认显示
	 */
	private void setCouponDefault(List<MallOrderFavorableInfo> favorableInfos){
		// Walks every entry. The label ends up showing the last entry with `is_show` "1", and each
		// such entry also sets the field matching its id: "1" sets `coin` from count, "4" sets
		// `coupon` from code, and any other id sets `favorable_code`.
		mTxt_favourable_mode.setText("");
        for (MallOrderFavorableInfo favorableInfo : favorableInfos) {
        	if ("1".equals(favorableInfo.is_show)) {
        		String fav = favorableInfo.title+" <font color='#FC6496'>¥"+favorableInfo.price+"</font>";
        		mTxt_favourable_mode.setText(Html.fromHtml(fav));
			    if("1".equals(favorableInfo.id)){
			    	coin = favorableInfo.count;//乐豆
			    }else if ("4".equals(favorableInfo.id)) {
			        coupon = favorableInfo.code;//代金券
			    }else {
			        favorable_code = favorableInfo.id;
			    }
			}
		}
	}

	
	/**
	 * 判断是新老用户
	 */
	private void isFirstBuy(){
		// Runs in the background and writes the flag from a worker thread. It is only read later,
		// when a result screen is opened, and if the call throws the flag stays false.
		executorService.execute(new Runnable() {
			
			public void run() {
				try {
					isFirstBuy = MallNetManager.loadNewBuyer(MallOrderConfirmActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	
	/**
	 * 获取订单确认的内容
	 */
	public void loadOrderConfirm(String refer, String refid, String bfrom, String discount, final String addressId){
		// Shows the loading view at once. The result always comes back through `mHandler` as code
		// 392 or 391.
		showLoading();
		final String s;
		// An empty `refer` falls back to the saved "mallrefer" preference, and to "others" when
		// that is unset. `createOrder` applies the same rule.
		if(!TextUtils.isEmpty(refer)){
			s=refer;
		}else {
			s=spConfig.getString("mallrefer", "others");
		}
		// `refid`, `bfrom` and `discount` are read inside the runnable, so they must stay
		// effectively final, as method parameters that are never reassigned.
		executorService.execute(new Runnable() {
			
			public void run() {
				GeneralResult<OrderConfirmInfo> result = MallNetManager.getOrderConfirm(MallOrderConfirmActivity.this, orderData, s, refid, bfrom, discount, addressId);
				Message msg = new Message();
				if(null != result){
					msg.obj = result;
					msg.what = 392;
				}else {
					msg.what = 391;
				}
				mHandler.sendMessage(msg);
			}
		});
	} 

	/**
	 * 创建订单号
	 * @param mRefer 来源
	 * @param mark_info 买家留言
	 * @param pay_type 支付方式
	 */
	public void createOrder(String mRefer, final String mark_info, final String pay_type){
		// Shows a blocking dialog. The 393 and 394 branches cancel it.
		LoadingDialog.showDialog(this, "");
		final String s;
		if(!TextUtils.isEmpty(mRefer)){
			s=mRefer;
		}else {
			s=spConfig.getString("mallrefer", "others");
		}
		executorService.execute(new Runnable() {
			
			public void run() {
				// This reads the fields as they are when the worker runs. The address, discount
				// values, `rf` and `paymentMoney` all come from the last successful confirm load.
				GeneralResult<String> result = MallNetManager.createOrder(MallOrderConfirmActivity.this, rf, orderData, address_id, coin, paymentMoney+"", favorable_code, s, mRefid,mBfrom,coupon,mark_info,pay_type);
				Message msg = new Message();
				if(null != result){
					msg.obj = result;
					msg.what = 394;
				}else {
					msg.what = 393;
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	
	
	/**
	 * 支付
	 * @param payment_type 支付方式
	 * @param orderNum 订单号
	 */
	public void paySumbit(final String payment_type, final String orderNum) {
		// Any exception while loading payment info becomes code 397, which sends the buyer to the
		// order list instead of showing an error.
		LoadingDialog.showDialog(this,"");
		executorService.execute(new Runnable() {
			
			public void run() {
				Message message = new Message();
				try{
					MallPaymentPay paymentPay = MallNetManager.loadPayInfo(MallOrderConfirmActivity.this, payment_type, orderNum);
					message.what = 398;
					message.obj = paymentPay;
				}catch(Exception e){
					message.what = 397;
				}
				mHandler.sendMessage(message);
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		// The back branch has no `else`, so the checks below still run for that view, but none of
		// them matches it.
		if (v == mBack_iv) {
			finish();
		}
		if (v == mRecipients_address_rl) {
			// 选择收货人地址
			if("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(this, "order_confirm", "null","select_address");
			Intent intent = new Intent();
			intent.setClass(this, MallSelectAddress.class);
			intent.putExtra("flag", "update");
			intent.putExtra("addressId", address_id);
			intent.putExtra("isIdCardMark", isNeedCard);
			intent.putExtra("order_flag", false);
			// Request code 403 is matched in `onActivityResult` to pick up the chosen address.
			startActivityForResult(intent, 403);
		} else if(v == mLay_address_null){
			if("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(this, "order_confirm", "null","select_address");
			Intent intent = new Intent();
			intent.setClass(this, MallSelectAddress.class);
			intent.putExtra("flag", "add");
			intent.putExtra("isIdCardMark", isNeedCard);
			intent.putExtra("order_flag", false);
			startActivityForResult(intent, 403);
		}else if(v == mRl_pay_info){
			if("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(this, "order_confirm", "null","select_payment");
			// The picker receives the disallowed types. Its `onOk` only updates the mode and
			// label; nothing is reloaded.
			final ChoicePayWindow choicePayWindow = new ChoicePayWindow(this,nopayment_type);
			choicePayWindow.OnClickListener(new ChoicePayWindow.OnClickListener() {
				
				@Override
				public void onOk(String payModeValue, String payModeName) {
					defaultPayMode = payModeValue;
	                mTxt_pay_mode.setText(payModeName);
				}
			});
			Window window = choicePayWindow.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.pop_dialog);
			choicePayWindow.show();
		}else if(v == mRl_favourable_info){
			// 选择优惠方式
			if("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(this, "order_confirm", "null","select_concessions");
			Intent intent = new Intent();
			// Both lists are sent as Serializable extras, so they must hold serializable elements.
			// Either may be null before the first successful load.
			intent.putExtra("favourable", (Serializable) favorable);
			intent.putExtra("coupon_list", (Serializable) coupon_list);
			intent.setClass(this, MallOrderFavourableList.class);
			startActivityForResult(intent, FAVOURABLE);
		}else if(v == mSubmit_payment_btn){
			if("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(this, "order_confirm", "null","pay");
			// 提交付款, 地址不能为空，需要身份证时先完成身份认证
			if(StringUtils.isEmpty(address_id)){
				// No order is created without an address id. It is set only by `setAddress` with a
				// non-null address.
				Toast.makeText(MallOrderConfirmActivity.this, "请填写收货地址", Toast.LENGTH_LONG).show();
			}else if("1".equals(isNeedCard)&& "0".equals(address_isNeed_Card)){
				showAlertDialogIdCard(isNeedCard);
			}else if("2".equals(isNeedCard) && "0".equals(address_isNeed_Card)){
				showAlertDialogIdCard(isNeedCard);
			}else if("2".equals(isNeedCard) && "1".equals(address_isNeed_Card)){
				showAlertDialogIdCard(isNeedCard);
			}else {
				createOrder(mRefer,mEdit_mark_info.getText().toString().trim(),defaultPayMode);
			}
		}
		
	}
	
	
	
	/**
	 * 提示完成身份认证或上传身份证照片
	 */
	private void showAlertDialogIdCard(final String isIdCard){
		// The value "1" selects the verification message and button text, and any other value
		// selects the photo-upload pair. Both buttons open `MallInputAddress` to edit the stored
		// address.
		String title = "温馨提示";
		String message1 = "您的订单中含有需要身份证照片的海外直邮商品，为了商品能正常通关，请您配合提供！";
		String message2 = "免税店或海外直邮商品需要办理入境申报，请您配合完成身份认证！";
		String btnOk1 = "立即认证";
		String btnOk2 = "立即上传";
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setMessage("1".equals(isIdCard)? message2:message1);
		adb.setPositiveButton("1".equals(isIdCard)?btnOk1:btnOk2,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MallOrderConfirmActivity.this,MallInputAddress.class);
						intent.putExtra("flag", "update");
						intent.putExtra("isIdCardMark", isIdCard);
						intent.putExtra("address", mallAddress);
						// Request 1170 reloads the confirmation on RESULT_OK, so the updated ID
						// status of the address is read again.
						startActivityForResult(intent,1170);
					}
				});
		AlertDialog ad = adb.create();
		ad.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CrashHandler.current_classname = TAG;
		MobclickAgent.onResume(this); // 友盟统计访问页面
		CmccDataStatistics.onStart(this);// 卓望数据统计
		if("lamall".equals("lamall"))
			Tools.collectMamaMallPageStringData(this, "order_confirm|null");
		// The WXPay flag is reset before leaving, so this redirect happens once. Returning here
		// with the flag still set means no pay callback finished this screen first, so the buyer
		// goes to the order list.
		if(wxPay != null && wxPay.isWXPay){
			wxPay.isWXPay = false;
			Intent intent = new Intent();
			intent.setClass(this, MallOrderList.class);
			intent.putExtra("isFirstBuy",isFirstBuy);
			intent.putExtra("NoPayCarefullyOrder_sn", order_sn);
			intent.putExtra("isOnlyShowLmallOrder", isOnlyShowLmallOrder);
			startActivity(intent);
			finish();
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WXPay instance registers a receiver, so it is unregistered whenever one was created.
		if(wxPay != null){
			wxPay.unregisterPayReceiver();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计离开页面
	}

	@Override
	protected void onStop() {
		super.onStop();
		CmccDataStatistics.onStop(this);// 卓望数据统计
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Every result is forwarded to `UnionPay` first, whatever the request code, so its own
	    // result can be handled.
	    if(unionPay != null){
	    	unionPay.onActivityResult(requestCode, resultCode, data);
	    }
	    if(requestCode == 403){//获取地址信息
	    	if(data != null) {
	    		try {
	    			MallAddress address = (MallAddress) data.getSerializableExtra("address");
	    			// Reloads only when the returned address differs from the current one. A
	    			// missing address extra makes this line throw, and the exception is caught and
	    			// printed.
	    			if(!address_id.equals(address.address_id)){
		    			// 刷新新的地址
		    			setAddress(address);
		    			isFirstLoad = true;
		    			loadOrderConfirm(mRefer, mRefid, mBfrom, discount, address.address_id);
	    			}
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
	    }else if(requestCode == FAVOURABLE){//获取优惠方式
	    	if(resultCode == RESULT_OK) {
	    		isFirstLoad = true;
	    		// Only a RESULT_OK return replaces `discount`. The reload passes the current
	    		// `address_id` so the selected address is kept.
	    		discount = data.getStringExtra("discount");
	    		loadOrderConfirm(mRefer, mRefid, mBfrom, discount,address_id);
	    	}
	    }else if(requestCode == 1170  && resultCode == RESULT_OK){
	    	isFirstLoad = true;
			loadOrderConfirm(mRefer, mRefid, mBfrom, discount,address_id);
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Sends an analytics event for the back key, using the user-info map with two keys
			// removed and one added. The default back handling still runs afterwards.
			HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(this);
			hashMapForUM.remove("AAB");
			hashMapForUM.remove("AAH");
			hashMapForUM.put("DBB", "1");
			MobclickAgent.onEvent(MallOrderConfirmActivity.this, "60002", hashMapForUM);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi") private void freightDes(final String tip){
		final View rlFreightDes = findViewById(R.id.rlFreightDes);
		// The tip banner is shown at 90% opacity only when the response has address tips. Its
		// cancel button hides it until the next load brings a tip again.
		if (!TextUtils.isEmpty(tip)){
			rlFreightDes.setVisibility(View.VISIBLE);
			rlFreightDes.setAlpha(.9f);
			final TextView tvFreightDes = (TextView) rlFreightDes.findViewById(R.id.tvFreightDes);
			tvFreightDes.setText(tip);
			final Button btnCancel = (Button) rlFreightDes.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlFreightDes.setVisibility(View.GONE);
				}
			});
		} else {
			rlFreightDes.setVisibility(View.GONE);
		}
	}
	
	
}
