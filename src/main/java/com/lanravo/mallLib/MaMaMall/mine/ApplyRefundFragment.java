/*
 * Shows a refund or return form for one order, fills it from the server, and submits the user's
 * reason, description and photos. doBackgroundLoad keeps the Action and loads the form data, plus
 * the order's existing return records when apply_type is not refund. onCreateViewCompletely then
 * builds the goods summary, those return rows and the input handlers. Photos come back from
 * BucketListActivity through the shared BaseActivity.imageChose list, which onResume picks up.
 * submit uploads each photo and sends the request; on success it broadcasts refreshes, opens the
 * new detail page and finishes the activity.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.io.Serializable;
import java.util.ArrayList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.OrderDetailFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.BucketListActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.ApplyRefund;
import com.lanravo.mallLib.MaMaHelp.domain.CustomerServiceRefund;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.OperateRefundReturnResult;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GenericActivity's ApplyRefund and CustomerServiceReturn: a refund (apply_type refund) or return
 * request for an order with a reason, a description and up to three photos; a return also lists
 * the order's earlier returns.
 */
public class ApplyRefundFragment extends BaseLoadFragment {

	/**
	 * Cap on attached photos, enforced both by the add button and by onResume.
	 */
	private static final int MAX_PICTURES = 3;

	private Action action;
	private ApplyRefund refund;
	private ArrayList<CustomerServiceRefund> services;
	/**
	 * Local paths of the chosen photos in attach order; they are uploaded in this order on submit.
	 */
	private final ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Id of the reason picked in the dialog; it stays null until a pick, and until then submit
	 * stops with a toast.
	 */
	private String reasonId;
	private TextView tvReason;
	private EditText etDesc;
	private LinearLayout llPics;

