/*
 * Backs an AdapterView with a list of DataHolders. For each position the holder supplies the view
 * type, builds a view when the list has none to recycle, and rebinds a recycled one. Every change
 * to the list calls notifyDataSetChanged, so the view refreshes right away.
 */
package cn.lmbang.ui.adapterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over DataHolders: each row's view comes from its holder, built once and rebound when the
 * list hands back a view of the same type.
 */
public class GenericAdapter extends BaseAdapter {
	/** Holder types run from 0 to VIEW_TYPES - 1. */
	private static final int VIEW_TYPES = 10;
	protected Context mContext;
	/**
	 * Row order is insertion order; a position indexes straight into this list.
	 */
	private List<DataHolder> mHolders = new ArrayList<DataHolder>();

	public GenericAdapter(Context context) {
		mContext = context;
	}

	public void addDataHolder(DataHolder holder) {
		mHolders.add(holder);
		// Each add or clear notifies at once, so adding many rows through addDataHolders costs one
		// refresh instead of one per row.
		notifyDataSetChanged();
	}

	public void addDataHolders(List<? extends DataHolder> holders) {
		mHolders.addAll(holders);
		notifyDataSetChanged();
	}

	public void clearDataHolders() {
		mHolders.clear();
		notifyDataSetChanged();
	}

	public DataHolder queryDataHolder(int position) {
		return mHolders.get(position);
	}

	@Override
	public int getCount() {
		return mHolders.size();
	}

	@Override
	public Object getItem(int position) {
		return queryDataHolder(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when rows are cleared and added again.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES;
	}

	@Override
	public int getItemViewType(int position) {
		// The list hands a convertView only to a position of the same type, so onUpdateView gets a
		// view that a holder of its own type built.
		return queryDataHolder(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataHolder holder = queryDataHolder(position);
		// With nothing to recycle, the holder builds a fresh view, and onUpdateView is not called
		// for it here.
		if (convertView == null) {
			return holder.onCreateView(mContext, position, holder.getData());
		}
		holder.onUpdateView(mContext, position, convertView, holder.getData());
		return convertView;
	}
}
