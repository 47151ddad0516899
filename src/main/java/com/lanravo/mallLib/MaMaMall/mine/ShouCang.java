/*
 * Shows a user's favorited products in a PullToRefreshListView that loads 25 items per page from
 * /api-favorite/list. onResume, pull-to-refresh, the load-more footer, reaching the list end and
 * the error-page buttons each start a new thread that runs loadFavorites. loadFavorites parses the
 * reply on that thread, then posts the merge into favorites and every view change back to the UI
 * thread. A full reload clears favorites and installs a new FavoriteAdapter, while a next-page
 * load appends and notifies the existing adapter. When the fromTab extra is present, back-key
 * handling, SessionTracker calls and view recycling on destroy are all skipped.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.stat.session.SessionTracker;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.PullToRefreshListView;
import com.lanravo.mallLib.MaMaHelp.domain.MallProductFavorite;
import com.lanravo.mallLib.MaMaHelp.utils.HttpUtils;
import com.lanravo.mallLib.MaMaHelp.utils.LogTag;
import com.lanravo.mallLib.MaMaHelp.utils.PhoneParamsInfo;
import com.lanravo.mallLib.ui.adapter.FavoriteAdapter;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCang extends BaseActivity implements View.OnClickListener{
	String uid;
	FavoriteAdapter adapter;
	private String tag = "ShouCang";
	private Button loadMoreButton;

	PullToRefreshListView productList;
	Context context;
	ArrayList<HashMap<String, Object>> rawItems = new ArrayList<HashMap<String,Object>>();
	LinearLayout progressLayout;
	private Animation rotateAnimation;
	private View loadMoreView;
	private ImageButton circleButton;
	LinearLayout initProgressLayout;
	/**
	 * Null unless the starting intent carries a fromTab extra; onKeyDown, onResume, onStop and
	 * onDestroy each branch on whether it is null.
	 */
	private  String fromTab;
	/**
	 * Backing list shared with every FavoriteAdapter this screen creates; it is changed only
	 * inside runOnUiThread blocks, and its size sets the offset for the next page.
	 */
	ArrayList<MallProductFavorite> favorites = new ArrayList<MallProductFavorite>();
	RelativeLayout errorPageLayout;
	Button showButton;
	ImageView errorPageImage;
	TextView errorShowText;
	private RelativeLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTag.currentTag = tag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lmall_shou_cang);
		initTitle("收藏");

		TextView  tv_rolla = (TextView)findViewById(R.id.tv_rolla);
		tv_rolla.setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.rl);
		fromTab = getIntent().getStringExtra("fromTab");

		errorPageLayout = (RelativeLayout) findViewById(R.id.error_page_rl);
		showButton = (Button) findViewById(R.id.show_btn);
		showButton.setOnClickListener(this);
		errorShowText = (TextView) findViewById(R.id.error_show_tv);
		errorShowText.setOnClickListener(this);
		errorPageImage =  (ImageView) findViewById(R.id.error_page_iv);

		context = this;
		productList = (PullToRefreshListView) findViewById(R.id.product_lv);

		productList.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		productList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// the listener is already called while the list is still empty
				if (totalItemCount > 0 && view.getLastVisiblePosition() == (view.getCount()-1) && !loading && productList.getFooterViewsCount() > 0) {
					// A visible progress overlay means a request is already running, so no second
					// page request starts.
					if (progressLayout.getVisibility() != View.VISIBLE){
						loading = true;
						refreshFrom(uid, favorites.size());
					}
				}
			}
		});
		uid = getIntent().getStringExtra("uid");

		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
		progressLayout.setVisibility(View.GONE);
		// Consuming every touch on the overlay keeps the list and buttons underneath from reacting
		// while a request runs.
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		circleButton = (ImageButton) findViewById(R.id.circle_btn);
		circleButton.setOnClickListener(this);

		initProgressLayout = (LinearLayout) findViewById(R.id.init_progress_ll);
		initProgressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});



		LayoutInflater inflater = LayoutInflater.from(this);
		// The footer is inflated once, and loadFavorites adds and removes this same view instance.
		loadMoreView = inflater.inflate(R.layout.lmall_get_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.bt_load);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshFrom(uid, favorites.size());
			}
		});
		Login.setRepeatBackground(this, R.drawable.lmall_repeat_background, rootLayout);
	}

	/**
	 * Reloads from page one on a worker thread; onRefreshComplete runs at once on the calling
	 * thread, so the pull header closes before the response arrives.
	 */
	protected final void refresh() {
		progressLayout.setVisibility(View.VISIBLE);
		PhoneParamsInfo.setImageButtonAnimation(ShouCang.this, circleButton);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFavorites(uid, true);
			}
		}).start();
		productList.onRefreshComplete();
	}
	/**
	 * Appends the next page: loadFavorites(uid, false) works out the page number from the current
	 * favorites count.
	 */
	public final void refreshFrom(final String uid, final int
			index) {
		progressLayout.setVisibility(View.VISIBLE);
		PhoneParamsInfo.setImageButtonAnimation(ShouCang.this, circleButton);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFavorites(uid, false);
			}
		}).start();
	}

	/**
	 * Sends a delete for one favorite id and returns true only when ret is "0"; every other
	 * outcome shows a toast through runOnUiThread and returns false.
	 */
	private Boolean deleteFavorite(String favoriteId) {
		try {
			if (!PhoneParamsInfo.isNetworkAvailable(this)) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "网络连接不可用，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
		} catch (SocketException e2) {
			e2.printStackTrace();
		}
		String url = ApiConfig.baseUrl + "/api-favorite/del";
		try {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("id", favoriteId);
			String response = HttpUtils.request(this, url, params);
			JSONObject responseJson = null;
			try {
				responseJson = new JSONObject(response);
			} catch (JSONException e) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "返回的数据出现错误，请重试", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			String ret = responseJson.getString("ret");
			final String msg = responseJson.getString("msg");
			if (ret.equalsIgnoreCase("0")) {
				return true;
			}
			if (ret.equals("100001")) {
				// session expired: send the user to the login screen
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
					}
				});
				finish();
				startActivity(new Intent(this, Login.class));
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (final Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), e + "\n返回的数据出现错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return false;
	}

	/**
	 * Runs on a worker thread, fetching and parsing one 25-item page there and posting the merge
	 * and all view changes to the UI thread. It returns false on every path, so callers learn the
	 * outcome only through those UI updates.
	 */
	private Boolean loadFavorites(final String uid, final Boolean refresh) {
		try {
			if (!PhoneParamsInfo.isNetworkAvailable(this)) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadMoreButton.setText("重新加载");
						Toast.makeText(context, "网络连接不可用，请检查网络", Toast.LENGTH_SHORT).show();
						initProgressLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.GONE);
					}
				});
				return false;
			}
		} catch (SocketException e2) {
			e2.printStackTrace();
		}
		// A refresh always asks for page one; otherwise the page follows from how many favorites
		// are already held.
		int offset = 0;
		if (refresh) {
			offset = 0;
		} else {
			if (favorites != null) offset = favorites.size();
		}
		String url = ApiConfig.baseUrl + "/api-favorite/list";
		try {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", uid);
			// Integer division turns the offset into a 1-based page of 25: with 50 items held, p
			// is 50/25+1 = 3, and with 30 held after a short page, p is 2 again.
			params.put("p", (offset / 25 + 1) + "");
			params.put("ps", "25");
			String response = HttpUtils.request(context, url, params);
			JSONObject responseJson = null;
			String cacheKey = "product_list" + response;
			try {
				responseJson = new JSONObject(response);
			} catch (JSONException e) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initProgressLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "返回的数据出现错误，请重试", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}

			String ret = responseJson.getString("ret");
			if (ret.equalsIgnoreCase("0")) {
				try {
					// The list the adapter shows changes only on the UI thread, below.
					final ArrayList<MallProductFavorite> loaded = new ArrayList<MallProductFavorite>();
					JSONObject dataJson = responseJson.optJSONObject("data");
					JSONArray listJson = dataJson.optJSONArray("list");
					for (int i = 0; i < listJson.length(); i++) {
						JSONObject itemJson = listJson.optJSONObject(i);
						String favoriteId = itemJson.optString("favorite_id");
						String productId = itemJson.optString("goods_id");
						String productName = itemJson.optString("goods_name");
						String desc = itemJson.optString("goods_sub_name");
						String productOriginalPrice = itemJson.optString("market_price");
						String productCurrentPrice = itemJson.optString("shop_price");
						String productImageUrl = itemJson.optString("goods_thumb");
						String huodong = "";
						// promote may be present without being an object; only an object supplies
						// a title, and otherwise huodong stays empty.
						if (itemJson.has("promote")) {
							Object promotejS = itemJson.get("promote");
							if (promotejS instanceof JSONObject) {
								huodong = itemJson.getJSONObject("promote").optString("title");
							}
						}
						MallProductFavorite product = new MallProductFavorite(  favoriteId,productId,  productName,
								desc,productImageUrl,  productOriginalPrice,
								productCurrentPrice,  huodong);
						loaded.add(product);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (refresh) {
								favorites.clear();
							}
							favorites.addAll(loaded);
							loading = false;
							initProgressLayout.setVisibility(View.GONE);
							progressLayout.setVisibility(View.GONE);
							if(errorPageLayout!=null){
								errorPageLayout.setVisibility(View.GONE);
							}
							// A full reload installs a new adapter over the same favorites list,
							// and the footer is removed before it is added so it is never attached
							// twice. A next-page load instead unwraps the FavoriteAdapter from the
							// HeaderViewListAdapter that ListView wraps around it once footer
							// views exist, then notifies it.
							if(refresh){
								productList.setAdapter(new FavoriteAdapter(ShouCang.this,  favorites,uid,errorPageLayout));
								productList.removeFooterView(loadMoreView);
								productList.addFooterView(loadMoreView);
							}else{
								((FavoriteAdapter) ((HeaderViewListAdapter)(productList.getAdapter())).getWrappedAdapter()).notifyDataSetChanged();
							}
							// With no favorites at all, the load-more button is hidden, so an
							// empty list offers no footer action.
							if(favorites.size()==0){
								loadMoreButton.setVisibility(View.GONE);
							}else{
								loadMoreButton.setVisibility(View.VISIBLE);
							}
							// Fewer than 25 items in this page means nothing more remains, so
							// the load-more footer is removed.
							if (loaded.size() < 25) {
								productList.removeFooterView(loadMoreView);
							}							
							loadMoreButton.setText("点击加载更多");
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					showErrorOnUiThread("返回的数据出现错误，请重试");
				}
			} else {
				// A non-zero ret shows the server's msg text and leaves the list and footer as
				// they were.
				showErrorOnUiThread(responseJson.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadMoreButton.setText("重新加载");
					initProgressLayout.setVisibility(View.GONE);
					progressLayout.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(),"未知错误，请重试", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return false;
	}

	/**
	 * Set by the scroll listener before an automatic page load and cleared only after a successful
	 * merge on the UI thread; while it is true, reaching the list end starts no further loads.
	 */
	Boolean loading = false;

	private void showErrorOnUiThread(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initProgressLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void hideProgressOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initProgressLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
			}
		});
	}

	private void reloadFavorites() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFavorites(uid, true);
			}
		}).start();
	}

	private void showNetworkError() {
		errorPageLayout.setVisibility(View.VISIBLE);
		errorPageImage.setBackgroundResource(R.drawable.lmall_error_broken_network_bg);
		showButton.setText("再试试");
		errorShowText.setText("网络不给力呀!");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view tree's drawable callbacks are cleared and its children removed only when the
		// screen was not opened with fromTab.
		if(fromTab==null){
			recycleView(this.findViewById(R.id.rl));
			System.gc();
		}
	}
	/**
	 * Walks the tree depth-first: each background's callback is cleared so the drawable no longer
	 * points back at its view, and children are handled before their parent's removeAllViews. Any
	 * exception silently ends the walk for that subtree.
	 */
	private void recycleView(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		try {
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
					recycleView(((ViewGroup)v).getChildAt(i));
				}
				((ViewGroup)v).removeAllViews();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only uid is updated here; the reload comes from onResume, which Android calls after
		// onNewIntent.
		uid = intent.getStringExtra("uid");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LogTag.currentTag = tag;
		if(fromTab==null){
			SessionTracker.onResume(this);
		}
		// Every return to the screen reloads page one, so changes to favorites made elsewhere show
		// up.
		loadData();
	}
	/**
	 * Unlike refresh, this shows the full-screen initial overlay and makes the list visible before
	 * loading page one.
	 */
	private void loadData() {
		initProgressLayout.setVisibility(View.VISIBLE);
		productList.setVisibility(View.VISIBLE);
		PhoneParamsInfo.setImageButtonAnimation(this, circleButton);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadFavorites(uid, true);

			}
		}).start();


	}

	@Override
	protected void onStop() {
		super.onStop();
		if(fromTab==null){
			SessionTracker.onStop(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With fromTab set, back is reported as unhandled and super is skipped, so the default
		// finish on back does not run here.
		if(fromTab!=null){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {


		// showButton acts on its current label: the first label does nothing, the second sends an
		// analytics event and opens MallMainActivity, and any other label reloads page one. Clicks
		// on circleButton and the error text fall through to loadData.
		if(v==showButton){
			if("辣妈都在看什么".equals(showButton.getText())){
				// this label has no action

			}else if("赶紧去看看吧".equals(showButton.getText())){
				HashMap<String, String> umengParams = Login.getUmengParams(this);
				umengParams.remove("AAB");
				umengParams.remove("AAH");
				umengParams.put("DAA", "6");
				MobclickAgent.onEvent(this, "50001",umengParams);
				Intent intent = new Intent();
				intent.setClass(this, MallMainActivity.class);
				startActivity(intent);
			}else{
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadFavorites(uid, true);
					}
				}).start();
			}
		}else{
			loadData();
		}
	}
}
