/*
 * Shows the user's own tryout goods as a paged list, together with a toggle for new-goods push
 * notifications. The first page comes from doBackgroundLoad and is drawn in
 * onCreateViewCompletely. Later pages and pull-to-refresh go through a LazyLoadAdapter whose
 * PageLoader asks TryoutNetManager for each page. onResultIsNull builds the same layout with the
 * empty view showing instead of the list. Both paths wire the toggle and call getSetData. The push
 * setting lives in isChecked: getSetData loads it into setHandler, and each click posts the
 * opposite value through commitData, which changes isChecked only when the server answers ret 0.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import common.framework.adapter.holder.DataHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanravo.MaMaMall.BaseLoadFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.adapter.DividerItem;
import com.lanravo.mallLib.MaMaHelp.adapter.TryoutGoodsItem;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.LogTag;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.MaMaMall.ui.LMListView;
import com.lanravo.mallLib.MaMaMall.ui.LazyLoadAdapter;
import com.lanravo.mallLib.MaMaMall.ui.PageLoader;
import com.lanravo.mallLib.view.DisplayOptionsFactory;
import com.lanravo.mallLib.view.LoadingDialogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTryoutFragment extends BaseLoadFragment {

	
	private static final String TAG = "MyTryoutFragment";
	/**
	 * One options object is shared by every TryoutGoodsItem this fragment creates, built from the
	 * goods loading placeholder drawable.
	 */
	DisplayImageOptions mDefaultOptions = DisplayOptionsFactory.create(R.drawable.lmall_goodspicloadinglit, true);
	/**
	 * Lets onResume skip a refresh on the first resume, so the page that was just loaded is not
	 * fetched again at once.
	 */
	private boolean isFirstEntrance = true;
	Dialog loadingDialog;
	Context context;
	LMListView lv;
	ToggleButton toggleButton;
	private View layoutview;
	/**
	 * Handles the reply to commitData on the thread that created the fragment. what 1 carries the
	 * response body; what 0 means an empty response and only dismisses the dialog.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(data);
						int ret = json.optInt("ret");
						// ret 0 means the server took the new value, so the local state flips to
						// match what was posted; any other ret shows the server's msg as a toast
						// and leaves the toggle as it was.
						if (ret == 0) {
							if (isChecked) {
								isChecked = false;
							} else {
								isChecked = true;
							}
							toggleButton.setChecked(isChecked);
							if (toggleButton.isChecked()) {
								toggleButton.setBackgroundDrawable(getResources()
										   .getDrawable(R.drawable.lmall_on));
							} else {
								toggleButton.setBackgroundDrawable(getResources()
										   .getDrawable(R.drawable.lmall_off));
							}
						} else {
							String msg1 = json.getString("msg");
							showToast(context, msg1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Push setting as last confirmed by the server: true when accept_push_new_goods is anything
	 * other than "0".
	 */
	boolean isChecked = false;
	
	/**
	 * Shows a blocking dialog when attached, then posts the opposite of the given state on
	 * executorService and passes the reply to updateHandler. Example: with isChecked true it posts
	 * "0", and on ret 0 the toggle becomes unchecked with the lmall_off background.
	 */
	final void commitData(final boolean isChecked){
		loadingDialog = null;
		if(getActivity()!=null){
			loadingDialog = LoadingDialogFactory.create(getActivity(), "请稍后....");
			loadingDialog.show();
		}
		this.isChecked = isChecked;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Request the opposite of the current push setting
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					if (isChecked) {
						params.put("accept_push_new_goods", "0");
					} else {
						params.put("accept_push_new_goods", "1");
					}
					Message msg = new Message();
					// Runs on the worker thread. A non-empty body goes to updateHandler as what 1;
					// an empty one sends what 0, so the dialog is still dismissed.
					String data = HttpUtils.post(getActivity(), ApiConfig.userBaseUrl + "/user-main/tryGoodsStatus",
						   params);
					if(!StringUtils.isEmpty(data)){
						msg.what = 1;
						msg.obj = data;
						updateHandler.sendMessage(msg);
					}else{
						updateHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * Reads data.accept_push_new_goods. "0" turns the toggle off, and any other value turns it on,
	 * including the empty string optString gives for a missing field. If the data object is
	 * missing, an exception is thrown inside the try and the toggle stays unchanged.
	 */
	Handler setHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(data);
						JSONObject dataJson = json.optJSONObject("data");
						String ispush = dataJson.optString("accept_push_new_goods");
						if (ispush.equals("0")) {
							isChecked = false;
							toggleButton.setChecked(false);
							toggleButton.setBackgroundDrawable(getResources()
									   .getDrawable(R.drawable.lmall_off));
						} else {
							isChecked = true;
							toggleButton.setChecked(true);
							toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.lmall_on));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fetches the current push status with no parameters, off the main thread. Only what 1 changes
	 * anything in setHandler; an empty reply is ignored.
	 */
	private void getSetData(){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				String data = HttpUtils.post(context,
					   ApiConfig.userBaseUrl + "/user-main/getTryGoodsStatus", null);
				if(!StringUtils.isEmpty(data)){
					msg.what = 1;
					msg.obj = data;
					setHandler.sendMessage(msg);
				}else{
					setHandler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	
	@Override
	protected Serializable doBackgroundLoad(Serializable params) throws JSONException {
		// Loads page "1", which lines up with adapter.setPage(1) in onCreateViewCompletely.
		return TryoutNetManager.loadTryoutCenterMyTryout(getActivity(),"1");
	}
	/**
	 * Static, so each onCreate overwrites it with the arguments of the fragment created most
	 * recently.
	 */
	public static Bundle bundleArgs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundleArgs = getArguments();
		collectStringDataLMB("140205");
	}
	

	@Override
	protected View onCreateViewCompletely(Serializable result, LayoutInflater inflater, ViewGroup container,
		   Bundle savedInstanceState) {
		LogTag.tag = TAG;
		context = inflater.getContext();
		// Unchecked cast of the list returned by doBackgroundLoad.
		ArrayList<TryoutCenterMyTryout> list = (ArrayList<TryoutCenterMyTryout>) result;

		layoutview = inflater.inflate(R.layout.lmall_tryout_center_mytryout, null);
		lv = ((LMListView)layoutview.findViewById(R.id.lMListView1));
		layoutview.findViewById(R.id.emplayout).setVisibility(View.GONE);
		((LMListView)layoutview.findViewById(R.id.lMListView1)).setVisibility(View.VISIBLE);
		toggleButton = (ToggleButton) layoutview.findViewById(R.id.toggleButton1);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData(isChecked);
			}
		});

		// The push status is fetched separately from the list, so the toggle can update before or
		// after the goods appear.
		getSetData();
		LazyLoadAdapter adapter = new LazyLoadAdapter(getActivity(), new PageLoader() {
			@Override
			public List<DataHolder> onLoad(int page, int pageSize) throws JSONException {
				// Pages after the first go through here. Dividers are added after each item except
				// the first and the last. Example: 4 items give item0, item1, divider, item2,
				// divider, item3.
				ArrayList<TryoutCenterMyTryout> data = TryoutNetManager.loadTryoutCenterMyTryout(getActivity(), String.valueOf(page));
				List<DataHolder> items = new ArrayList<DataHolder>();

				if (data != null && !data.isEmpty()) {
					collectStringDataLMB("140205");
					int len = data.size();
					for (int i = 0; i < len; i++) {
						items.add(new TryoutGoodsItem(data.get(i), mDefaultOptions));
						if (i != len - 1 && i != 0) {
							items.add(new DividerItem("Divider"));
						}
					}
					return items;
				} else {
					return items;
				}
			}
		}, 2) {
			@Override
			protected void onBeforeLoad(int page) {
			}

			@Override
			protected void onFailure(int page) {
				// Only a failure on page 1 wires the list's retry action; failures on later pages
				// do nothing here.
				if (page == 1) {
					lv.setRetryListener(this);
				}
			}

			@Override
			protected void onSuccess(int page, int pageSize, List<DataHolder> data) {
				if (data != null && !data.isEmpty()) {
					int count = 0;
					for (DataHolder listItem : data) {
						if (listItem instanceof TryoutGoodsItem) {
							count++;
						}
					}

					// Only TryoutGoodsItem entries are counted, so dividers do not count toward
					// the page size of 10. Example: 7 goods plus their dividers count as 7, which
					// is fewer than 10, so the list marks no more pages.
					if (count < 10) {
						setNoMore(true);
						if (page == 1) {
							lv.showNoMoreOnFirstPage();
						} else {
							lv.showNoMoreFooter();
						}
					} else {
						setNoMore(false);
						lv.showLoadMoreFooter();
					}
				} else {
					setNoMore(true);
					lv.showNoMoreOnFirstPage();
				}
			}
		};
		List<DataHolder> items = new ArrayList<DataHolder>();

		// For the first page a divider follows every item except the last. Example: 3 items give
		// item, divider, item, divider, item.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			items.add(new TryoutGoodsItem(list.get(i), mDefaultOptions));
			if (i != size - 1) {
				items.add(new DividerItem("Divider"));
			}
		}

		// Sets a page size of 10 and pull-from-start refresh; this must run before setAdapter and
		// setPage.
		adapter.bindLazyLoading(lv, 10, PullToRefreshBase.Mode.PULL_FROM_START);
		adapter.addDataHolders(items);
		lv.setAdapter(adapter);
		adapter.setPage(1);
		// With fewer than 6 items the no-more footer is shown; with 6 to 9 the first-page no-more
		// state is used instead. With 10 or more, loading more stays enabled. Example: 8 items
		// take the second branch.
		if (size < 6) {
			adapter.setNoMore(true);
			lv.showNoMoreFooter();
		} else if (size >= 6 && size < 10) {
			adapter.setNoMore(true);
			lv.showNoMoreOnFirstPage();
		}
		return layoutview;
	}

	@Override
	protected void onResultIsNull(LinearLayout container) {
		// Inflates the same layout but shows the empty-state image and hides its button and text.
		// The toggle is still wired, so the push setting can be changed even with no goods.
		context = getActivity();
		layoutview = (LayoutInflater.from(getActivity())).inflate(R.layout.lmall_tryout_center_mytryout, null);
		View view = layoutview.findViewById(R.id.empryview);
		container.addView(layoutview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		view.setVisibility(View.VISIBLE);
		lv = ((LMListView)layoutview.findViewById(R.id.lMListView1));
		lv.setVisibility(View.GONE);
		layoutview.findViewById(R.id.emplayout).setVisibility(View.VISIBLE);
		ImageView iv = (ImageView) view.findViewById(R.id.error_page_iv);
		iv.setBackgroundResource(R.drawable.lmall_error_null_bg);
		((Button) view.findViewById(R.id.show_btn)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.error_show_tv)).setVisibility(View.GONE);

		toggleButton = (ToggleButton) layoutview.findViewById(R.id.toggleButton1);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData(isChecked);
			}
		});
		getSetData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// lv stays null until one of the view-building paths has run. Every resume after the first
		// starts a refresh so the list is reloaded.
		if (lv != null) {
			if (!isFirstEntrance) {
				lv.setRefreshing(true);
			}
			isFirstEntrance = false;
		}
	}

}
