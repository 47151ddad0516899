/*
 * Shows a filtered goods list as two-item rows with scroll-driven paging, and broadcasts the
 * filter condition that belongs to the list. doBackgroundLoad copies the Action's entries (id,
 * attribute choices, order, keyword, virtual flag, source, brand) into fields. It fetches a
 * condition and stores it back into the Action when no "From" entry exists, then fetches page 1.
 * The adapter's onLoad reuses those same fields for later pages, so the filters stay fixed for the
 * life of the view. Both the filled and the empty path end by broadcasting the condition.
 */
package com.lanravo.MaMaMall;

import android.content.Intent;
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
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListAttrChoice;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListCondition;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.CrashHandler;
import com.lanravo.mallLib.MaMaMall.ui.GenericAutoRefreshAdapter;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.view.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 * */
public class GoodsListFragment extends BaseLoadFragment {

	private static final String TAG = "GoodsListFragment";
	private DisplayImageOptions mDefalutImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_goodspicloadingsamll, true,true);
	private String cid;
	private ArrayList<GoodsListAttrChoice> attrChoices;
	private GenericAutoRefreshAdapter  mAdapter;
	private String order;
	/**
	 * Stays "0" unless the Action has an "only" entry.
	 */
	private String onlyGoods = "0";
	private String orderby;
	private String keyword;
	/**
	 * Stays false unless the Action's "isVirtualGoods" entry is a Boolean.
	 */
	private boolean isVirtualGoods;
	/**
	 * from and brandId are set together, and only when the Action has a "From" entry.
	 */
	private String from;
	private String brandId;
	
	@Override
	protected View onCreateViewCompletely(Serializable serializable, LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// 拉取数据完成
		CrashHandler.current_classname = TAG;
		
		// When doBackgroundLoad saw a "From" entry it stored no condition, so conData may be null
		// here and is still broadcast.
		Action action=(Action)getSerializable();
		Object object =action.get("GoodsListCondition");
		GoodsListCondition conData=(GoodsListCondition)object;
		
		final ArrayList<GoodsListInfo>infos=(ArrayList<GoodsListInfo>) serializable;
		View v = inflater.inflate(R.layout.lmall_goodslist, null);
		final LMListView listView = (LMListView) v.findViewById(R.id.listView);
		mAdapter = new GenericAutoRefreshAdapter(getActivity(), new GenericAutoRefreshAdapter.LoadCallback() {

			// Repeats the page-1 query with the current page number, using the fields filled in
			// doBackgroundLoad.
			@Override
			public List<DataHolder> onLoad(int page, int pagesize) throws Exception {
				// 执行增加分页操作
				List<DataHolder>holders=new ArrayList<DataHolder>();
				ArrayList<GoodsListInfo>moreInfos =MallNetManager.loadGoodsList(getActivity(), cid, String.valueOf(page), order, orderby, onlyGoods, attrChoices,keyword,isVirtualGoods,from,brandId); 
				if (moreInfos!=null&&!moreInfos.isEmpty()) {
					int size=moreInfos.size();
					ArrayList<GoodsListInfo> datas = null;
					// Same pairing as the first page: 3 goods give a row of 2, then a row of 1
					// added at the last index.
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
					// Ten full rows sum to 20 and keep paging open; 19 goods or fewer end it.
					for (DataHolder dataHolder : resultData) {
						ArrayList<GoodsListInfo> data = (ArrayList<GoodsListInfo>) dataHolder.getData();
						size+=data.size();
					}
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
				// Only result code 1 shows the retry footer; other codes do nothing.
				if (result == 1) {
					// 将按钮换成 重新请求
					listView.showFootViewRetryLoad(mAdapter);
				}

			}

			@Override
			protected void onBeforeLoad(int result) {
				
			}

		};
		// Page size 20 is the figure that onSuccess and the thresholds below compare against;
		// pull-to-refresh is off.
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
			// Under 6 goods hides the footer, 7 to 19 show the no-more footer, and exactly 6 or 20
			// and up leave the flag as it was.
			if (size < 6) {
				mAdapter.setNoMore(true);
				listView.hideFootViewWhenNoMore();
			} else if (size > 6 && size<20) {
				mAdapter.setNoMore(true);
				listView.showFootViewWhenNoMore();
			}
		}
			// Sent on every call, whether or not infos held any goods.
			Intent t = new Intent("android.intent.action.GetGoodsListCondition");
			t.putExtra("GoodsListCondition", conData);
			getActivity().sendBroadcast(t);
		return v;
	}
	
	@Override
	protected Serializable doBackgroundLoad(Serializable serializable)throws Exception {
		// Each lookup below keeps the field's earlier value when its key is missing.
		Action action = (Action) serializable;
		Object onlyObject= action.get("only");
		if (onlyObject!=null) {
			onlyGoods = (String)onlyObject;
		}
		// 拉取数据
		Object obj=action.get("id");
		if(obj!=null ){
			cid= (String)obj;
		}

		Object obj1=action.get("AttrChoice");
		if(obj1!=null ){
			attrChoices = (ArrayList<GoodsListAttrChoice>)obj1;
		}
		
		Object obj2=action.get("order");
		// orderby is read only together with order, so without an "order" entry both keep their
		// earlier values.
		if(obj2!=null ){
			order = (String)obj2;
			orderby = (String)action.get("orderby");
		}
		Object keywordObj = action.get("keyword");
		if (keywordObj!=null) {
			keywordObj = (String)keywordObj;
			keyword = (String)keywordObj;
		}
		Object isVirtualGoodsObj = action.get("isVirtualGoods");
		// The instanceof check skips a non-Boolean entry instead of failing the cast.
		if (isVirtualGoodsObj!=null&&isVirtualGoodsObj instanceof Boolean) {
			isVirtualGoods  = (Boolean) isVirtualGoodsObj;
		}
		Object oFrom  = action.get("From");
		// A "From" entry skips the condition request entirely. Otherwise the condition is fetched
		// with the same id, keyword and virtual flag and put into the Action for later
		// broadcasting.
		if (oFrom!=null) {
			from  = (String)oFrom;
			brandId = (String) action.get("brandId");
		}else {
			GoodsListCondition conData=MallNetManager.loadGoodsListCondition(getActivity(), cid, keyword,isVirtualGoods);
			action.put("GoodsListCondition",conData);
		}
		// Passes every filter, the same call that onLoad makes for later pages.
		return MallNetManager.loadGoodsList(getActivity(), cid,"1",order,orderby, onlyGoods, attrChoices,keyword,isVirtualGoods,from,brandId);
	}
	
	/**
	 * After showing the empty-result page, it still broadcasts the stored condition, so a receiver
	 * gets it on this path too.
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
		
		Action action=(Action)getSerializable();
		Object object =action.get("GoodsListCondition");
		GoodsListCondition conData=(GoodsListCondition)object;
		
		Intent t = new Intent("android.intent.action.GetGoodsListCondition");
		t.putExtra("GoodsListCondition", conData);
		getActivity().sendBroadcast(t);
	}
}
