/*
 * Inflates a page layout, sets its page name, and on first creation nests a MallCategoryFragment
 * into R.id.frag_layout, passing it this fragment's parent info.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MallCategoryMainFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.activity_morefragment,
				null);
		getActivity();
		initPage(convertView, "MallCategory");

		// Adds the child only on a fresh start, because after recreation the child fragment
		// manager restores the tagged fragment itself, and adding it again would stack a
		// duplicate.
		if (savedInstanceState == null) {
			MallCategoryFragment fragment = new MallCategoryFragment();
			fragment.setParentInfo(getParentInfo());
			getChildFragmentManager().beginTransaction()
					.add(R.id.frag_layout, fragment, "MallCategoryFragment")
					.commit();
		}

		return convertView;
	}
}
