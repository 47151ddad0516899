/*
 * Shows the user's saved addresses, one row each with consignee, phone, full address and a default
 * mark. The edit and delete buttons call back into MallAddressManager with the row position, and
 * that screen does the real work. Rows reuse convertView, so every field and listener is set again
 * on each bind.
 */
package com.lanravo.mallLib.Mall.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaMall.mine.MallAddressManager;

/** The rows of MallAddressManager: consignee, phone, address, default mark, edit and delete. */
public class MallAddressManagerAdapter extends BaseAdapter {

	private ArrayList<MallAddress> list;
	private Context context;
	private MallAddressManager manager;

	public MallAddressManagerAdapter(ArrayList<MallAddress> list, Context context, MallAddressManager manager) {
		this.list = list;
		this.context = context;
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_address_item, parent, false);
		}
		// Final so the click listeners can capture this row's address.
		final MallAddress address = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(address.name);
		((TextView) convertView.findViewById(R.id.phone_tv)).setText(address.phone);
		((TextView) convertView.findViewById(R.id.address_tv)).setText(address.prov + " " + address.city + " "
				+ address.district + " " + address.details);
		// Only default_setting "1" shows the mark. INVISIBLE rather than GONE keeps the row layout
		// the same either way.
		convertView.findViewById(R.id.default_tv).setVisibility("1".equals(address.default_setting) ? View.VISIBLE : View.INVISIBLE);
		// Listeners are replaced on each bind, so a recycled row acts on its current position, not
		// an old one.
		convertView.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				manager.updateAddress(position);
			}
		});
		convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hands over the row's default flag along with its position.
				manager.deleteAddress(position, address.default_setting);
			}
		});
		return convertView;
	}
}
