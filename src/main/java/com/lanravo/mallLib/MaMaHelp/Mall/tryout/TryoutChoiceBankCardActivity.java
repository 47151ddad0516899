/*
 * Shows a pull-to-refresh list of bank cards loaded from the tryout bank-list endpoint, and
 * returns the tapped card to the calling screen. onCreate first shows the reload view in its
 * loading state, then binds the adapter to arrayList and calls loadData. loadData hands the
 * request to executorService and reports only through updateHandler: what 0 means failure, and
 * what 1 carries the parsed list. Both arrayList and the visible views are changed only inside
 * onCreate's listeners and the handler.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.OnPullRefreshListener;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.view.ClickScreenToReload;
import com.lanravo.mallLib.view.OnReloadClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/****************
 * 选择银行卡页面
 *
 */
public class TryoutChoiceBankCardActivity extends BaseActivity{

	Context context;
	LayoutInflater mInflater;	
	LinearLayout loading;// 上滚动加载中。。。。
	LinearLayout llpreLoading;
	LinearLayout llLoadingFailed;
	LinearLayout nomoreload;
	
	PullToRefreshListView listView;
	TryoutReportBankChoiceAdapter adapter;
	
	ClickScreenToReload clickScreenToReload;
	/**
	 * This same list instance is given to the adapter. Its contents must therefore be changed in
	 * place and followed by notifyDataSetChanged, never replaced with a new list.
	 */
	ArrayList<TryoutBankInfo> arrayList = new ArrayList<TryoutBankInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmall_tryout_bank);
		initTitle("选择银行卡");
		mInflater = getLayoutInflater();
		clickScreenToReload = (ClickScreenToReload) findViewById(R.id.clickScreenToReload1);
		listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView1);
		clickScreenToReload.setLoading();
		clickScreenToReload.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// 初始化上下加载的布局
		loading = (LinearLayout) mInflater.inflate(R.layout.lmall_generic_loading, null);
		llpreLoading = (LinearLayout) loading.findViewById(R.id.llPreLoading);
		llLoadingFailed = (LinearLayout) loading.findViewById(R.id.llLoadingFailed);
		nomoreload = (LinearLayout) loading.findViewById(R.id.foot_layout_no_more);
		// A pull clears the current cards before reloading, so old entries are gone while the
		// request runs. adapter is only assigned further down, but the listener cannot fire until
		// the user pulls, and by then adapter is set.
		listView.setonRefreshListener(new OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				arrayList.clear();
				adapter.notifyDataSetChanged();
				loadData();
			}
		});
		adapter = new TryoutReportBankChoiceAdapter(getApplicationContext(), arrayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// List positions are one ahead of arrayList, so tapping position 3 returns
				// arrayList.get(2). Position 0 still returns result code 102, but the intent
				// carries no TryoutBankInfo extra.
				if(position-1 >= 0){
					intent.putExtra("TryoutBankInfo", (Serializable)arrayList.get(position-1));
				}
				setResult(102, intent);
				finish();
			}
		});
		loadData();
	}
	
	/**
	 * The Handler is created as a field during construction, so it is bound to the thread that
	 * creates the activity.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first ends the loading state, stops the refresh indicator and shows
			// the list. Case 0 then swaps the reload view back in.
			clickScreenToReload.setloadEnd();
			clickScreenToReload.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			llpreLoading.setVisibility(View.GONE);
			llLoadingFailed.setVisibility(View.GONE);
			switch (msg.what) {
			// 异常
			case 0:
				listView.setVisibility(View.GONE);
				clickScreenToReload.setVisibility(View.VISIBLE);
				// A fresh reload listener is set on every failure. Tapping it runs loadData again
				// without clearing the list.
				clickScreenToReload.setReloadClick(new OnReloadClickListener() {			
					@Override
					public void OnReloadClick(View v) {
						loadData();
					}
				});
				break;
			// 加载成功
			case 1:
				// This unchecked cast relies on loadData putting only an ArrayList<TryoutBankInfo>
				// into obj when what is 1.
				ArrayList<TryoutBankInfo> bankInfo = (ArrayList<TryoutBankInfo>) msg.obj;
				// The list is replaced rather than appended to, so repeated loads or refreshes
				// never show duplicate cards.
				arrayList.clear();
				arrayList.addAll(bankInfo);
				adapter.notifyDataSetChanged();
				listView.invalidate();
				break;
			default:
				break;
			}
		};

	};
	
	/***
	 * 请求数据
	 */
	final void loadData() {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				Message message;
				try {
					message = new Message();
					// The request is sent with no POST fields.
					LinkedHashMap<String, String> postParams = new LinkedHashMap<String, String>();
					String url = ApiConfig.BASE_URL + "/trycenter-bank/list";
					String result = HttpUtils.post(context, url, postParams);
					// An empty response is handled like an error, so the reload screen is shown.
					if (!StringUtils.isEmpty(result)) {
						ArrayList<TryoutBankInfo> serviceList = TryoutBankInfo.parseInfo(result);
						// A null result from parseInfo is treated the same as a failed request and
						// sends what 0.
						if (serviceList != null) {
							message.what = 1;
							message.obj = serviceList;
							updateHandler.sendMessage(message);
						} else {
							updateHandler.sendEmptyMessage(0);
						}
					} else {
						updateHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Any exception during the request or parsing also sends what 0, so the reload
					// view is shown.
					updateHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * All view setup is done in onCreate, so this override does nothing.
	 */
	@Override
	protected void initViews() {
		
	}

}
