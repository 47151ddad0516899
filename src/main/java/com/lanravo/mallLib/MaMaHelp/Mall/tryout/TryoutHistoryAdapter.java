/*
 * Binds each TryoutHistoryPerson in the caller's list to a row that shows nickname and apply time.
 * The list is held by reference, so getCount and getView reflect the activity's latest refill
 * after notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.MaMaMall.R;

import java.util.ArrayList;

public class TryoutHistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<TryoutHistoryPerson> arrayList;
	private Context context;

	public TryoutHistoryAdapter(LayoutInflater inflater, ArrayList<TryoutHistoryPerson> arrayList, Context context) {
		super();
		mInflater = inflater;
		this.arrayList = arrayList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the TryoutHistoryPerson at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its two text views; a recycled row takes the cached
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lmall_tryouthistoryitem, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.nametextView1);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.timetextView1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ForegroundColorSpan nameForegroundColorSpan = new ForegroundColorSpan(Color.RED);
		TryoutHistoryPerson tryoutHistoryPerson = arrayList.get(position);
		// A null entry leaves a recycled row showing the text from the record it last displayed.
		if(tryoutHistoryPerson != null){
			holder.nameTextView.setText(tryoutHistoryPerson.getNickname());
			holder.timeTextView.setText(tryoutHistoryPerson.getApply_time());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameTextView;
		TextView timeTextView;
	}
}
