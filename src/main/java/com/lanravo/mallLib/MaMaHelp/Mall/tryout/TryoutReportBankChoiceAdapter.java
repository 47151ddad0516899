/*
 * List adapter that shows one row per TryoutBankInfo, displaying only its name. Row views are
 * reused through a holder stored in each view's tag, so each row looks up its text view only once.
 * The list passed in is kept as given and drives both the count and the row contents.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.base.adapter.MallBaseAdapter;

import java.util.ArrayList;

public class TryoutReportBankChoiceAdapter extends MallBaseAdapter {
	Context context;
	private ArrayList<TryoutBankInfo> arrayList;

	public TryoutReportBankChoiceAdapter(Context context, ArrayList<TryoutBankInfo> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the TryoutBankInfo; to get the bank, index the list with
		// it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHodler hodler;
		TryoutBankInfo bankInfo = arrayList.get(position);
		if (convertView == null) {

			// Inflated without a parent, so the item layout's own root layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_bank_item, null);
			hodler = new ViewHodler();
			hodler.bankNameTextView = (TextView) convertView.findViewById(R.id.banktextView);
			convertView.setTag(hodler);

		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// A null entry leaves whatever text the reused row last showed.
		if (bankInfo != null) {
			hodler.bankNameTextView.setText(bankInfo.getName());
		}
		return convertView;
	}

	class ViewHodler {
		TextView bankNameTextView;
	}
}
