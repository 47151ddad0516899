/*
 * Loads the categories once per view with an AsyncTask and fills an ArrayAdapter with their names,
 * keeping the full objects for taps. A tap builds an Action with the category's child id, the
 * category itself and its virtual-goods flag, then opens GoodsListActivity with it. The
 * recommended comments sit in the category_comments container as a MallCommentFragment.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsCategory;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;

import java.util.ArrayList;

/** The categories beside the recommended comments; a category opens its goods list. */
public class MallCategoryFragment extends BaseFragment {

	private ArrayList<GoodsCategory> categories = new ArrayList<GoodsCategory>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_category, container, false);
		ListView listView = (ListView) view.findViewById(R.id.category_list);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.lmall_category_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// categories and the adapter rows are filled in the same order, so a position
				// indexes both.
				GoodsCategory category = categories.get(position);
				Action action = new Action();
				action.put("id", category.childId);
				action.put("category", category);
				action.put("isVirtualGoods", category.isVirtualGoods);
				Intent intent = new Intent(getActivity(), GoodsListActivity.class);
				intent.putExtra("android.intent.extra.TITLE_NAME", getString(R.string.goodslist_please_input_keyword));
				intent.putExtra("android.intent.extra.ACTION", action);
				startActivity(intent);
			}
		});
		if (savedInstanceState == null) {
			// Only on a first creation, because after a restore the fragment manager already holds
			// the comment fragment; here that manager is the activity's.
			getChildFragmentManager().beginTransaction().add(R.id.category_comments, new MallCommentFragment()).commit();
		}
		new AsyncTask<Void, Void, ArrayList<GoodsCategory>>() {

			@Override
			protected ArrayList<GoodsCategory> doInBackground(Void... params) {
				try {
					return MallNetManager.loadMallCategoty(getActivity(), null);
				} catch (Exception e) {
					// Any failure gives null, and the list then just stays empty.
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<GoodsCategory> result) {
				// Skips the result when the fragment has left its activity in the meantime.
				if (result != null && getActivity() != null) {
					categories = result;
					for (GoodsCategory category : result) {
						adapter.add(category.cat_name);
					}
				}
			}
		}.execute();
		return view;
	}
}
