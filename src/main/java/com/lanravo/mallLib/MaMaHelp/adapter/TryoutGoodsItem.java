/*
 * ListItem of type 0 for a TryoutCenterMyTryout. onCreateView inflates the row and binds it at
 * once through onUpdateView, which fills the picture, texts and buttons. It also sets three click
 * targets: the check button opens the report list in GenericActivity, the edit button opens the
 * report editor, and the row opens the goods detail, each carrying try_id.
 */
package com.lanravo.mallLib.MaMaHelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.adapter.data.holder.ListItem;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.MyTryoutFragment;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutGoodsDetailActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterMyTryout;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutReportEditActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.mine.GenericActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One of my tryouts (as MyTryoutAdapter's rows): picture, name, quota and applicants, state, reports. */
public class TryoutGoodsItem extends ListItem {

	public TryoutGoodsItem(TryoutCenterMyTryout tryout, DisplayImageOptions options) {
		// The options go to ListItem; the first entry of getDisplayImageOptions is later used for
		// the thumbnail.
		super(tryout, options);
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_mytryout_item, null);
		onUpdateView(context, position, view, data);
		return view;
	}

	@Override
	public void onUpdateView(final Context context, int position, View view, Object data) {
		final TryoutCenterMyTryout tryout = (TryoutCenterMyTryout) data;
		// When {1} and {2} of the quota text are filled, a null amount or apply_nums shows as "0".
		ImageLoader.getInstance().displayImage(tryout.goods_thumb, (ImageView) view.findViewById(R.id.ivIcon), getDisplayImageOptions()[0]);
		((TextView) view.findViewById(R.id.tvTitle)).setText(tryout.goods_name);
		((TextView) view.findViewById(R.id.tvApplyNum)).setText(context.getString(R.string.tryout_center_day_num_text)
				.replace("{1}", tryout.amount == null ? "0" : tryout.amount).replace("{2}", tryout.apply_nums == null ? "0" : tryout.apply_nums));
		((TextView) view.findViewById(R.id.tvStatus)).setText(tryout.status_msg);
		// Any status other than "4", null included, hides the received icon.
		view.findViewById(R.id.ivReceiveIcon).setVisibility("4".equals(tryout.status) ? View.VISIBLE : View.GONE);
		// The count is wrapped in a pink font tag and rendered with Html.fromHtml. A count above
		// zero shows the check button and hides the no-report text; zero does the reverse.
		long reports = tryout.getReportNum();
		((TextView) view.findViewById(R.id.tvReportNum)).setText(Html.fromHtml(context.getString(R.string.tryout_center_mytryout_report_num_text)
				.replace("{1}", "<font color='#ff6f84'>" + reports + "</font>")));
		view.findViewById(R.id.tvReportText).setVisibility(reports > 0 ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.btnCheck).setVisibility(reports > 0 ? View.VISIBLE : View.GONE);
		// Each bind sets new listeners that capture this call's tryout.
		view.findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("EssenceReportList");
				action.put("tryId", tryout.try_id);
				action.put("fromlmb", MyTryoutFragment.bundleArgs);
				context.startActivity(new Intent(context, GenericActivity.class).putExtra("android.intent.extra.TITLE_NAME", "报告列表")
						.putExtra("android.intent.extra.ACTION", action));
			}
		});
		// The edit button is hidden when btn_title is null or empty; its label is not set here.
		view.findViewById(R.id.btnEdit).setVisibility(TextUtils.isEmpty(tryout.btn_title) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, TryoutReportEditActivity.class).putExtra("tryoutid", tryout.try_id));
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, TryOutGoodsDetailActivity.class).putExtra("tryId", tryout.try_id));
			}
		});
	}
}
