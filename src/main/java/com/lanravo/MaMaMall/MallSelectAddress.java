/*
 * Shows the user's addresses for the order to pick from. The list is loaded from
 * /api-user-address/list on the executor while a progress view is shown. showAddress then fills a
 * single-choice list and ticks the row whose address_id equals the addressId extra. Tapping a row
 * returns that MallAddress as "address". The add button, or the flag "add" on first creation,
 * opens MallInputAddress for a result. If the form returns an address, its intent becomes this
 * activity's result and the screen closes.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Define;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaHelp.utils.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the order's address from the user's list (the current one ticked) or a new one from
 * MallInputAddress; the choice goes back as the "address" extra. flag "add" (no address yet) opens
 * the form at once.
 */
public class MallSelectAddress extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Request code for the address form.
	 */
	private static final int INPUT_ADDRESS = 1;
	private ListView lv;
	/**
	 * Kept in the same order as the adapter rows, so onItemClick can index it by row.
	 */
	private final ArrayList<MallAddress> addresses = new ArrayList<MallAddress>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_mall_select_address);
		((TextView) findViewById(R.id.txt_title_text)).setText(R.string.lmall_select_address);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.add_address_btn).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemClickListener(this);
		loadAddress();
		// Opening the form only when there is no saved state stops a recreated activity from
		// opening a second form.
		if (savedInstanceState == null && "add".equals(getIntent().getStringExtra("flag"))) {
			inputAddress();
		}
	}

	private void inputAddress() {
		Intent intent = new Intent(this, MallInputAddress.class);
		intent.putExtra("flag", "add");
		// The isIdCardMark extra is passed to the form unchanged.
		intent.putExtra("isIdCardMark", getIntent().getStringExtra("isIdCardMark"));
		intent.putExtra("order_flag", false);
		startActivityForResult(intent, INPUT_ADDRESS);
	}

	private void loadAddress() {
		findViewById(R.id.init_progress_ll).setVisibility(View.VISIBLE);
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				final ArrayList<MallAddress> list = new ArrayList<MallAddress>();
				// Null means success; showAddress then uses the no-address text if the list is
				// empty.
				String error = null;
				try {
					JSONObject json = new JSONObject(HttpRequest.sendGetRequestWithMd5(MallSelectAddress.this, Define.mall_host + "/api-user-address/list", null));
					// A ret of "0" means success; any other value shows the server's msg.
					if ("0".equals(json.optString("ret"))) {
						JSONArray array = json.getJSONObject("data").getJSONArray("address_list");
						for (int i = 0; i < array.length(); i++) {
							// Each array element is passed as a string to MallAddress.parseinfo.
							list.add(MallAddress.parseinfo(array.getString(i)));
						}
					} else {
						error = json.optString("msg");
					}
				} catch (Exception e) {
					// Any exception, in the network or in the JSON, shows the generic busy message
					// with an empty list.
					error = getString(R.string.network_busy_wait);
				}
				final String msg = error;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread with final copies of the list and the message.
						showAddress(list, msg);
					}
				});
			}
		});
	}

	private void showAddress(ArrayList<MallAddress> list, String error) {
		findViewById(R.id.init_progress_ll).setVisibility(View.GONE);
		// Each load replaces the whole list.
		addresses.clear();
		addresses.addAll(list);
		ArrayList<String> rows = new ArrayList<String>();
		String addressId = getIntent().getStringExtra("addressId");
		for (MallAddress address : addresses) {
			rows.add(address.name + "  " + address.phone + "\n" + address.prov + " " + address.city + " " + address.district + " " + address.details);
		}
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
		for (int i = 0; i < addresses.size(); i++) {
			// A null addressId matches no row, so nothing is ticked; address_id itself must not be
			// null.
			if (addresses.get(i).address_id.equals(addressId)) {
				// setItemChecked counts header rows, so the header count is added to the address
				// index.
				lv.setItemChecked(i + lv.getHeaderViewsCount(), true);
			}
		}
		// The error page shows only when there are no addresses, with the load error or else the
		// no-address text.
		findViewById(R.id.error_page_rl).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.error_show_tv)).setText(error != null ? error : getString(R.string.lmall_no_address));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted, and taps outside the address range are ignored.
		int index = position - lv.getHeaderViewsCount();
		if (index >= 0 && index < addresses.size()) {
			setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(index)));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.add_address_btn) {
			inputAddress();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a form that returns an address closes this screen; cancelling the form leaves the
		// list open.
		if (requestCode == INPUT_ADDRESS && resultCode == RESULT_OK && data != null && data.hasExtra("address")) {
			// The form's intent is forwarded unchanged as this screen's result.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
