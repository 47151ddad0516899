/*
 * Loads and shows the buyer list for one goods item. onCreateView takes the goods id from the
 * first element of the serialized arguments, shows the loading view and starts getBuyList.
 * getBuyList fetches on a background thread and hands the result to mHandler. mHandler swaps the
 * loading view for the list and installs either GoodsDetailBuyListAdapter or an empty-state
 * adapter.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lmbang.ui.adapterview.GenericAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GeneralResult;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailsBuyList;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.Mall.adapter.GoodsDetailBuyListAdapter;
import com.lanravo.mallLib.Mall.adapter.GoodsDetailBuyListEmptyAdapter;
import com.lanravo.mallLib.view.ClickScreenToReload;

import java.util.List;

public class GoodsDetailBuyListFragment extends BaseFragment {

	private String goodsId;
	private GoodsDetailBuyListAdapter buyListAdapter;
	private PullToRefreshListView mBuyListView;
	private ClickScreenToReload clickScreenToReload;
	private View in_title ;
	/**
	 * Built with no Looper argument, so it handles messages on the thread that creates the
	 * fragment, which lets it change views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every result, so in_title becomes visible and the empty branches hide
			// it again.
			noShowLoading();
			GeneralResult<List<GoodsDetailsBuyList>> result = (GeneralResult<List<GoodsDetailsBuyList>>) msg.obj;
			if (result != null) {
				// A ret other than "0" only clears the loading view and sets no adapter.
				if ("0".equals(result.ret)) {
					if (result.data == null || result.data.size() == 0) {
						GenericAdapter adapter = new GenericAdapter(getActivity());
						adapter.addDataHolder(new GoodsDetailBuyListEmptyAdapter());
						mBuyListView.setAdapter(adapter);
						in_title.setVisibility(View.GONE);
					} else {
						buyListAdapter = new GoodsDetailBuyListAdapter(getActivity(), result.data, 0);
						mBuyListView.setAdapter(buyListAdapter);
					}
				}

			} else {
				// A null result, which the catch in getBuyList sends, gets the same empty state as
				// an empty list.
				GenericAdapter adapter = new GenericAdapter(getActivity());
				adapter.addDataHolder(new GoodsDetailBuyListEmptyAdapter());
				mBuyListView.setAdapter(adapter);
				in_title.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_goodsdetail_buy_list, null);
		mBuyListView = (PullToRefreshListView) view.findViewById(R.id.mBuyListView);
		clickScreenToReload = (ClickScreenToReload)view.findViewById(R.id.clickScreenToReload);
		// Pull-to-refresh is off, so this single load is the only fetch.
		mBuyListView.setMode(PullToRefreshBase.Mode.DISABLED);
		in_title = view.findViewById(R.id.in_title);
		// The arguments must be a String array whose index 0 is the goods id.
		goodsId = ((String[]) getSerializable())[0];
		// The views are looked up above before showLoading, which changes their visibility.
		showLoading();
		getBuyList(goodsId);
		return view;
	}

	/**
	 * 显示等待界面
	 */
	private void showLoading() {
		clickScreenToReload.setLoading();
		clickScreenToReload.setVisibility(View.VISIBLE);
		in_title.setVisibility(View.GONE);
		mBuyListView.setVisibility(View.GONE);
	}

	/**
	 * 去掉等待框显示数据
	 */
	private void noShowLoading() {
		clickScreenToReload.setloadEnd();
		clickScreenToReload.setVisibility(View.GONE);
		in_title.setVisibility(View.VISIBLE);
		mBuyListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the fragment's executorService. Every outcome, including an exception, reaches
	 * mHandler, so the loading view is always cleared.
	 */
	private void getBuyList(final String goods_id) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					GeneralResult<List<GoodsDetailsBuyList>> result = MallNetManager.goodsBuyList(getActivity(), goods_id);
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// 空结果交给主线程显示空列表
					mHandler.sendMessage(new Message());
				}
			}
		});

	}
}
