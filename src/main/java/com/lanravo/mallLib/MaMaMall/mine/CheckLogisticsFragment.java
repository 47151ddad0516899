/*
 * Loads an order's logistics in the background and shows them as one text view. The courier and
 * waybill number come first, then each tracking step as a time line and a text line, with blank
 * lines between steps.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import java.io.Serializable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.LogisticsInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderExpress;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

/** GenericActivity's CheckLogistics: the courier, waybill number and tracking steps of an order. */
public class CheckLogisticsFragment extends BaseLoadFragment {

	@Override
	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		// The order number comes from the Action that GenericActivity set as this fragment's
		// serializable.
		return MallNetManager.loadCheckLogistics(getActivity(), (String) ((Action) serializable).get("order_sn"));
	}

	@Override
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogisticsInfo info = (LogisticsInfo) result;
		StringBuilder sb = new StringBuilder("快递公司：" + info.express_name + "\n运单号：" + info.express_no);
		// With no steps, only the courier and waybill lines show.
		if (info.list != null) {
			for (MallOrderExpress step : info.list) {
				sb.append("\n\n").append(step.time).append('\n').append(step.context);
			}
		}
		TextView view = (TextView) inflater.inflate(R.layout.lmall_order_text_item, container, false);
		view.setText(sb);
		return view;
	}
}