	@Override
	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		// The Action must be stored before arg or isRefund is called, since both read it; every
		// later step relies on this field.
		action = (Action) serializable;
		// Only a return loads the order's earlier records; for a refund, services stays null and
		// no rows are added.
		if (!isRefund()) {
			services = MallNetManager.loadCustomerService(getActivity(), "1", "1", arg("order_sn"), null, arg("product_sn"));
		}
		return MallNetManager.loadApplyRefund(getActivity(), arg("apply_type"), arg("order_sn"), arg("product_sn"));
	}

	private String arg(String key) {
		return (String) action.get(key);
	}

	private boolean isRefund() {
		return "refund".equals(arg("apply_type"));
	}

	@Override
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refund = (ApplyRefund) result;
		View view = inflater.inflate(R.layout.lmall_apply_refund, container, false);
		StringBuilder goods = new StringBuilder();
		if (refund.goods != null) {
			for (MallOrderGoods g : refund.goods) {
				goods.append(g.goods_name).append(" x").append(g.goods_number).append('\n');
			}
		}
		// The label depends on apply_type, but the amount is max_amount in both cases, after one
		// line per goods item such as "name x2".
		goods.append(isRefund() ? "退款金额：￥" : "订单金额：￥").append(refund.max_amount);
		((TextView) view.findViewById(R.id.tvGoods)).setText(goods);
		((TextView) view.findViewById(R.id.tvTips)).setText(refund.tips);
		LinearLayout llServices = (LinearLayout) view.findViewById(R.id.llServices);
		if (services != null) {
			for (final CustomerServiceRefund service : services) {
				TextView row = (TextView) inflater.inflate(R.layout.lmall_order_text_item, llServices, false);
				row.setText(service.type_text + "单 " + service.return_sn + "：" + service.status_text);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDetail(service.return_sn, service.product_sn);
					}
				});
				llServices.addView(row);
			}
		}
		tvReason = (TextView) view.findViewById(R.id.tvReason);
		tvReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseReason();
			}
		});
		etDesc = (EditText) view.findViewById(R.id.etDesc);
		llPics = (LinearLayout) view.findViewById(R.id.llPics);
		view.findViewById(R.id.ivAddPic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pictures.size() < MAX_PICTURES) {
					// The picker is handed this static as its limit; for example, with one photo
					// attached it is set to two.
					BaseActivity.maxsize = MAX_PICTURES - pictures.size();
					Intent intent = new Intent(getActivity(), BucketListActivity.class);
					intent.putExtra("flag", "ApplyRefund");
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// llPics is null until the form view exists, so picks are not consumed before then; a
		// non-empty imageChose holds the picker's latest choices.
		if (llPics != null && !BaseActivity.imageChose.isEmpty()) {
			for (Images image : BaseActivity.imageChose) {
				// Picks past the cap are skipped silently, but they are still cleared below.
				if (pictures.size() < MAX_PICTURES) {
					pictures.add(image._data);
					ImageView iv = new ImageView(getActivity());
					int size = Tools.dip2px(getActivity(), 60);
					iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
					ImageLoader.getInstance().displayImage("file://" + image._data, iv);
					// Inserting at childCount minus one keeps the last existing child at the end
					// of the row.
					llPics.addView(iv, llPics.getChildCount() - 1);
				}
			}
			// Clearing the shared list stops the same photos from being added again on the next
			// resume.
			BaseActivity.imageChose.clear();
		}
	}

	private void chooseReason() {
		// Without reasons from the server, the tap does nothing.
		if (refund.reason == null) {
			return;
		}
		final String[] titles = new String[refund.reason.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = refund.reason.get(i).title;
		}
		new AlertDialog.Builder(getActivity()).setTitle(tvReason.getHint()).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog's items are in refund.reason order, so which indexes it directly.
				reasonId = refund.reason.get(which).id;
				tvReason.setText(titles[which]);
			}
		}).show();
	}

	private void submit() {
		if (TextUtils.isEmpty(reasonId)) {
			// The reason field's hint doubles as the prompt when no reason is chosen.
			Toast.makeText(getActivity(), tvReason.getHint(), Toast.LENGTH_SHORT).show();
			return;
		}
		final String desc = etDesc.getText().toString().trim();
		StringBuilder goods = new StringBuilder();
		if (refund.goods != null) {
			for (MallOrderGoods g : refund.goods) {
				// Goods ids are comma-joined with no leading comma; for example, ids 11 and 12
				// give "11,12".
				goods.append(goods.length() > 0 ? "," : "").append(g.goods_id);
			}
		}
		final String goodsIds = goods.toString();
		new AsyncTask<Void, Void, OperateRefundReturnResult>() {
			@Override
			protected OperateRefundReturnResult doInBackground(Void... params) {
				try {
					StringBuilder urls = new StringBuilder();
					for (String path : pictures) {
						// Photos upload one by one on the background thread; any exception aborts
						// the whole submit and shows the network error.
						urls.append(urls.length() > 0 ? "," : "").append(MallNetManager.uploadPicture(path));
					}
					return MallNetManager.submitApplyRefund(getActivity(), arg("apply_type"), arg("order_sn"), goodsIds, reasonId, desc, urls.toString());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(OperateRefundReturnResult result) {
				// The activity may be gone by the time the request returns.
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					Toast.makeText(getActivity(), R.string.network_no_available, Toast.LENGTH_SHORT).show();
				} else if (!"0".equals(result.ret)) {
					Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
					// On success, the order list and any open order detail are told to refresh or
					// close before this activity finishes.
					getActivity().sendBroadcast(new Intent("refresh_order_list"));
					getActivity().sendBroadcast(new Intent(OrderDetailFragment.ACTION_CLOSE_ORDER_DETAIL));
					openDetail(result.return_sn, arg("product_sn"));
					getActivity().finish();
				}
			}
		}.execute();
	}

	/**
	 * Opens RefundReturnDetail through GenericActivity, carrying over this form's apply_type and
	 * order_sn along with the given return and product numbers.
	 */
	private void openDetail(String returnSn, String productSn) {
		Action detail = new Action();
		detail.type = "RefundReturnDetail";
		detail.put("apply_type", arg("apply_type"));
		detail.put("order_sn", arg("order_sn"));
		detail.put("return_sn", returnSn);
		detail.put("product_sn", productSn);
		Intent intent = new Intent(getActivity(), GenericActivity.class);
		intent.putExtra("android.intent.extra.TITLE_NAME", isRefund() ? "退款详情" : "退货详情");
		intent.putExtra("android.intent.extra.ACTION", detail);
		startActivity(intent);
	}
}
