/*
 * Hosts one fragment picked by the type of the Action passed in the intent, after titling the
 * screen from the intent. The fragment gets the Action as its serializable and the intent extras
 * as its arguments.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.os.Bundle;

import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.GoodsListCouponFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.EssenceReportListFragment;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.MyTryoutFragment;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailCouponFragment;

/**
 * Hosts the fragment named by the type of the Action in extra android.intent.extra.ACTION.
 */
public class GenericActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_generic_activity);
		initTitle(getIntent().getStringExtra("android.intent.extra.TITLE_NAME"));
		Action action = (Action) getIntent().getSerializableExtra("android.intent.extra.ACTION");
		if (savedInstanceState != null) {
			// On recreation the fragment manager restores the earlier fragment, so adding a new
			// one would duplicate it.
			return;
		}
		BaseFragment fragment = createFragment(action.type);
		if (fragment == null) {
			// An unknown type has no screen to show, so the activity closes.
			finish();
			return;
		}
		fragment.setSerializable(action);
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
	}

	private BaseFragment createFragment(String type) {
		switch (type) {
		case "GoodsDetailCoupon":
			return new GoodsDetailCouponFragment();
		case "GoodsListCouponFragment":
			return new GoodsListCouponFragment();
		case "MyTryout":
			return new MyTryoutFragment();
		case "EssenceReportList":
			return new EssenceReportListFragment();
		case "ApplyRefund":
		// Refund and return requests share one fragment, which reads apply_type to tell them
		// apart.
		case "CustomerServiceReturn":
			return new ApplyRefundFragment();
		case "RefundReturnDetail":
			return new RefundReturnDetailFragment();
		case "CheckLogistics":
			return new CheckLogisticsFragment();
		default:
			return null;
		}
	}
}
