/*
 * Shows one order's details in a list, with up to four action buttons along the bottom that are
 * built from the order's status codes, and runs whatever each button's code selects.
 * doBackgroundLoad fetches the order by its serial number, plus its shipping records and the
 * first-buyer flag. The result then reaches onCreateViewCompletely, which builds the list, calls
 * initBottom to lay out the buttons and registers a close receiver. A button click passes the
 * MallStatusCode stored in its tag to actionRun. That either opens another screen, sends a
 * broadcast, or runs action() as an async network call whose outcome is shown in toasts.
 * onDestroyView undoes what onCreateViewCompletely set up: it cancels the pending task and
 * unregisters the receiver.
 */
package com.lanravo.MaMaMall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.lmbang.util.AsyncWeakTask;

import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderExpress;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.MallStatusCode;
import com.lanravo.mallLib.MaMaHelp.domain.OrderDetail;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.lanravo.mallLib.Mall.adapter.OrderDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseLoadFragment{
	
	/**
	 * Any broadcast with this action finishes the host activity while this fragment's view exists,
	 * because the receiver is registered in onCreateViewCompletely and removed in onDestroyView.
	 */
	public static final String ACTION_CLOSE_ORDER_DETAIL = "android.intent.action.CloseOrderDetail";
	
	/**
	 * Holds only the most recently started action() task, so that onDestroyView can cancel it.
	 */
	private AsyncWeakTask<String,Object,String[]> actionTask;
	/**
	 * Set once the load finishes and read by initBottom, actionRun and action(), so none of them
	 * may run before onCreateViewCompletely.
	 */
	private OrderDetail orderDetail;
	/**
	 * Request code passed when opening the evaluation screen; onActivityResult reacts only to this
	 * code.
	 */
	private static final int EVALUATION_FLAG = 1164;
	
	private OrderDetailAdapter mAdapter = null;
	private BroadcastReceiver mReceiver = null;
	
	/**
	 * Filled by doBackgroundLoad and forwarded in the pay broadcast; it stays false if that lookup
	 * throws.
	 */
	private boolean isFirstBuy = false;
	
	/**
	 * The result is cast to OrderDetail, matching what doBackgroundLoad returns. The same object
	 * backs both the adapter and the bottom buttons.
	 */
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		orderDetail = (OrderDetail) result;
		View view = inflater.inflate(R.layout.lmall_orderdetail,null);
		mAdapter = new OrderDetailAdapter(getActivity(),orderDetail);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		
		initBottom(view);
		
		/**
		 * 页面数据统计
		 * **/
		if("lamall".equals("lamall")){
			// Maps the status text to a statistics page name. A status matching none of the five
			// branches leaves the name empty, so the recorded string starts with "|".
			String pageName = "";
			if(orderDetail.order_info.status.equals("待付款")){
				pageName = "paying_orders";
			}else if(orderDetail.order_info.status.equals("待发货")){
				pageName = "paid_orders";
			}else if(orderDetail.order_info.status.equals("已完成")){
				pageName = "completed_orders";
			}else if(orderDetail.order_info.status.equals("已取消")){
				pageName = "canceled_orders";
			}else if(orderDetail.order_info.status.equals("退款中")){
				pageName = "return_orders";
			}
			Tools.collectMamaMallPageStringData(MallApp.getInstance().getBaseContext(), pageName + "|" +"OrderDetailFragment");
		}
		
		// Closes the whole host activity rather than just this fragment, so other screens can
		// dismiss the detail page by broadcasting ACTION_CLOSE_ORDER_DETAIL.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(ACTION_CLOSE_ORDER_DETAIL.equals(action)) {
					getActivity().finish();
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CLOSE_ORDER_DETAIL);
		// Registered on the activity, so it must be unregistered in onDestroyView or the receiver
		// would outlive the view.
		getActivity().registerReceiver(mReceiver, filter);
		
		return view;
	}
	
	/**
	 * Lays out the bottom bar. Code "900" goes to the separate delete button, and the other codes
	 * fill the action buttons from the right: one code uses btnActionThree only, and two codes use
	 * btnActionTwo and btnActionThree. Unused slots are INVISIBLE rather than GONE, so the used
	 * buttons keep their positions.
	 */
	private void initBottom(View view) {
		List<MallStatusCode> statusCodes = orderDetail.order_info.status_code;
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		Button btnActionOne = (Button) view.findViewById(R.id.btnActionOne);
		Button btnActionTwo = (Button) view.findViewById(R.id.btnActionTwo);
		Button btnActionThree = (Button) view.findViewById(R.id.btnActionThree);
		
		// With no status codes at all, the else branch hides the whole bottom bar and its divider
		// instead of individual buttons.
		if(statusCodes != null && !statusCodes.isEmpty()) {
			// objs[0] is the delete code or null, and objs[1] is the list of the remaining codes,
			// as built by checkButton.
			Object[] objs = checkButton(statusCodes);
			MallStatusCode deleteCode = (MallStatusCode) objs[0];
			if(deleteCode != null) {
				btnDelete.setVisibility(View.VISIBLE);
				btnDelete.setTag(deleteCode);
			}else {
				btnDelete.setVisibility(View.GONE);
			}
			// Attached whether or not the button is shown; a GONE button cannot be clicked, so the
			// tag is always set when a click arrives.
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
					actionRun(mallStatusCode);
				}
			});
			
			List<MallStatusCode> buttonCodes = (List<MallStatusCode>) objs[1];
			if(buttonCodes == null || buttonCodes.isEmpty()) {
				btnActionOne.setVisibility(View.GONE);
				btnActionTwo.setVisibility(View.GONE);
				btnActionThree.setVisibility(View.GONE);
			}else {
				// Only sizes one, two and three are handled; a longer list leaves the three action
				// buttons as the layout defines them.
				int size = buttonCodes.size();
				if(size == 1) {
					MallStatusCode mallStatusCode = buttonCodes.get(0);
					String code = mallStatusCode.code;
					btnActionOne.setVisibility(View.INVISIBLE);
					btnActionTwo.setVisibility(View.INVISIBLE);
					btnActionThree.setVisibility(View.VISIBLE);
					
					// Codes 500, 300, 600, 800 and 1200 get the pink-text selector, code 200 gets
					// its own background, and any other code gets the default background with
					// white text. The same rule repeats for every slot below.
					if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
						btnActionThree.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
						btnActionThree.setTextColor(getResources().getColor(R.color.lmall_pink));
					}else if("200".equals(code)) {
						btnActionThree.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
						btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
					}else {
						btnActionThree.setBackgroundResource(R.drawable.lmall_btn_login);
						btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
					}
					btnActionThree.setText(mallStatusCode.title);
					btnActionThree.setTag(mallStatusCode);
				}else if(size == 2) {
					// Two codes: the first goes to the middle button and the second to the
					// rightmost, with the leftmost slot kept invisible.
					btnActionOne.setVisibility(View.INVISIBLE);
					btnActionTwo.setVisibility(View.VISIBLE);
					btnActionThree.setVisibility(View.VISIBLE);
					
					for(int i=0;i<2;i++) {
						MallStatusCode mallStatusCode = buttonCodes.get(i);
						String code = mallStatusCode.code;
						if(i==0) {
							if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_pink));
							}else if("200".equals(code)) {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_white));
							}else {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_btn_login);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_white));
							}
							btnActionTwo.setText(mallStatusCode.title);
							btnActionTwo.setTag(mallStatusCode);
						}else if(i==1) {
							if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
								btnActionThree.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_pink));
							}else if("200".equals(code)) {
								btnActionThree.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
							}else {
								btnActionThree.setBackgroundResource(R.drawable.lmall_btn_login);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
							}
							btnActionThree.setText(mallStatusCode.title);
							btnActionThree.setTag(mallStatusCode);
						}
					}
				}else if(size == 3) {
					// Three codes fill the buttons left to right in list order, for example [100,
					// 800, 1000] → One=100, Two=800, Three=1000.
					btnActionOne.setVisibility(View.VISIBLE);
					btnActionTwo.setVisibility(View.VISIBLE);
					btnActionThree.setVisibility(View.VISIBLE);
					
					for(int i=0;i<3;i++) {
						MallStatusCode mallStatusCode = buttonCodes.get(i);
						String code = mallStatusCode.code;
						if(i==0) {
							if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
								btnActionOne.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
								btnActionOne.setTextColor(getResources().getColor(R.color.lmall_pink));
							}else if("200".equals(code)) {
								btnActionOne.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
								btnActionOne.setTextColor(getResources().getColor(R.color.lmall_white));
							}else {
								btnActionOne.setBackgroundResource(R.drawable.lmall_btn_login);
								btnActionOne.setTextColor(getResources().getColor(R.color.lmall_white));
							}
							btnActionOne.setText(mallStatusCode.title);
							btnActionOne.setTag(mallStatusCode);
						}else if(i==1) {
							if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_pink));
							}else if("200".equals(code)) {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_white));
							}else {
								btnActionTwo.setBackgroundResource(R.drawable.lmall_btn_login);
								btnActionTwo.setTextColor(getResources().getColor(R.color.lmall_white));
							}
							btnActionTwo.setText(mallStatusCode.title);
							btnActionTwo.setTag(mallStatusCode);
						}else if(i==2) {
							if("500".equals(code) || "300".equals(code) || "600".equals(code) || "800".equals(code) || "1200".equals(code)) {
								btnActionThree.setBackgroundResource(R.drawable.lmall_goods_input_cance_selector);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_pink));
							}else if("200".equals(code)) {
								btnActionThree.setBackgroundResource(R.drawable.lmall_order_detail_goto_comment_bg);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
							}else {
								btnActionThree.setBackgroundResource(R.drawable.lmall_btn_login);
								btnActionThree.setTextColor(getResources().getColor(R.color.lmall_white));
							}
							btnActionThree.setText(mallStatusCode.title);
							btnActionThree.setTag(mallStatusCode);
						}
					}
				}
			}
		}else {
			// Both views are looked up only on this path because only this path hides them.
			View rlBottom = view.findViewById(R.id.order_detail_bottom_rl);
			View line = view.findViewById(R.id.line);
			rlBottom.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		// These listeners are set even when the bar is hidden. Each one reads the MallStatusCode
		// that the layout code above stored as the button's tag.
		btnActionOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
				actionRun(mallStatusCode);
			}
		});
		
		btnActionTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
				actionRun(mallStatusCode);
			}
		});
		
		btnActionThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallStatusCode mallStatusCode = (MallStatusCode) v.getTag();
				actionRun(mallStatusCode);
			}
		});
	}
	
	/**
	 * Dispatches on the status code string, and codes with no branch do nothing. Codes 800 and 900
	 * ask for confirmation before calling action(); code 1000 calls action("0") immediately.
	 */
	public void actionRun(MallStatusCode mallStatusCode) {
		if("100".equals(mallStatusCode.code)) {//去付款
			// Opening payment is left to whatever receiver listens for this broadcast. It passes
			// the order serial, the excluded payment types and the isFirstBuy flag from
			// doBackgroundLoad.
			Intent intent = new Intent("android.intent.action.OpenPayWindow");
			intent.putExtra("order_sn", orderDetail.order_info.order_sn);
			intent.putStringArrayListExtra("nopayment_type", orderDetail.order_info.nopayment_type);
			intent.putExtra("isFirstBuy", isFirstBuy);
			getActivity().sendBroadcast(intent);
			//按钮数据统计
			Tools.collectMamaMallButtonStringData(getActivity(), "orders_detail", " ", "clear");
			
		}else if("200".equals(mallStatusCode.code)) {//去评价
			//按钮数据统计
			Tools.collectMamaMallButtonStringData(getActivity(), "orders_detail", " ", "feedback");
			
			Intent intent = new Intent(getActivity(), MallEvaluation.class);
			intent.putExtra("order_sn", orderDetail.order_info.order_sn);
			ArrayList<OrderDetail.OrderGoodsInfo> order_goods = orderDetail.order_goods;
			// Flattens the goods of every OrderGoodsInfo group into one list, skipping null groups
			// and empty lists. For example, groups with 2 and 1 items give 3 goods, which are sent
			// as an Object[] extra.
			List<MallOrderGoods> tmpGoodses = new ArrayList<MallOrderGoods>();
			for(OrderDetail.OrderGoodsInfo goodsInfo : order_goods) {
				if(goodsInfo != null) {
					ArrayList<MallOrderGoods> goodses = goodsInfo.list;
					if(goodses != null && !goodses.isEmpty()) {
						tmpGoodses.addAll(goodses);
					}
				}
			}
			intent.putExtra("goods_list", tmpGoodses.toArray());
			// Started for a result so that onActivityResult can reload the order and check the
			// user level after evaluating.
			startActivityForResult(intent, EVALUATION_FLAG);
			
		}else if("300".equals(mallStatusCode.code)) {//查看评价
			Intent intent = new Intent(getActivity(),MallOrderCommentList.class);
			intent.putExtra("order_sn", orderDetail.order_info.order_sn);
			startActivity(intent);
			
		}else if("400".equals(mallStatusCode.code)) {//添加收货地址
			Intent intent = new Intent();
			intent.setClass(getActivity(), MallInputAddress.class);
			intent.putExtra("flag","update");
			intent.putExtra("isIdCardMark","2");
			intent.putExtra("order_flag", true);
			intent.putExtra("order_sn", orderDetail.order_info.order_sn);
			startActivityForResult(intent, 390);
			
		}else if("500".equals(mallStatusCode.code)) {//申请退款
			Intent intent = new Intent();
			intent.setClass(getActivity(), GenericActivity.class);
			intent.putExtra("android.intent.extra.TITLE_NAME","申请退款");
			intent.putExtra("android.intent.extra.TITLE_BG_COLOR", true);
			// GenericActivity receives an Action whose type and key/value pairs select the page to
			// show; the refund detail and return branches below build theirs the same way.
			Action action = new Action();
			action.type = "ApplyRefund";
			action.put("apply_type","refund");
			action.put("order_sn",orderDetail.order_info.order_sn);
			intent.putExtra("android.intent.extra.ACTION", action);
			startActivity(intent);
			//按钮数据统计
			Tools.collectMamaMallButtonStringData(getActivity(), "order_confirm", " ", "refund");
			
		}else if("600".equals(mallStatusCode.code)) {//查看详情
			Intent intent = new Intent();
			intent.setClass(getActivity(), GenericActivity.class);
			intent.putExtra("android.intent.extra.TITLE_NAME","退款详情 ");
			intent.putExtra("android.intent.extra.TITLE_BG_COLOR", true);
			Action action = new Action();
			action.type = "RefundReturnDetail";
			action.put("apply_type","refund");
			action.put("order_sn",orderDetail.order_info.order_sn);
			action.put("return_sn",orderDetail.order_info.return_sn);
			action.put("product_sn", orderDetail.order_info.product_sn);
			intent.putExtra("android.intent.extra.ACTION", action);
			startActivity(intent);
			//按钮数据统计
			Tools.collectMamaMallButtonStringData(getActivity(), "order_confirm", " ", "check_refund");
			
		}else if("700".equals(mallStatusCode.code)) {//查看发货单号
			
		}else if("800".equals(mallStatusCode.code)) {//取消订单
			// Cancelling runs only after the user confirms with the positive button; the negative
			// button has no listener and just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("友情提示");
			builder.setMessage("确定取消订单？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					action("1");
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			
		}else if("900".equals(mallStatusCode.code)) {//删除订单
			Tools.showConfirmDialog(getActivity(), getString(R.string.delete),
					getString(R.string.tip_hide_order),
					R.string.delete, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirm dialog is dismissed before the delete task starts.
							dialog.dismiss();
							action("2");
						}
					});
		}else if("1000".equals(mallStatusCode.code)) {//再次购买
			action("0");
			
		}else if("1200".equals(mallStatusCode.code)) {//退货
			Intent intent = new Intent();
			intent.setClass(getActivity(), GenericActivity.class);
			intent.putExtra("android.intent.extra.TITLE_NAME","退货");
			intent.putExtra("android.intent.extra.TITLE_BG_COLOR", true);
			Action action = new Action();
			action.type = "CustomerServiceReturn";
			action.put("apply_type","return");
			action.put("order_sn",orderDetail.order_info.order_sn);
			action.put("product_sn", orderDetail.order_info.product_sn);
			intent.putExtra("android.intent.extra.ACTION", action);
			startActivity(intent);
		}
	}
	
	/**
	 * Splits the codes into the delete code ("900") and everything else, keeping the order and
	 * skipping null entries. For example, [100, 900, 800] gives {900, [100, 800]}. If "900"
	 * appears twice, the last one wins.
	 */
	private Object[] checkButton(List<MallStatusCode> mallStatusCodes) {
		MallStatusCode deleteCode = null;
		List<MallStatusCode> data = new ArrayList<MallStatusCode>();
		if(mallStatusCodes != null && !mallStatusCodes.isEmpty()) {
			for(MallStatusCode mallStatusCode : mallStatusCodes) {
				if(mallStatusCode != null) {
					String code = mallStatusCode.code;
					if("900".equals(code)) {
						deleteCode = mallStatusCode;
					}else {
						data.add(mallStatusCode);
					}
				}
			}
		}
		return new Object[]{deleteCode,data};
	}
	
	/**
	 * 0=再次购买,1=取消,2=删除
	 * @param type
	 */
	private void action(String type) {
		// The constructor arguments (activity, type) come back as objs[0] and objs[1] in every
		// callback, while execute's arguments (type, order_sn) reach doInBackgroundImpl as arg0.
		actionTask = new AsyncWeakTask<String, Object, String[]>(getActivity(),type) {
			Dialog mDialog = null;
			// Set when the loading dialog is dismissed for any reason, including the user backing
			// out; onPostExecute then drops the result without showing anything.
			boolean isCanceled = false;
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
				Context context = (Context) objs[0];
				String type = (String) objs[1];
				String tip = "";
				if("0".equals(type)) {
					tip = context.getString(R.string.goodsdetail_join_shoppingcar_dialog_tip);
				}else if("1".equals(type)) {
					tip = "正在取消";
				}else if("2".equals(type)) {
					tip = "正在删除";
				}
				// The tip depends on the type, and an unknown type shows an empty tip.
				mDialog = LoadingDialog.createLoadingDialog(context,tip);
				mDialog.show();
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isCanceled = true;
					}
				});
			}
			@Override
			protected String[] doInBackgroundImpl(String... arg0) throws Exception {
				String type = arg0[0];
				// Picks the network call by type; a type other than 0, 1 or 2 returns null, which
				// onPostExecute ignores.
				return "0".equals(type) ? MallNetManager.loadBuyAgain(getActivity(), arg0[1]) 
						: "1".equals(type) ? MallNetManager.cancelOrder(getActivity(), arg0[1])
							: "2".equals(type) ? MallNetManager.deleteOrder(getActivity(), arg0[1])
								: null;
			}
			@Override
			protected void onPostExecute(Object[] objs, String[] result) {
				super.onPostExecute(objs, result);
				// The check comes before mDialog.dismiss(), because dismissing the dialog here
				// also sets isCanceled through the listener.
				if(!isCanceled) {
					mDialog.dismiss();
					if(result != null && result.length != 0) {
						Context context = (Context) objs[0];
						// result[0] equal to "0" means success. On failure, a second element is
						// used as the message when present, for example {"1", "msg"} shows "msg",
						// and otherwise the per-type fallback text is shown.
						String ret = result[0];
						String type = (String) objs[1];
						if("0".equals(ret)) {//成功
							if("0".equals(type)) {//再次购买
								Intent intent = new Intent(context,ShoppingCarActivity.class);
								context.startActivity(intent);
								
							}else if("1".equals(type)) {//取消订单
								Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
								((Activity)context).setResult(Activity.RESULT_OK);
								context.sendBroadcast(new Intent("refresh_order_list"));
								((Activity)context).finish();
							}else if("2".equals(type)) {//删除订单
								Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
								context.sendBroadcast(new Intent("refresh_order_list"));
								((Activity)context).finish();
							}
						}else {
							String tip = "";
							if(result.length == 2) {
								tip = result[1];
							}else {
								if("0".equals(type)) {//再次购买
									tip = context.getString(R.string.lmall_buy_again_failed_tip_text);
								}else if("1".equals(type)) {//取消订单
									tip = "取消失败";
								}else if("2".equals(type)) {//删除订单
									tip = "删除失败";
								}
							}
							Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			@Override
			protected void onException(Object[] objs, Exception e) {
				super.onException(objs, e);
				// Dismissing here also flips isCanceled, which has no effect because onPostExecute
				// does not run after an exception.
				mDialog.dismiss();
				Context context = (Context) objs[0];
				String type = (String) objs[1];
				String tip = "";
				if("0".equals(type)) {//再次购买
					tip = context.getString(R.string.lmall_buy_again_failed_tip_text);
				}else if("1".equals(type)) {//取消订单
					tip = "取消失败";
				}else if("2".equals(type)) {//删除订单
					tip = "删除失败";
				}
				Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			}
		};
		actionTask.execute(type,orderDetail.order_info.order_sn);
	}
	
	/**
	 * Runs on the inherited executorService and switches to the UI thread only to show the
	 * upgrade. For example, data {"0", "2", "3"} shows the level-3 upgrade, while equal levels
	 * show nothing.
	 */
	private void userLevelUpgrade() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String[] data = MallNetManager.getUserLevel(getActivity());
					if(data != null && "0".equals(data[0])) {//成功
						final String oldLv = data[1];
						final String newLv = data[2];
						if(Integer.parseInt(newLv) > Integer.parseInt(oldLv)) {//等级提升
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Tools.showGradeUpgrade(getActivity(), newLv);
								}
							});
						}
					}
				} catch (Exception e) {
					// A non-numeric level makes parseInt throw, which ends up here, so the check
					// fails without any visible message.
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only returns from the evaluation screen are handled here: the order is reloaded so its
		// status codes and buttons update, and then the level check runs.
		if(requestCode == EVALUATION_FLAG) {//添加评价返回
			refresh();
			userLevelUpgrade();
		}
	}

	@Override
	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		// The load argument is the order serial number, which is also what the express and
		// first-buyer calls use.
		String order_sn = (String) serializable;
		OrderDetail data = MallNetManager.loadOrderDetail(getActivity(),order_sn);
		
        // Shipping records are optional: if that call throws, the order detail is still returned
        // without them.
        try {
            ArrayList<MallOrderExpress> mallOrderExpresss =  MallNetManager.loadOrderExpress(getActivity(), order_sn);
            data.mallOrderExpresss = mallOrderExpresss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
        	// A failure here keeps isFirstBuy at its previous value instead of failing the whole
        	// load.
        	isFirstBuy = MallNetManager.loadNewBuyer(getActivity());
        	
        }catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	@Override
	protected void onResultIsNull(LinearLayout parent) {}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the task and clearing the reference keeps its callbacks from touching a
		// destroyed view later.
		if(actionTask != null) {
			actionTask.cancel(true);
			actionTask = null;
		}
		
		if(mAdapter != null) {
			mAdapter.onDestory();
		}
		if(mReceiver != null) {
			// The field is cleared after unregistering, so a later call skips the unregister,
			// which the null check above relies on.
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
}
