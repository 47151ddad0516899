package com.lanravo.MaMaMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.WoDe_First_Page;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.mine.MallAddressManager;

/** The personal tab: one row per personal page, each behind the login. */
public class MallMineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	static final String[] TITLES = { "个人中心", "我的地址", "我的优惠券" };
	static final Class<?>[] PAGES = { WoDe_First_Page.class, MallAddressManager.class, MallCouponActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(R.id.lv);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, TITLES));
		list.setOnItemClickListener(this);
		return list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), MallNetManager.isLogin(getActivity()) ? PAGES[position] : Login.class));
	}
}
