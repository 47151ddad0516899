/*
 * Shows the order's current discounts as text built from the favourable extra, then a list. Row 0
 * means no coupon, and each later row is a coupon from the coupon_list extra. A tap returns
 * "discount": empty for row 0, otherwise that coupon's id. The convert button sends the entered
 * code to activationCoupn on the executor. When ret is "0", the returned coupons replace the list.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.MallOrderFavorableInfo;
import com.lanravo.mallLib.MaMaHelp.domain.OrderCouponList;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's discounts: the current ones as a header, then "none" and the usable coupons; a code
 * can be redeemed into the list. The chosen coupon goes back as "discount" for the confirmation to
 * price again.
 */
public class MallOrderFavourableList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private EditText editCode;
	private TextView txtFavourable;
	/**
	 * Starts empty, so with no coupon_list extra the list shows only the no-coupon row;
	 * showCoupons replaces it as a whole.
	 */
	private List<OrderCouponList> coupons = new ArrayList<OrderCouponList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_order_favourable);
		((TextView) findViewById(R.id.txt_title_text)).setText(R.string.lmall_favourable_title);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.btn_convert).setOnClickListener(this);
		editCode = (EditText) findViewById(R.id.edit_code);
		txtFavourable = (TextView) findViewById(R.id.txt_favourable);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		// Unchecked cast: the extra is expected to be a serialized list of MallOrderFavorableInfo.
		List<MallOrderFavorableInfo> favourable = (List<MallOrderFavorableInfo>) getIntent().getSerializableExtra("favourable");
		StringBuilder text = new StringBuilder();
		if (favourable != null) {
			for (MallOrderFavorableInfo info : favourable) {
				// Each discount becomes one line of "title  subtitle  ¥price"; the trim below
				// drops the last newline.
				text.append(info.title).append("  ").append(info.subtitle).append("  ¥").append(info.price).append('\n');
			}
		}
		txtFavourable.setText(text.toString().trim());
		// Builds the list from the coupon_list extra when it is present.
		showCoupons((List<OrderCouponList>) getIntent().getSerializableExtra("coupon_list"));
	}

	private void showCoupons(List<OrderCouponList> list) {
		// A null list keeps the current coupons, for example when the extra is missing or a
		// redemption returns no data.
		if (list != null) {
			coupons = list;
		}
		ArrayList<String> rows = new ArrayList<String>();
		// Row 0 is always the no-coupon choice, so coupon i appears at row i+1.
		rows.add(getString(R.string.lmall_favourable_none));
		for (OrderCouponList coupon : coupons) {
			rows.add(coupon.coupon_title + "  ¥" + coupon.coupon_worth);
		}
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping row 2, for example, returns coupons.get(1).coupon_id, and row 0 returns an empty
		// string.
		setResult(RESULT_OK, new Intent().putExtra("discount", position == 0 ? "" : coupons.get(position - 1).coupon_id));
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only two views have this listener, so every other click is btn_convert.
		if (v.getId() == R.id.back_button) {
			finish();
			return;
		}
		final String code = editCode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showShortToast(R.string.lmall_favourable_code_empty);
			return;
		}
		// The dialog is cancelled on the UI thread whatever the outcome.
		LoadingDialog.showDialog(this, "");
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				final GeneralResult<List<OrderCouponList>> result = MallNetManager.activationCoupn(MallOrderFavourableList.this, code);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadingDialog.cancelDialog();
						// A null result is reported as the network being busy.
						if (result == null) {
							showShortToast(R.string.network_busy_wait);
						} else {
							// The server's message is shown whether the redemption succeeded or
							// not.
							showShortToast(result.msg);
							if ("0".equals(result.ret)) {
								// The code is cleared only on success, so a failed code stays in
								// the field for correction.
								editCode.setText("");
								showCoupons(result.data);
							}
						}
					}
				});
			}
		});
	}
}
