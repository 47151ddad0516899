/*
 * Shows one refund or return request. The Action passed to the background load supplies the
 * request's keys. The layout is built once that load finishes. Two buttons send a courier and
 * waybill number or withdraw the request. Both go through operate, whose AsyncTask reports the
 * server's message and, on success, tells order lists to refresh and reloads this screen.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.io.Serializable;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderGoods;
import com.lanravo.mallLib.MaMaHelp.domain.OperateRefundReturnResult;
import com.lanravo.mallLib.MaMaHelp.domain.RefundReturnDetail;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/**
 * GenericActivity's RefundReturnDetail: the state of a refund or return; a return waiting for the
 * goods takes the courier and waybill number, and an open request can be withdrawn.
 */
public class RefundReturnDetailFragment extends BaseLoadFragment {

	/**
	 * Set in doBackgroundLoad and read by arg, including later from operate, so arg must not be
	 * called before the load has run.
	 */
	private Action action;
	private RefundReturnDetail detail;

	@Override
	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		action = (Action) serializable;
		return MallNetManager.loadRefundReturnDetail(getActivity(), arg("apply_type"), arg("order_sn"), arg("return_sn"), arg("product_sn"));
	}

	private String arg(String key) {
		// Every key is cast to String, so a non-String value in the Action throws
		// ClassCastException.
		return (String) action.get(key);
	}

	@Override
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		detail = (RefundReturnDetail) result;
		View view = inflater.inflate(R.layout.lmall_refund_return_detail, container, false);
		StringBuilder sb = new StringBuilder();
		// Builds one text block of labelled lines: type and number, status, reason, description
		// and amount.
		sb.append(detail.type_text).append("单号：").append(detail.return_sn).append("\n状态：").append(detail.status_text).append("\n原因：")
				.append(detail.reason).append("\n说明：").append(detail.desc).append("\n金额：￥").append(detail.amount);
		// The courier line appears only once a waybill number exists.
		if (!TextUtils.isEmpty(detail.express_no)) {
			sb.append("\n寄回快递：").append(detail.express_name).append(' ').append(detail.express_no);
		}
		// A null goods list is skipped; each item adds "name xcount".
		if (detail.goods_list != null) {
			for (MallOrderGoods g : detail.goods_list) {
				sb.append('\n').append(g.goods_name).append(" x").append(g.goods_number);
			}
		}
		((TextView) view.findViewById(R.id.tvInfo)).setText(sb);
		final EditText etName = (EditText) view.findViewById(R.id.etExpressName);
		final EditText etNo = (EditText) view.findViewById(R.id.etExpressNo);
		// The courier entry area is shown only when need_express is exactly "1".
		view.findViewById(R.id.llExpress).setVisibility("1".equals(detail.need_express) ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btnExpress).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim(), no = etNo.getText().toString().trim();
				// Both fields must be non-empty after trimming, or a toast is shown and nothing is
				// sent.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(no)) {
					showShortToast(R.string.lmall_refund_express_empty);
				} else {
					operate(name, no);
				}
			}
		});
		View btnCancel = view.findViewById(R.id.btnCancel);
		// The withdraw button appears only when can_cancel is "1".
		btnCancel.setVisibility("1".equals(detail.can_cancel) ? View.VISIBLE : View.GONE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null name selects the withdraw branch of operate.
				operate(null, null);
			}
		});
		return view;
	}

	/** Sends the courier when a name is given, else withdraws the request. */
	private void operate(final String expressName, final String expressNo) {
		new AsyncTask<Void, Void, OperateRefundReturnResult>() {
			@Override
			protected OperateRefundReturnResult doInBackground(Void... params) {
				try {
					return expressName != null ? MallNetManager.submitRefundExpress(getActivity(), detail.return_sn, expressName, expressNo)
							: MallNetManager.cancelRefundReturn(getActivity(), "refund".equals(arg("apply_type")) ? "1" : "2", detail.return_sn);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request yields null, which onPostExecute reports as no network.
					return null;
				}
			}

			@Override
			protected void onPostExecute(OperateRefundReturnResult result) {
				// The fragment may have left its activity during the request, so the result is
				// dropped.
				if (getActivity() == null) {
					return;
				}
				if (result == null) {
					Toast.makeText(getActivity(), R.string.network_no_available, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
				// Server ret "0" is success; otherwise only the server's message is shown.
				if ("0".equals(result.ret)) {
					// Broadcasts refresh_order_list for any order-list receivers, then calls the
					// base fragment's refresh().
					getActivity().sendBroadcast(new Intent("refresh_order_list"));
					refresh();
				}
			}
		}.execute();
	}
}
