/*
 * Shows OrderDetailFragment for the order in the order_sn extra. An OrderPayment is kept
 * registered for the activity's whole life: it is created and registered in onCreate, receives
 * every activity result, and is unregistered in onDestroy.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;

import com.lanravo.MaMaMall.pay.OrderPayment;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;

/** Hosts OrderDetailFragment for the order in extra order_sn and pays it on its OpenPayWindow broadcast. */
public class MallOrderDetailActivity extends BaseActivity {

	private OrderPayment orderPayment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_order_frame);
		initTitle(getString(R.string.lmall_order_detail));
		orderPayment = new OrderPayment(this);
		orderPayment.register();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so no duplicate is stacked.
		if (savedInstanceState == null) {
			OrderDetailFragment fragment = new OrderDetailFragment();
			fragment.setSerializable(getIntent().getStringExtra("order_sn"));
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, and OrderPayment decides which ones are its own.
		orderPayment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		orderPayment.unregister();
		super.onDestroy();
	}
}
