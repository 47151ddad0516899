/*
 * Shows one product's detail page. A background load fetches the product, the cart count and the
 * share content. The view then hosts a child fragment with that data and sets up the bottom bar's
 * add-to-cart, buy-now and alert buttons. Those buttons open DetailDialog, where the shopper picks
 * one or two attribute values and a quantity. The dialog resolves the matching combination,
 * overwrites p_id, and calls addCarAction or nowBuyAction, which run their request on a plain
 * thread and post the reply to MallHandler for main-thread handling. A broadcast receiver,
 * registered once the view is built and removed in onDestroyView, refreshes the cart badge or
 * reopens the dialog on request from elsewhere.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.GenericAdapter;
import cn.lmbang.util.AsyncWeakTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.MallOrderConfirmActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.ShoppingCarActivity;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsDetailAttrDataHolder;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetail;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailAttr;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailAttr.AttrValue;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCheckBuy;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCombin;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsShareContent;
import com.lanravo.mallLib.MaMaHelp.domain.RequestMsg;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.ShoppingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.view.LoadingDialog;
import com.lanravo.mallLib.view.MyTextView;
import com.lanravo.view.wheelview.MyNumericWheelAdapter;
import com.lanravo.view.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailContainerFragment extends BaseLoadFragment implements OnClickListener {
	/**
	 * Broadcast action that makes the receiver open DetailDialog in type 3, the mode that shows
	 * both the buy and add-to-cart buttons inside the dialog.
	 */
	public static final String ACTION_OPEN_CHOICE_GOODS_NUM_DIALOG = "android.intent.action.OpenChoiceGoodsNumDialog";
	/**
	 * Product id sent with the cart and buy requests. It starts as the loaded product's id, and
	 * DetailDialog.checkBuy replaces it with the chosen combination's p_id, so later requests
	 * target that combination.
	 */
	private String p_id;
	private GoodsDetail goodsDetail;
	/**
	 * Cart count badge. It stays null until initView assigns it, and initCarNum does nothing while
	 * it is null.
	 */
	private TextView tvNumber = null;
	private BroadcastReceiver mReceiver;
	/**
	 * Cart count fetched during the background load. It stays null if that fetch throws, and
	 * initCarNum then shows it as zero.
	 */
	private String carNumStr;

	private TextView addcar_btn;
	private TextView buynow_btn;

	/**
	 * Kept so onDestroyView can cancel a reminder request that is still running.
	 */
	private AsyncWeakTask<Object, Object, Object> arrivalRemindingTask;
	private GoodsShareContent goodsShareContent;
	/**
	 * Set by changeButton when the item is in sell state 1 with stock left, then passed to the
	 * order confirmation screen.
	 */
	private boolean isSecondKillTip;
	/**
	 * Copied from the load parameters. When true, changeButton always shows the single alert
	 * button instead of the normal buttons.
	 */
	private boolean isSecondKillEntry;

	/**
	 * Blocks duplicate submissions. It is set before either network thread starts and cleared only
	 * when MallHandler receives the reply, so taps in between do nothing.
	 */
	private boolean isClickJoinCar = false;
	/**
	 * Loading dialog for the cart and buy requests. MallHandler or onPause dismisses it and clears
	 * the field.
	 */
	private Dialog mDialog;
	/**
	 * Quantity as a string. DetailDialog resets it on every open and the wheel dialog's OK button
	 * sets it; the request methods trim it in place before checking it.
	 */
	private String mOrderNum = "1";
	/**
	 * Tracking values taken from the load parameters. They stay empty unless supplied and are
	 * forwarded with every cart and buy request.
	 */
	private String mRefer = "";
	private String mBfrom = "";
	private String mRefId = "";

	/**
	 * Receives the worker threads' replies on the main thread and uses arg2 to tell them apart: 1
	 * is an add-to-cart reply, 3 is a buy-check reply, and any other value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler MallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply can arrive after the fragment has detached. Without an activity, the toasts
			// and startActivity calls would fail, so the message is dropped.
			if (getActivity() == null)
				return;
			int which = msg.arg2;
			if (which == 1) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
				isClickJoinCar = false;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					RequestMsg requestMsg = (RequestMsg) bundle.getSerializable("requestMsg");
					if (requestMsg != null) {
						String ret = requestMsg.ret;
						// The worker adds "carNum" to the bundle only when ret is "0", so only
						// this branch reads it to refresh the badge.
						if ("0".equals(ret)) {
							String strCarNum = bundle.getString("carNum");
							initCarNum(strCarNum, false);
							Toast.makeText(getActivity(), "成功加入购物车", Toast.LENGTH_SHORT).show();
							return;
						} else if ("100001".equals(ret)) {
							String tip = requestMsg.msg;
							if (!TextUtils.isEmpty(tip))
								Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
							startActivity(new Intent(getActivity(), Login.class));
							return;
						} else {
							String tip = requestMsg.msg;
							if (!TextUtils.isEmpty(tip)) {
								Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}
				// Reached when the bundle or requestMsg is missing, or when a reply that is
				// neither success nor "100001" carries no message.
				Toast.makeText(getActivity(), "加入购物车失败", Toast.LENGTH_SHORT).show();
			} else if (which == 3) {
				isClickJoinCar = false;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
				}
				// obj is null when loadCheckBuy threw or returned null, because the worker posts
				// whatever it got.
				if (msg.obj == null)
					Toast.makeText(getActivity(), "购买失败", Toast.LENGTH_SHORT).show();
				else {
					GoodsDetailCheckBuy buy = (GoodsDetailCheckBuy) msg.obj;
					int ret = buy.ret;
					if (ret == 0) {
						try {
							GoodsDetailCheckBuy.BuyData buyData = buy.getData();
							if (buyData != null && !TextUtils.isEmpty(buyData.tips)) {
								Toast.makeText(getActivity(), buy.getData().tips, Toast.LENGTH_SHORT).show();
							}
							Intent it = new Intent();
							it.setClass(getActivity(), MallOrderConfirmActivity.class);
							// Order confirmation receives the checked p_id and number as a JSON
							// string under "data", together with the sale flag and the three
							// tracking values.
							JSONObject jSONObject = new JSONObject();
							jSONObject.put("p_id", buyData.p_id);
							jSONObject.put("number", buyData.number);
							it.putExtra("data", jSONObject.toString());
							it.putExtra("isSecondKillTip", isSecondKillTip);
							it.putExtra("refer", mRefer);
							it.putExtra("refid", mRefId);
							it.putExtra("bfrom", mBfrom);
							startActivity(it);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "购买失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						String tmpMsg = buy.msg;
						if (!TextUtils.isEmpty(tmpMsg)) {
							Toast.makeText(getActivity(), tmpMsg, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "购买失败哦", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};

	/**
	 * result is the GoodsDetail that doBackgroundLoad returned. The share content and cart count
	 * were stored in fields during that same load.
	 */
	@Override
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_goodsdetail, null);
		goodsDetail = (GoodsDetail) result;
		p_id = goodsDetail.getP_id();
		// The child fragment is added only on first creation. After a restore, the child fragment
		// manager brings back the one it already holds, and adding another would stack a
		// duplicate.
		if (savedInstanceState == null) {
			GoodsDetailFragment fragment = new GoodsDetailFragment();
			HashMap<String, Serializable> map = new HashMap<String, Serializable>();
			map.put("goodsDetail", goodsDetail);
			map.put("goodsShareContent", goodsShareContent);
			map.put("carNumStr", carNumStr);
			map.put("isSecondKillEntry", isSecondKillEntry);
			fragment.setSerializable(map);
			getChildFragmentManager().beginTransaction().add(R.id.goodsdetaiContent, fragment, "GoodsDetailFragment").commit();
		}
		// initView must run before initCarNum because it assigns tvNumber; otherwise the badge
		// call would find it null and do nothing.
		initView(view);
		initCarNum(carNumStr, false);
		initReceiver();
		return view;
	}

	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The refresh broadcast carries the new count under "carnum" and an optional
				// "isShake" flag, which defaults to false.
				if ("android.intent.action.RefreshCarNum".equals(action)) {
					String num = intent.getStringExtra("carnum");
					boolean isShake = intent.getBooleanExtra("isShake", false);
					initCarNum(num, isShake);
				} else if (ACTION_OPEN_CHOICE_GOODS_NUM_DIALOG.equals(action)) {
					DetailDialog dialog = new DetailDialog(getActivity(), goodsDetail, 3);
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					dialogWindow.setWindowAnimations(R.style.pop_dialog);
					dialog.show();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.RefreshCarNum");
		intentFilter.addAction(ACTION_OPEN_CHOICE_GOODS_NUM_DIALOG);
		// Registered on the activity, so onDestroyView must unregister it to keep the activity
		// from holding the receiver.
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Maps the count string to the badge. A null or empty string becomes "0" and hides the badge,
	 * "120" shows "99+", and "7" or "42" shows as given. A value that does not parse, such as
	 * "abc", throws, the catch hides the badge, and nothing else fails.
	 */
	public void initCarNum(String num, boolean isShake) {
		if (tvNumber != null) {
			try {
				if (StringUtils.isEmpty(num))
					num = "0";
				int no = Integer.parseInt(num);
				if (no == 0) {
					tvNumber.setVisibility(View.GONE);
				} else {
					if (no > 99) {
						tvNumber.setVisibility(View.VISIBLE);
						tvNumber.setText("99+");
					} else if (no > 0 && no < 10) {
						tvNumber.setVisibility(View.VISIBLE);
						tvNumber.setText(num);
					} else {
						tvNumber.setVisibility(View.VISIBLE);
						tvNumber.setText(num);
					}
					// The shake only plays when the count is nonzero, because a zero count returns
					// from the hidden branch first.
					if (isShake) {
						Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.lmall_shake);
						tvNumber.startAnimation(shake);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				tvNumber.setVisibility(View.GONE);
			}
		}
	}

	private void initView(View view) {
		RelativeLayout rlCar = (RelativeLayout) view.findViewById(R.id.rlCar);

		addcar_btn = (TextView) view.findViewById(R.id.addcar_btn);
		// The add-to-cart button is hidden when addcart_status is empty or "0", and it gets a
		// click listener only otherwise.
		if (TextUtils.isEmpty(goodsDetail.addcart_status) || "0".equals(goodsDetail.addcart_status)) {
			addcar_btn.setVisibility(View.GONE);
		} else {
			addcar_btn.setOnClickListener(this);
		}
		buynow_btn = (TextView) view.findViewById(R.id.buynow_btn);
		buynow_btn.setOnClickListener(this);

		Button btnAlert = (Button) view.findViewById(R.id.btnAlert);
		// Runs after both buttons are found, since changeButton may hide them and swap in btnAlert
		// according to the sale and stock state.
		changeButton(buynow_btn, addcar_btn, rlCar, btnAlert, false, "");

		rlCar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opening the cart requires login. A guest gets a toast and the Login screen
				// instead.
				if (!MallNetManager.isLogin(getActivity())) {
					Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
					startActivity(intent);
					Tools.collectMamaMallButtonStringData(getActivity(), "goods_detail", "null", "goods_detail_cart");
				}
			}
		});
		tvNumber = (TextView) view.findViewById(R.id.tvCarNum);
	}

	/**
	 * params is an Object array: index 0 is the goods id, 1 the flash-sale entry flag, and 3, 4
	 * and 5 the refid, refer and bfrom values. Index 1 is unboxed, so it must be a non-null
	 * Boolean.
	 */
	@Override
	protected Serializable doBackgroundLoad(Serializable param) throws Exception {
		Object[] params = (Object[]) param;
		String goodsId = (String) params[0];
		isSecondKillEntry = (Boolean) params[1];
		if (params[3] != null) {
			mRefId = (String) params[3];
		}
		if (params[4] != null) {
			mRefer = (String) params[4];
		}
		if (params[5] != null) {
			mBfrom = (String) params[5];
		}
		// A failure of the detail load propagates out of this method. The cart count and share
		// content are fetched best-effort, so an error there is only logged and the detail is
		// still returned.
		GoodsDetail detail = MallNetManager.loadGoodsDetail(getActivity(), goodsId, mRefer, mRefId);
		try {
			carNumStr = MallNetManager.getCarNum(getActivity());
			goodsShareContent = MallNetManager.shareGoodsInfo(getActivity(), goodsId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * Both bottom buttons log an analytics event and then open DetailDialog, in type 1 for
	 * add-to-cart and type 2 for buy-now, so the shopper picks attributes and quantity before any
	 * request.
	 */
	public void onClick(View v) {
		if (v == addcar_btn) {
			if ("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(getActivity(), "goods_detail", "null", "add_to_cart");
			// The user-info map loses two keys and gains a DBI value of "8" here and "7" for
			// buy-now, which is the only difference between the two events.
			HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(getActivity());
			hashMapForUM.remove("AAB");
			hashMapForUM.remove("AAH");
			hashMapForUM.put("DBI", "8");
			MobclickAgent.onEvent(getActivity(), "50004", hashMapForUM);
			DetailDialog dialog = new DetailDialog(getActivity(), goodsDetail, 1);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			dialogWindow.setWindowAnimations(R.style.pop_dialog);
			dialog.show();
		} else if (v == buynow_btn) {
			HashMap<String, String> hashMapForUM = Login.getUserInfoForUM(getActivity());
			hashMapForUM.remove("AAB");
			hashMapForUM.remove("AAH");
			hashMapForUM.put("DBI", "7");
			MobclickAgent.onEvent(getActivity(), "50004", hashMapForUM);
			if ("lamall".equals("lamall"))
				Tools.collectMamaMallButtonStringData(getActivity(), "goods_detail", "null", "buy");
			DetailDialog dialog = new DetailDialog(getActivity(), goodsDetail, 2);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			dialogWindow.setWindowAnimations(R.style.pop_dialog);
			dialog.show();
		}
	}

	/**
	 * Nothing is added to the content view when the load returns null.
	 */
	@Override
	protected void onResultIsNull(LinearLayout mContentView) {
	}

	/**
	 * The button's tag picks the request: "1" cancels the reminder with an empty phone number, "0"
	 * sets one with the given phone number, and any other tag starts no request. The task is built
	 * with the activity and the button, which its callbacks read back as objs[0] and objs[1].
	 */
	private void arrivalReminding(final Button btnAlert, String mobile) {
		arrivalRemindingTask = new AsyncWeakTask<Object, Object, Object>(getActivity(), btnAlert) {
			Dialog dialog;
			boolean isCanceled;

			// The loading text follows the tag at start time. Dismissing the dialog, for example
			// with the back key, sets isCanceled so the later callbacks leave the UI alone.
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
				Context context = (Context) objs[0];
				Button btnAlert = (Button) objs[1];
				String tag = (String) btnAlert.getTag();
				String tip = "";
				if ("1".equals(tag)) {
					tip = "正在取消";
				} else if ("0".equals(tag)) {
					tip = "正在确认";
				}
				dialog = LoadingDialog.createLoadingDialog(context, tip);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						isCanceled = true;
					}
				});
			}

			@Override
			protected Object doInBackgroundImpl(Object... arg0) throws Exception {
				String url = (String) arg0[0];
				String pId = (String) arg0[1];
				String mobile = (String) arg0[2];
				return MallNetManager.loadArrivalReminding(getActivity(), url, pId, mobile);
			}

			// result is read as a two-element String array of ret and message. On success the
			// button's text and tag flip, so the next tap does the opposite request; on failure
			// the server's message is shown, or a default one.
			@Override
			protected void onPostExecute(Object[] objs, Object result) {
				super.onPostExecute(objs, result);
				if (!isCanceled) {
					dialog.dismiss();
					Context context = (Context) objs[0];
					Button btnAlert = (Button) objs[1];
					String tag = (String) btnAlert.getTag();
					String[] params = (String[]) result;
					String ret = params[0];
					String msg = params[1];
					if ("1".equals(tag)) {
						if ("0".equals(ret)) {
							Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
							btnAlert.setText("到货提醒");
							btnAlert.setTag("0");
						} else {
							if (TextUtils.isEmpty(msg))
								msg = "取消失败";
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} else if ("0".equals(tag)) {
						if ("0".equals(ret)) {
							Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
							btnAlert.setText("取消到货提醒");
							btnAlert.setTag("1");
						} else {
							if (TextUtils.isEmpty(msg))
								msg = "设置失败";
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			// A request that throws gets the failure toast for the current tag, unless the user
			// has already dismissed the loading dialog.
			@Override
			protected void onException(Object[] objs, Exception e) {
				super.onException(objs, e);
				if (!isCanceled) {
					dialog.dismiss();
					Context context = (Context) objs[0];
					Button btnAlert = (Button) objs[1];
					String tag = (String) btnAlert.getTag();
					if ("1".equals(tag)) {
						Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
					} else if ("0".equals(tag)) {
						Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		String tag = (String) btnAlert.getTag();
		if ("1".equals(tag)) {
			arrivalRemindingTask.execute(Define.mall_host + "/api-goods/cancelRemind", goodsDetail.getP_id(), "");
		} else if ("0".equals(tag)) {
			arrivalRemindingTask.execute(Define.mall_host + "/api-goods/remind", goodsDetail.getP_id(), mobile);
		}
	}

	/**
	 * The quantity check trims mOrderNum in place and rejects a null, blank or "0" value with a
	 * tip. The guard flag then stays set until MallHandler handles the reply with arg2 1.
	 */
	private void addCarAction() {
		if (isClickJoinCar == false) {
			if (TextUtils.isEmpty(mOrderNum) || "".equals(mOrderNum = mOrderNum.trim()) || "0".equals(mOrderNum)) {
				Toast.makeText(getActivity(), getString(R.string.goodsdetail_buy_shopping_tip), Toast.LENGTH_SHORT).show();
				return;
			}
			// Any loading dialog still open is dismissed before it is replaced, so no window is
			// left showing without a reference.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			isClickJoinCar = true;
			mDialog = LoadingDialog.createLoadingDialog(getActivity(), getString(R.string.goodsdetail_join_shoppingcar_dialog_tip));
			mDialog.show();
			// The network call runs off the main thread. The result goes back through MallHandler
			// because views and toasts must be touched on the main thread.
			new Thread(new Runnable() {
				public void run() {
					RequestMsg requestMsg = MallNetManager.addGoodsToCar(getActivity(), p_id, mOrderNum, mRefer, mRefId, mBfrom);
					Message msg = MallHandler.obtainMessage();
					// A fresh cart count is fetched only after a successful add, so the handler
					// can update the badge without a second round trip.
					if (requestMsg != null && "0".equals(requestMsg.ret)) {
						String strCarNum = MallNetManager.getCarNum(getActivity());
						Bundle bundle = new Bundle();
						bundle.putSerializable("requestMsg", requestMsg);
						bundle.putString("carNum", strCarNum);
						msg.setData(bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("requestMsg", requestMsg);
						msg.setData(bundle);
					}
					msg.arg2 = 1;
					MallHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	// 校验购买，成功后跳转至订单确认页
	private void nowBuyAction() {
		// Same guard and quantity check as addCarAction. The flag is cleared only when the reply
		// with arg2 3 reaches MallHandler.
		if (isClickJoinCar == false) {
			if (TextUtils.isEmpty(mOrderNum) || "".equals(mOrderNum = mOrderNum.trim()) || "0".equals(mOrderNum)) {
				Toast.makeText(getActivity(), getString(R.string.goodsdetail_buy_shopping_tip), Toast.LENGTH_SHORT).show();
				return;
			}
			mDialog = LoadingDialog.createLoadingDialog(getActivity(), "正在验证");
			mDialog.show();
			isClickJoinCar = true;
			Thread buyThread = new Thread(new Runnable() {
				public void run() {
					GoodsDetailCheckBuy buy = null;
					try {
						// An exception from loadCheckBuy leaves buy null, which the handler
						// reports as a failed purchase.
						buy = MallNetManager.loadCheckBuy(getActivity(), p_id, mOrderNum, mRefer, mRefId, mBfrom);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = MallHandler.obtainMessage();
					msg.arg2 = 3;
					msg.obj = buy;
					MallHandler.sendMessage(msg);
				}
			});
			buyThread.start();
		}
	}

	/**
	 * Dismissing here keeps the loading dialog from outliving the visible screen. A reply that
	 * arrives later finds mDialog null and skips the dismiss.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Cancels a reminder request still in flight and unregisters the receiver that initReceiver
	 * registered, so neither outlives the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroy();
		if (arrivalRemindingTask != null) {
			arrivalRemindingTask.cancel(true);
			arrivalRemindingTask = null;
		}
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Builds the quantity wheel from min to max. min is 2 when goods_select is "1" and 1
	 * otherwise. max is max_number when it parses as a positive integer, and otherwise the
	 * maxOrder argument, which must then parse as an integer. For example, goods_select "1" with
	 * max_number "5" gives a wheel of 2 to 5.
	 */
	private void initBuyNumDialog(final TextView tvNum, String maxOrder) {
		final WheelView numView = new WheelView(getActivity());
		numView.setCyclic(false);
		numView.setBackgroundColor(getResources().getColor(R.color.lmall_white));
		int min = 1;
		if ("1".equals(goodsDetail.goods_select)) {
			min = 2;
		}
		if (!TextUtils.isEmpty(goodsDetail.max_number)) {
			try {
				int max_number = Integer.parseInt(goodsDetail.max_number);
				if (max_number > 0) {
					maxOrder = String.valueOf(max_number);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final MyNumericWheelAdapter wheelAdapter = new MyNumericWheelAdapter(getActivity(), min, Integer.valueOf(maxOrder), goodsDetail.goods_select);
		numView.setViewAdapter(wheelAdapter);
		numView.setCurrentItem(0);
		numView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.lmall_white));
		String buy_limit_info = goodsDetail.buy_limit_info;
		final ShoppingDialog dialog = new ShoppingDialog(getActivity(), R.style.loading_dialog, numView, buy_limit_info);
		dialog.setOnClickListener(new ShoppingDialog.OnClickListener() {
			// OK copies the chosen item's text into both the quantity view and mOrderNum, so the
			// number sent with requests always matches what the dialog shows.
			public void onOk() {
				int index = numView.getCurrentItem();
				String sNum = wheelAdapter.getItemText(index).toString();
				tvNum.setText(sNum);
				mOrderNum = sNum;
				dialog.dismiss();
			}

			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Decides between the normal buy and cart buttons and the single btnAlert. The sale branch
	 * runs when the page was entered from a flash sale or when sell_info.state is 1; state
	 * defaults to 0 when sell_info is missing. rlCar may be null when called from the dialog,
	 * which has no cart icon.
	 */
	private void changeButton(final TextView buynow_btn, final TextView addcar_btn, final View rlCar, final Button btnAlert, boolean isDialog, String num) {
		final GoodsDetail.SellInfo sellInfo = goodsDetail.getSell_info();
		int state = 0;
		if (sellInfo != null)
			state = sellInfo.state;
		if (isSecondKillEntry == true || state == 1) {
			buynow_btn.setVisibility(View.GONE);
			addcar_btn.setVisibility(View.GONE);
			if (rlCar != null)
				rlCar.setVisibility(View.GONE);
			btnAlert.setVisibility(View.VISIBLE);
			// In state 1, goods_num of 0 or less shows the sold-out look, and any other value
			// turns btnAlert into the buy button. For example, state 1 with goods_num 3 hides the
			// normal buttons, and a tap goes to nowBuyAction unless there are several combinations
			// to choose from.
			if (state == 1) {
				int goodsNum = 1;
				if (sellInfo != null)
					goodsNum = sellInfo.goods_num;
				if (goodsNum <= 0) {
					btnAlert.setText("已抢光");
					btnAlert.setBackgroundColor(getResources().getColor(R.color.lmall_goodsdetail_sold_bg_color));
				} else {
					isSecondKillTip = true;
					btnAlert.setText("立即抢购");
					btnAlert.setBackgroundColor(getResources().getColor(R.color.lmall_goodsdetail_buy_bg_color));
					btnAlert.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							int goodsNum = 1;
							if (sellInfo != null)
								goodsNum = sellInfo.goods_num;
							if (goodsNum <= 0) {
								Toast.makeText(getActivity(), "没有库存", Toast.LENGTH_SHORT).show();
							} else {
								ArrayList<GoodsDetailCombin> combin = goodsDetail.combin;
								// With more than one combination, the shopper must pick one, so
								// dialog type 2 opens. Otherwise nowBuyAction uses the current
								// p_id and mOrderNum.
								if (combin != null && combin.size() > 1) {
									DetailDialog dialog = new DetailDialog(getActivity(), goodsDetail, 2);
									Window dialogWindow = dialog.getWindow();
									dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
									dialogWindow.setWindowAnimations(R.style.pop_dialog);
									dialog.show();
								} else {
									nowBuyAction();
								}
							}
						}
					});
				}
			} else if (state == 0) {
				// States 0 and 2 change the alert text only for a flash-sale entry. When state 1
				// led here instead, these branches are not reached.
				if (isSecondKillEntry == true) {
					btnAlert.setText("秒杀未开始 ");
					btnAlert.setBackgroundColor(getResources().getColor(R.color.lmall_goodsdetail_sold_bg_color));
				}
			} else if (state == 2) {
				if (isSecondKillEntry == true) {
					btnAlert.setText("已抢光");
					btnAlert.setBackgroundColor(getResources().getColor(R.color.lmall_goodsdetail_sold_bg_color));
				}
			}
		} else {
			// Outside a sale, an empty or "0" mod_number means no stock. btnAlert then replaces
			// the other buttons as an arrival-reminder toggle. A positive mod_number leaves the
			// buttons as they are.
			String modNumber = goodsDetail.mod_number;
			if (TextUtils.isEmpty(modNumber) || "0".equals(modNumber)) {
				btnAlert.setBackgroundColor(getResources().getColor(R.color.lmall_fense));
				btnAlert.setVisibility(View.VISIBLE);

				buynow_btn.setVisibility(View.GONE);
				addcar_btn.setVisibility(View.GONE);
				if (rlCar != null)
					rlCar.setVisibility(View.GONE);

				String isremind = goodsDetail.isremind;
				// An isremind other than "1" or "0" leaves the tag null, and a tap then falls to
				// the phone-input branch.
				if ("1".equals(isremind)) {
					btnAlert.setText("取消到货提醒");
					btnAlert.setTag("1");
				} else if ("0".equals(isremind)) {
					btnAlert.setText("到货提醒");
					btnAlert.setTag("0");
				}
				btnAlert.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String tag = (String) btnAlert.getTag();
						// Tag "1" cancels at once, with no phone number. Any other tag first asks
						// for a phone number, checked below.
						if ("1".equals(tag)) {
							Tools.collectMamaMallButtonStringData(getActivity(), "goods_detail", "null", "remind");
							arrivalReminding(btnAlert, null);
						} else {
							Tools.collectMamaMallButtonStringData(getActivity(), "goods_detail", "null", "cancel_remind");
							final Dialog window = new Dialog(getActivity(), R.style.loading_dialog);
							View view = LayoutInflater.from(getActivity()).inflate(
									R.layout.lmall_goodsdetail_mobile_input, null);
							window.setContentView(view, new ViewGroup.LayoutParams(
									getResources().getDimensionPixelSize(R.dimen.goodsdetail_mobile_input_width),
									getResources().getDimensionPixelSize(R.dimen.goodsdetail_mobile_input_height)));
							window.show();
							final EditText etPhone = (EditText) view.findViewById(R.id.etPhone);
							// The number is capped at 11 characters and prefilled from the
							// product's mobile field. It must pass Tools.checkPhone before the
							// request is sent.
							etPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
							String phone = goodsDetail.mobile;
							if (!TextUtils.isEmpty(phone)) {
								etPhone.setText(phone);
							}
							Button btnOK = (Button) view.findViewById(R.id.btnOK);
							btnOK.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (TextUtils.isEmpty(etPhone.getText())) {
										Toast.makeText(getActivity(), "号码不能为空", Toast.LENGTH_SHORT).show();
									} else {
										String phone = etPhone.getText().toString();
										if (!Tools.checkPhone(phone)) {
											Toast.makeText(getActivity(), "亲，请输入准确的手机号码", Toast.LENGTH_SHORT)
													.show();
										} else {
											window.dismiss();
											arrivalReminding(btnAlert, phone);
										}
									}
								}
							});
							Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
							btnCancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									window.dismiss();
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * Bottom-sheet dialog for choosing attribute values and a quantity. Type 1 confirms into
	 * addCarAction, type 2 into nowBuyAction, and type 3 shows both actions inside the dialog. It
	 * writes the fragment's mOrderNum and p_id, and its own copies of the button fields shadow the
	 * fragment's.
	 */
	private class DetailDialog extends Dialog {

		private Context mContext;
		private GoodsDetail goodsDetail;
		private int type;

		/**
		 * Upper bound for the quantity wheel, kept as a string. onCreate computes it and
		 * modfiyPrice replaces it with the chosen combination's mod_number.
		 */
		private String mInputMax = "0";
		private ArrayList<GoodsDetailCombin> combins = null;
		private TextView addcar_btn;
		private TextView buynow_btn;
		private Button btnAlert;
		/**
		 * One adapter per attribute row. The second one stays empty when the product has a single
		 * attribute, and checkBuy and the click handlers rely on its count being zero in that
		 * case.
		 */
		private GenericAdapter mFirstAdapter = null;
		private GenericAdapter mSecondAdapter = null;
		private TextView tvShopPrice;
		private TextView tvMarketPrice;
		private TextView tvBuyNum;

		// 0默认状态，1选中，2，禁用
		public DetailDialog(Context context, GoodsDetail goodsDetail, int type) {
			super(context, R.style.loading_dialog);
			mContext = context;
			this.goodsDetail = goodsDetail;
			this.type = type;
		}

		/**
		 * The layout is sized to the full display width, with wrapped height, to form a bottom
		 * sheet.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			WindowManager m = getActivity().getWindowManager();
			Display d = m.getDefaultDisplay();
			View view = LayoutInflater.from(mContext).inflate(R.layout.lmall_goodsdetail_secondlevel_detailinfo_dialog, null);
			setContentView(view, new ViewGroup.LayoutParams(d.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
			Button btnOK = (Button) view.findViewById(R.id.btnOk);

			View llMainBuyOrAdd = view.findViewById(R.id.llMainBuyOrAdd);

			buynow_btn = (TextView) view.findViewById(R.id.buynow_btn);
			addcar_btn = (TextView) view.findViewById(R.id.addcar_btn);
			btnAlert = (Button) view.findViewById(R.id.btnAlert);

			// The quantity resets on every open: goods_select when it parses as a positive
			// integer, otherwise "1". For example, "2" gives "2", and "0" or "x" gives "1".
			mOrderNum = "1";
			if (!TextUtils.isEmpty(goodsDetail.goods_select)) {
				try {
					int num = Integer.valueOf(goodsDetail.goods_select);
					if (num > 0) {
						mOrderNum = goodsDetail.goods_select;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (type == 3) {
				llMainBuyOrAdd.setVisibility(View.VISIBLE);
				btnOK.setVisibility(View.GONE);
				// Passing null for rlCar is allowed because changeButton checks it before hiding
				// the cart icon.
				changeButton(buynow_btn, addcar_btn, null, btnAlert, true, goodsDetail.mod_number);
				buynow_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBuy()) {
							dismiss();
							nowBuyAction();
						}
					}
				});
				addcar_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBuy()) {
							dismiss();
							addCarAction();
						}
					}
				});
			} else {
				llMainBuyOrAdd.setVisibility(View.GONE);
				btnOK.setVisibility(View.VISIBLE);
			}

			ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			ArrayList<GoodsDetail.GoodsDetailPicture> pics = goodsDetail.pictures;
			if (pics != null && pics.size() > 0) {
				ImageLoader.getInstance().displayImage(goodsDetail.pictures.get(0).thumb, ivIcon);
			}
			TextView tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
			tvGoodsName.setText(goodsDetail.goods_name);
			tvShopPrice = (TextView) view.findViewById(R.id.tvShopPrice);
			tvMarketPrice = (MyTextView) view.findViewById(R.id.tvMarketPrice);
			tvMarketPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", goodsDetail.market_price));
			GoodsDetail.SellInfo sellInfo = goodsDetail.getSell_info();

			// The promotion price is used only for sell_type 1 with sell_info present and a
			// non-empty promote_price. Otherwise the shop price is shown.
			if (1 == goodsDetail.sell_type && sellInfo != null) {
				String promote_price = sellInfo.promote_price;
				if (!TextUtils.isEmpty(promote_price)) {
					tvShopPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", sellInfo.promote_price));
				} else {
					tvShopPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", goodsDetail.shop_price));
				}
			} else {
				tvShopPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", goodsDetail.shop_price));
			}
			tvBuyNum = (TextView) view.findViewById(R.id.tvBuyNum);
			tvBuyNum.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					initBuyNumDialog(tvBuyNum, mInputMax);
				}
			});

			TextView tvBuyLimitInfo = (TextView) view.findViewById(R.id.tvBuyLimitInfo);
			String buy_limit_info = goodsDetail.buy_limit_info;
			if (!TextUtils.isEmpty(buy_limit_info)) {
				tvBuyLimitInfo.setText(buy_limit_info);
			} else {
				tvBuyLimitInfo.setVisibility(View.GONE);
			}
			String strLimitNum = goodsDetail.buy_limit_num;

			// When ishaito is "1", the cap is buy_limit_num if it is nonzero, else limit_number,
			// else "99". Otherwise it is the smaller of mod_number and buy_limit_num. For example,
			// mod "5" with limit "3" gives "3", mod "2" with limit "3" gives "2", and mod "4" with
			// limit "0" gives "4".
			if ("1".equals(goodsDetail.ishaito)) {
				if (!TextUtils.isEmpty(strLimitNum) && !"0".equals(strLimitNum)) {
					mInputMax = strLimitNum;
				} else {
					String limit = goodsDetail.limit_number;
					if (TextUtils.isEmpty(limit) || "0".equals(limit))
						mInputMax = "99";
					else
						mInputMax = limit;
				}
			} else {
				String strModNumber = goodsDetail.mod_number;
				int mod_number = 0;
				try {
					mod_number = Integer.parseInt(strModNumber);
					int limitNum = Integer.parseInt(strLimitNum);
					if (mod_number != 0 && mod_number < limitNum) {
						mInputMax = strModNumber;
					} else if (limitNum > 0) {
						mInputMax = strLimitNum;
					} else {
						mInputMax = strModNumber;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mod_number == 0) {
					mInputMax = "0";
					tvBuyNum.setText("0");
				}
			}
			int state = 0;
			if (sellInfo != null)
				state = sellInfo.state; // 商品状态 0:未开始;1:立即购买;2: 已抢光

			// During a sale the quantity view is disabled, so tapping it cannot open the wheel.
			if (isSecondKillEntry == true || state == 1) {
				tvBuyNum.setEnabled(false);
				tvBuyNum.setText("1");
			}
			tvBuyNum.setText(mOrderNum);
			btnOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (checkBuy()) {
						dismiss();
						// Type 1 confirms into the cart request and type 2 into the buy check, and
						// only after checkBuy has resolved a combination and set p_id.
						if (type == 1) {
							addCarAction();
						} else if (type == 2) {
							nowBuyAction();
						}
					}
				}
			});
			ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
			ivCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			// Runs last because it needs the price and button fields assigned above for its click
			// handlers.
			initAttr(view);
		}

		/**
		 * Fills one or two attribute rows. The status flags are recomputed from the combination
		 * stock so that sold-out values start out disabled, and the grid handlers keep each row to
		 * a single selection.
		 */
		private void initAttr(View view) {
			ImageView ivAttrLineOne = (ImageView) view.findViewById(R.id.ivAttrLineOne);
			TextView tvAttrOne = (TextView) view.findViewById(R.id.tvAttrOne);
			GridView gvOne = (GridView) view.findViewById(R.id.gvOne);
			TextView tvAttrTwo = (TextView) view.findViewById(R.id.tvAttrTwo);
			GridView gvTwo = (GridView) view.findViewById(R.id.gvTwo);
			ImageView ivAttrLineTwo = (ImageView) view.findViewById(R.id.ivAttrLineTwo);

			final List<GoodsDetailAttr> attrs = goodsDetail.attr;
			if (attrs == null || attrs.isEmpty()) {
				ivAttrLineOne.setVisibility(View.GONE);
				tvAttrOne.setVisibility(View.GONE);
				gvOne.setVisibility(View.GONE);
				tvAttrTwo.setVisibility(View.GONE);
				gvTwo.setVisibility(View.GONE);
				ivAttrLineTwo.setVisibility(View.GONE);
				return;
			}

			combins = goodsDetail.combin;
			final GoodsDetailAttr goodsDetailAttrOne = attrs.get(0);
			// The AttrValue objects belong to the shared goodsDetail, so without this reset a
			// reopened dialog would keep the last selection.
			for (AttrValue attr : goodsDetailAttrOne.attr_value_list) {
				attr.status = 0;
				attr.typeName = goodsDetailAttrOne.attr_name;
			}
			if (attrs.size() != 1) {
				final GoodsDetailAttr goodsDetailAttrTwo = attrs.get(1);
				for (AttrValue attr : goodsDetailAttrTwo.attr_value_list) {
					attr.status = 0;
					attr.typeName = goodsDetailAttrTwo.attr_name;
				}
				check(goodsDetailAttrOne, goodsDetailAttrTwo, combins);
				check2(goodsDetailAttrTwo, goodsDetailAttrOne, combins);
			} else {
				ArrayList<GoodsDetailAttr.AttrValue> attr_value_listOne = goodsDetailAttrOne.attr_value_list;
				// A single attribute with exactly one value is selected automatically, unless its
				// combination has mod_number "0", in which case it starts disabled. A matching
				// combination must exist, since its field is read directly.
				if (attr_value_listOne != null && attr_value_listOne.size() == 1) {
					AttrValue attrValue = attr_value_listOne.get(0);
					GoodsDetailCombin containCombin = containCombin(combins, attrValue.attr_value_id);
					if ("0".equals(containCombin.mod_number)) {
						attrValue.status = 2;
					} else {
						attrValue.status = 1;
					}
				} else {
					check(goodsDetailAttrOne, null, combins);
				}
			}

			mFirstAdapter = new GenericAdapter(mContext);
			mSecondAdapter = new GenericAdapter(mContext);
			int attrSize = attrs.size();
			if (attrSize == 1) {
				tvAttrTwo.setVisibility(View.GONE);
				gvTwo.setVisibility(View.GONE);
				ivAttrLineTwo.setVisibility(View.GONE);
				GoodsDetailAttr attrMain = attrs.get(0);
				tvAttrOne.setText(attrMain.attr_name);
				List<DataHolder> pholders = new ArrayList<DataHolder>();
				for (GoodsDetailAttr.AttrValue attr : attrMain.attr_value_list) {
					attr.typeName = attrMain.attr_name;
					pholders.add(new GoodsDetailAttrDataHolder(attr));
				}
				mFirstAdapter.addDataHolders(pholders);
				gvOne.setAdapter(mFirstAdapter);
				// More than three values get a fixed maximum height, so the grid stays within the
				// sheet.
				if (pholders.size() > 3) {
					int h = getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_attr_gv_max_height);
					gvOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
				}
			} else if (attrSize == 2) {
				GoodsDetailAttr firstAttrs = attrs.get(0);
				GoodsDetailAttr secondAttrs = attrs.get(1);
				tvAttrOne.setText(firstAttrs.attr_name);
				List<DataHolder> pholders = new ArrayList<DataHolder>();
				List<DataHolder> holders = new ArrayList<DataHolder>();
				for (GoodsDetailAttr.AttrValue attr : firstAttrs.attr_value_list) {
					pholders.add(new GoodsDetailAttrDataHolder(attr));
				}
				mFirstAdapter.addDataHolders(pholders);
				gvOne.setAdapter(mFirstAdapter);
				if (pholders.size() > 3) {
					int h = getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_attr_gv_max_height);
					gvOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
				}
				tvAttrTwo.setText(secondAttrs.attr_name);
				for (GoodsDetailAttr.AttrValue attr : secondAttrs.attr_value_list) {
					holders.add(new GoodsDetailAttrDataHolder(attr));
				}
				mSecondAdapter.addDataHolders(holders);
				gvTwo.setAdapter(mSecondAdapter);
				if (holders.size() > 3) {
					int h = getResources().getDimensionPixelSize(R.dimen.lmall_goodsdetail_attr_gv_max_height);
					gvTwo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
				}
			}

			// Taps on disabled values are ignored. The tapped value flips and any other selected
			// value is cleared, so at most one stays selected. For example, with A selected,
			// tapping B gives A 0 and B 1, and tapping A again deselects it.
			gvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AttrValue curFirstAttr = (AttrValue) mFirstAdapter.queryDataHolder(position).getData();
					if (curFirstAttr.status != 2) {
						int firstCount = mFirstAdapter.getCount();
						for (int i = 0; i < firstCount; i++) {
							AttrValue attr = (AttrValue) mFirstAdapter.queryDataHolder(i).getData();
							if (curFirstAttr == attr || attr.status == 1) {
								if (attr.status == 1) {
									attr.status = 0;
								} else {
									attr.status = 1;
								}
							}
						}

						int secondAttrCount = mSecondAdapter.getCount();
						// With two rows, both rows' statuses are recomputed against the new
						// choice. The price updates only once a second-row value is also selected,
						// using the key first|second.
						if (secondAttrCount > 0) {
							check(attrs.get(0), attrs.get(1), combins);
							check2(attrs.get(1), attrs.get(0), combins);
							mSecondAdapter.notifyDataSetChanged();
							if (curFirstAttr.status == 1) {
								String firstAttrId;
								int secondCount = mSecondAdapter.getCount();
								for (int i = 0; i < secondCount; i++) {
									AttrValue secondAttr = (AttrValue) mSecondAdapter.queryDataHolder(i).getData();
									if (secondAttr.status == 1) {
										firstAttrId = curFirstAttr.attr_value_id;
										StringBuffer combinId = new StringBuffer(firstAttrId).append("|").append(
												secondAttr.attr_value_id);
										modfiyPrice(combinId.toString());
										break;
									}
								}
							}
						} else {
							// With one row, availability is rechecked, the price is looked up by
							// the first id alone, and the dialog buttons are refreshed for the new
							// mInputMax.
							check(attrs.get(0), null, combins);
							String firstAttrId = curFirstAttr.attr_value_id;
							modfiyPrice(firstAttrId);
							changeButton(buynow_btn, addcar_btn, null, btnAlert, true, mInputMax);
						}
						mFirstAdapter.notifyDataSetChanged();
					}
				}
			});

			gvTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same single-selection toggle as the first row. The second row is recomputed
					// first, then the first row against it, and the price and buttons update only
					// when a first-row value is also selected.
					AttrValue curSecondAttr = (AttrValue) mSecondAdapter.queryDataHolder(position).getData();
					if (curSecondAttr.status != 2) {
						int secondCount = mSecondAdapter.getCount();
						for (int i = 0; i < secondCount; i++) {
							AttrValue attr = (AttrValue) mSecondAdapter.queryDataHolder(i).getData();
							if (curSecondAttr == attr || attr.status == 1) {
								if (attr.status == 1) {
									attr.status = 0;
								} else {
									attr.status = 1;
								}
							}
						}
						check2(attrs.get(1), attrs.get(0), combins);
						mSecondAdapter.notifyDataSetChanged();
						check(attrs.get(0), attrs.get(1), combins);
						mFirstAdapter.notifyDataSetChanged();

						if (curSecondAttr.status == 1) {
							int firstCount = mFirstAdapter.getCount();
							for (int i = 0; i < firstCount; i++) {
								AttrValue firAttr = (AttrValue) mFirstAdapter.queryDataHolder(i).getData();
								if (firAttr.status == 1) {
									StringBuffer combinId = new StringBuffer(firAttr.attr_value_id).append("|").append(curSecondAttr.attr_value_id);
									modfiyPrice(combinId.toString());
									changeButton(buynow_btn, addcar_btn, null, btnAlert, true, mInputMax);
									break;
								}
							}
						}

					}
				}
			});
		}

		/**
		 * Finds the combination whose link_ids matches ids. An "a|b" key accepts either "a|b" or
		 * "b|a", so "12|7" matches link_ids "7|12"; a single id must match exactly. Entries with
		 * empty link_ids are skipped, null means no match, and combins must not be null.
		 */
		public GoodsDetailCombin containCombin(ArrayList<GoodsDetailCombin> combins, String ids) {
			GoodsDetailCombin combin = null;
			for (GoodsDetailCombin c : combins) {
				String link_ids = c.link_ids;
				if (TextUtils.isEmpty(link_ids)) {
					continue;
				}
				if (ids.contains("|")) {
					String[] tmpIds = ids.split("\\|");
					StringBuffer typeOne = new StringBuffer(tmpIds[0]);
					typeOne.append("|");
					typeOne.append(tmpIds[1]);
					StringBuffer typeTwo = new StringBuffer(tmpIds[1]);
					typeTwo.append("|");
					typeTwo.append(tmpIds[0]);
					if (link_ids.equals(typeOne.toString()) || link_ids.equals(typeTwo.toString())) {
						combin = c;
						break;
					}
				} else {
					if (link_ids.equals(ids)) {
						combin = c;
						break;
					}
				}
			}
			return combin;
		}

		/**
		 * Sets each unselected first-row value to status 2 or 0. With no second row, the value's
		 * own combination decides: mod_number "0" disables it. When a second-row value is
		 * selected, that pair's combination decides, and a missing pair keeps the status from
		 * earlier iterations. With nothing selected in the second row, the value is disabled only
		 * when every pair is sold out. For example, pairs with mod "0", "0" and "5" keep it
		 * enabled.
		 */
		private void check(GoodsDetailAttr firstAttrs, GoodsDetailAttr secondAttrs, ArrayList<GoodsDetailCombin> combins) {
			for (AttrValue attr : firstAttrs.attr_value_list) {
				if (attr.status == 1)
					continue;
				if (secondAttrs == null) {
					GoodsDetailCombin containCombin = containCombin(combins, attr.attr_value_id);
					if ("0".equals(containCombin.mod_number)) {
						attr.status = 2;
					} else {
						attr.status = 0;
					}
					continue;
				}
				final String fId = attr.attr_value_id;
				int time = 0;
				for (GoodsDetailAttr.AttrValue sAttr : secondAttrs.attr_value_list) {
					String sId, ids;
					if (sAttr.status == 1) {
						sId = sAttr.attr_value_id;
						ids = fId + "|" + sId;
						GoodsDetailCombin combin = containCombin(combins, ids);
						if (combin != null) {
							if ("0".equals(combin.mod_number)) {
								attr.status = 2;
								break;
							} else {
								attr.status = 0;
								break;
							}
						}
						break;
					}
					sId = sAttr.attr_value_id;
					ids = fId + "|" + sId;
					GoodsDetailCombin combin = containCombin(combins, ids);
					if (combin != null && "0".equals(combin.mod_number)) {
						time++;
					}
					if (time == secondAttrs.attr_value_list.size()) {
						attr.status = 2;
					} else {
						attr.status = 0;
					}
				}
			}
		}

		/**
		 * Mirror of check for the second row: it builds keys as other-row id | own id. Since
		 * containCombin accepts either order, the pairs it finds are the same ones check looks up.
		 */
		private void check2(GoodsDetailAttr firstAttrs, GoodsDetailAttr secondAttrs, ArrayList<GoodsDetailCombin> combins) {
			for (AttrValue attr : firstAttrs.attr_value_list) {
				if (attr.status == 1)
					continue;
				final String fId = attr.attr_value_id;
				int time = 0;
				for (GoodsDetailAttr.AttrValue sAttr : secondAttrs.attr_value_list) {
					String sId, ids;
					if (sAttr.status == 1) {
						sId = sAttr.attr_value_id;
						ids = sId + "|" + fId;
						GoodsDetailCombin combin = containCombin(combins, ids);
						if (combin != null) {
							if ("0".equals(combin.mod_number)) {
								attr.status = 2;
								break;
							} else {
								attr.status = 0;
								break;
							}
						}
						break;
					}
					sId = sAttr.attr_value_id;
					ids = sId + "|" + fId;
					GoodsDetailCombin combin = containCombin(combins, ids);
					if (combin != null && "0".equals(combin.mod_number)) {
						time++;
					}
					if (time == secondAttrs.attr_value_list.size()) {
						attr.status = 2;
					} else {
						attr.status = 0;
					}
				}
			}
		}

		/**
		 * Only non-empty combination prices replace the shown ones. The combination's mod_number
		 * becomes the new wheel cap. When no combination matches, nothing changes.
		 */
		private void modfiyPrice(String ids) {
			GoodsDetailCombin combin = containCombin(combins, ids);
			if (combin != null) {
				String market_price = combin.market_price;
				String shop_price = combin.shop_price;
				if (!TextUtils.isEmpty(market_price)) {
					tvMarketPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", market_price));
				}
				if (!TextUtils.isEmpty(shop_price)) {
					tvShopPrice.setText(getString(R.string.goodsdetail_rmb_sign).replace("{1}", shop_price));
				}
				mInputMax = combin.mod_number;
			}
		}

		/**
		 * Requires a selection in the first row and in the second row when it has values;
		 * otherwise it names the missing row from the value's typeName. It then resolves
		 * "first|second", or the first id alone, to a combination, treats no match as out of
		 * stock, and copies that combination's p_id to the fragment. When initAttr returned early,
		 * mFirstAdapter is null, so the check passes and p_id is left unchanged.
		 */
		private boolean checkBuy() {
			if (mFirstAdapter != null) {
				String firstAttrId = "";
				int firstAttrCount = mFirstAdapter.getCount();
				for (int i = 0; i < firstAttrCount; i++) {
					AttrValue attr = (AttrValue) mFirstAdapter.queryDataHolder(i).getData();
					if (attr.status == 1) {
						firstAttrId = attr.attr_value_id;
						break;
					} else {
						if (i == firstAttrCount - 1 && attr.status != 1) {
							Toast.makeText(mContext, "请选择" + attr.typeName, Toast.LENGTH_SHORT).show();
							return false;
						}
					}
				}
				String secondAttrId = "";
				int secondAttrCount = mSecondAdapter.getCount();
				if (secondAttrCount != 0) {
					for (int i = 0; i < secondAttrCount; i++) {
						AttrValue attr = (AttrValue) mSecondAdapter.queryDataHolder(i).getData();
						if (attr.status == 1) {
							secondAttrId = attr.attr_value_id;
							break;
						} else {
							if (i == secondAttrCount - 1 && attr.status != 1) {
								Toast.makeText(mContext, "请选择" + attr.typeName, Toast.LENGTH_SHORT).show();
								return false;
							}
						}
					}
				}
				GoodsDetailCombin combin;
				if (!TextUtils.isEmpty(secondAttrId)) {
					StringBuffer sbIds = new StringBuffer(firstAttrId).append("|").append(secondAttrId);
					combin = containCombin(combins, sbIds.toString());
				} else {
					combin = containCombin(combins, firstAttrId);
				}
				if (combin == null) {
					Toast.makeText(mContext, "没有库存", Toast.LENGTH_SHORT).show();
					return false;
				}
				p_id = combin.p_id;
			}
			return true;
		}
	}
}
