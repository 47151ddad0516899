/*
 * Lists the user's coupons and claims new ones by code. load runs on executorService: it fetches
 * the coupon count and the list, turns each coupon into one text row, then updates the title,
 * toast, empty view and adapter on the UI thread. A successful claim clears the code field and
 * calls load again.
 */
package com.lanravo.mallLib.MaMaHelp.Mall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

/** My unused coupons, and claiming one by its code. */
public class MallCouponActivity extends BaseActivity {

	private EditText codeEt;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_coupon);
		initTitle("我的优惠券");
		codeEt = (EditText) findViewById(R.id.code_et);
		listView = (ListView) findViewById(R.id.lv);
		findViewById(R.id.claim_btn).setOnClickListener(this);
		// The first load starts as soon as the views are bound.
		load();
	}

	private void load() {
		executorService.execute(new Runnable() {
			public void run() {
				final ArrayList<String> rows = new ArrayList<String>();
				String num = null;
				boolean ok = false;
				try {
					GeneralResult<String> count = MallNetManager.getCouponNum(MallCouponActivity.this);
					// A null count result leaves num null, and the title then shows no number.
					num = count == null ? null : count.data;
					JSONArray list = new JSONObject(HttpRequest.sendGetRequestWithMd5(MallCouponActivity.this, Define.mall_host
							+ "/api-coupon/list", null)).getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject c = list.getJSONObject(i);
						// With title "A", worth "10", instr "B" and valid_time "C", the row reads
						// "A  ¥10\nB  C".
						rows.add(c.optString("coupon_title") + "  ¥" + c.optString("coupon_worth") + "\n" + c.optString("instr") + "  "
								+ c.optString("valid_time"));
					}
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A count of "3" gives "我的优惠券(3)".
				final String title = num == null ? "我的优惠券" : "我的优惠券(" + num + ")";
				final boolean failed = !ok;
				runOnUiThread(new Runnable() {
					public void run() {
						initTitle(title);
						if (failed) {
							showShortToast(getString(R.string.network_busy_wait));
						}
						// The empty text shows only after a successful load with no rows. After a
						// failure it stays hidden.
						findViewById(R.id.empty_tv).setVisibility(!failed && rows.isEmpty() ? View.VISIBLE : View.GONE);
						// The adapter is set even after a failure, and then it holds any rows
						// added before the exception.
						listView.setAdapter(new ArrayAdapter<String>(MallCouponActivity.this, android.R.layout.simple_list_item_1, rows));
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		final String code = codeEt.getText().toString().trim();
		// A blank or all-space code is rejected before any network call.
		if (code.length() == 0) {
			showShortToast("请输入优惠券兑换码");
			return;
		}
		executorService.execute(new Runnable() {
			public void run() {
				GeneralResult<String> result = null;
				try {
					result = MallNetManager.specialDoGetCoupon(MallCouponActivity.this, code);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final GeneralResult<String> r = result;
				runOnUiThread(new Runnable() {
					public void run() {
						// A null result means the request threw, so a generic busy text is shown;
						// otherwise the server's msg is shown.
						showShortToast(r == null ? getString(R.string.network_busy_wait) : r.msg);
						// Only ret "0" counts as a successful claim. Reloading then refreshes both
						// the list and the count in the title.
						if (r != null && "0".equals(r.ret)) {
							codeEt.setText("");
							load();
						}
					}
				});
			}
		});
	}
}
