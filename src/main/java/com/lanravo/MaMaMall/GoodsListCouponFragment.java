/*
 * Shows the goods tied to one coupon as a list of two-item rows that pages in more goods as the
 * user scrolls. doBackgroundLoad reads the coupon id from the incoming Action and fetches page 1.
 * onCreateViewCompletely casts its argument to a GoodsListInfo list, pairs the items into
 * GoodsListDataHolder rows and feeds them to a GenericAutoRefreshAdapter. Later pages come from
 * the adapter's onLoad callback, which reuses the coupon_id field set in doBackgroundLoad, so that
 * method has to run first.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanravo.mallLib.MaMaHelp.DataHolder.GoodsListDataHolder;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaMall.ui.GenericAutoRefreshAdapter;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.view.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListCouponFragment extends BaseLoadFragment {
	private DisplayImageOptions mDefalutImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll, true,true);
	/**
	 * Filled by doBackgroundLoad and read by every later page request in onLoad.
	 */
	private String coupon_id;
	private GenericAutoRefreshAdapter  mAdapter;
	/**
	 * Never reassigned, so every row holder receives an empty string.
	 */
	private String order = "";
	/**
	 * A null or empty argument skips the filling block, so the view comes back with no adapter
	 * set.
	 */
	@Override
	protected View onCreateViewCompletely(Serializable serializable, LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// 拉取数据完成
		final ArrayList<GoodsListInfo>infos=(ArrayList<GoodsListInfo>) serializable;
		View v = inflater.inflate(R.layout.lmall_goodslist, null);
		final LMListView listView = (LMListView) v.findViewById(R.id.listView);
		mAdapter = new GenericAutoRefreshAdapter(getActivity(), new GenericAutoRefreshAdapter.LoadCallback() {

			// Returns an empty list when the request yields null or no goods, which onSuccess then
			// treats as the end of the list.
			@Override
			public List<DataHolder> onLoad(int page, int pagesize) throws Exception {
				List<DataHolder>holders=new ArrayList<DataHolder>();
				// 执行增加分页操作
				ArrayList<GoodsListInfo>moreInfos =MallNetManager.getCounponGoodsList(getActivity(), coupon_id,String.valueOf(page)); 
				if (moreInfos!=null&&!moreInfos.isEmpty()) {
					int size=moreInfos.size();
					ArrayList<GoodsListInfo> datas = null;
					// Pairs items into rows: with 5 items, i=0, 2 and 4 open new lists, and
					// holders are added at i=1 and i=3 when a pair fills and at i=4 because it is
					// the last item, giving rows of 2, 2 and 1.
					for (int i = 0; i < size; i++) {
						if (i%2==0) {
							datas = new ArrayList<GoodsListInfo>();
						}
						datas.add(moreInfos.get(i));
						if ((datas != null&&datas.size()==2 )|| i == (size - 1)) {
							holders.add(new GoodsListDataHolder(datas, mDefalutImageOptions, order));
						}

					}
					return holders;
				}
				return holders;

			}
		}) {

			@Override
			protected void onSuccess(int result, int page, List<DataHolder> resultData) {
				// 判断是否还有更多数据
				if (resultData == null || resultData.isEmpty()) {
					
					mAdapter.setNoMore(true);
					listView.showFootViewWhenNoMore();
					return;
				}else {
					int size=0;
					// Counts goods rather than rows, since each holder carries one or two items.
					for (DataHolder dataHolder : resultData) {
						ArrayList<GoodsListInfo> data = (ArrayList<GoodsListInfo>) dataHolder.getData();
						size+=data.size();
					}
					// 20 matches the page size given to bindLazyLoading, and a shorter page is
					// taken as the last one; rows of 2+2+1 give 5 and stop paging.
					if (size<20) {
						mAdapter.setNoMore(true);
						listView.showFootViewWhenNoMore();
						
					}else {
						mAdapter.setNoMore(false);
						listView.showFootView();
					}
				}
			}

			@Override
			protected void onFailure(int result) {
				// Only result code 1 swaps the footer for a retry control; any other code leaves
				// the footer unchanged.
				if (result == 1) {
					// 将按钮换成 重新请求
					listView.showFootViewRetryLoad(mAdapter);
				}

			}

			@Override
			protected void onBeforeLoad(int result) {
				
			}

		};
		mAdapter.bindLazyLoading(listView, 20, PullToRefreshBase.Mode.DISABLED);//参数2是每页的条数
		
		List<DataHolder>holders=new ArrayList<DataHolder>();
		if (infos!=null&&!infos.isEmpty()) {
			int size=infos.size();
			ArrayList<GoodsListInfo> datas = null;
			for (int i = 0; i < size; i++) {
				if(i%2==0){
					datas = new ArrayList<GoodsListInfo>();
				}
				datas.add(infos.get(i));
				if ((datas != null&&datas.size()==2) || i == (size - 1)) {
					holders.add(new GoodsListDataHolder(datas, mDefalutImageOptions, order));
				}
			}
			mAdapter.addDataHolders(holders);
			
			listView.setAdapter(mAdapter);
			mAdapter.setPage(1);

			// Under 6 items hides the footer, 7 to 19 show the no-more footer, and exactly 6 or 20
			// and up leave the no-more flag untouched.
			if (size < 6) {
				mAdapter.setNoMore(true);
				listView.hideFootViewWhenNoMore();
			} else if (size > 6& size<20) {
				mAdapter.setNoMore(true);
				listView.showFootViewWhenNoMore();
			}
		}
		
		return v;
	}
	
	
	
	@Override
	protected Serializable doBackgroundLoad(Serializable serializable) throws Exception {
		// 拉取数据
		Action action = (Action) serializable;
		// Without a coupon_id entry, the previous field value is kept and used for the request.
		Object obj=action.get("coupon_id");
		if (obj!=null) {
			coupon_id = (String)obj;
		}
		// The page number is sent as a string, the same form onLoad uses for later pages.
		return MallNetManager.getCounponGoodsList(getActivity(), coupon_id,"1");
		
	}
	
	/**
	 * Fills the layout with the error page in its empty-result form: the null background image,
	 * with the button and the message text hidden.
	 */
	@Override
	protected void onResultIsNull(LinearLayout layout) {
		View empryView = LayoutInflater.from(getActivity()).inflate(R.layout.lmall_error_page, null);
		layout.addView(empryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		empryView.setVisibility(View.VISIBLE);
		((ImageView) empryView.findViewById(R.id.error_page_iv)).setBackgroundResource(R.drawable.lmall_error_null_bg);
		Button showBtn = (Button) empryView.findViewById(R.id.show_btn);
		showBtn.setVisibility(View.GONE);
		TextView showTV = (TextView) layout.findViewById(R.id.error_show_tv);
		showTV.setVisibility(View.GONE);
	}
	
}
